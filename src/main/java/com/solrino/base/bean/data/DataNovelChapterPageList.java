/*
 * Holds a list of ChaptersPageBean entries; the setter stores the given list reference and the
 * getter returns it.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelChapterPageList implements BaseData {

    private List<ChaptersPageBean> chapters;

    public List<ChaptersPageBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersPageBean> chapters) {
        this.chapters = chapters;
    }
}
