/*
 * A list of ChaptersBean chapters with an int total kept apart from the list's size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelChapterList implements BaseData {
    private List<ChaptersBean> chapters;
    private int total;

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public int getTotal() {
        return total;
    }
}
