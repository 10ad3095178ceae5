/*
 * Wraps a list of chapter page entries. Those entries compare equal by chapter id alone, so
 * contains and indexOf on this list match by id.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataNovelChapterPageList implements BaseData{

    private List<ChaptersPageBean> chapters;

    public List<ChaptersPageBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersPageBean> chapters) {
        this.chapters = chapters;
    }
}
