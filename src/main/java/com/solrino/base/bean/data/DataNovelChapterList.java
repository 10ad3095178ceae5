package com.solrino.base.bean.data;

public class DataNovelChapterList implements BaseData {
    private List<ChaptersBean> chapters;
    private long total;

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public long getTotal() {
        return total;
    }
}
