package com.solrino.base.bean.data;

public class DataWorks implements BaseData {
    private DataWorkOneTypeList<DataAnimeInfo> animeData;
    private int bizType;
    private DataNovelList dubNovelData;
    private List<DataSearchBean> novelData;
    private List<DataSearchBean> roomData;
    private DataMyVideoWrapper videoData;

    public DataWorkOneTypeList<DataAnimeInfo> getAnimeData() {
        return animeData;
    }

    public int getBizType() {
        return bizType;
    }

    public DataNovelList getDubNovelData() {
        return dubNovelData;
    }

    public List<DataSearchBean> getNovelData() {
        return novelData;
    }

    public List<DataSearchBean> getRoomData() {
        return roomData;
    }

    public DataMyVideoWrapper getVideoData() {
        return videoData;
    }
}
