/*
 * Groups one user's works by kind. The anime, novel and live-room pages use DataWorkOneTypeList,
 * while dubNovelData and videoData use their own wrapper types, and bizType is a plain int beside
 * them. Any kind that is not present reads as null.
 */
package com.solrino.base.bean.data;

public class DataWorks implements BaseData {
    private DataWorkOneTypeList<DataAnimeInfo> animeData;
    private int bizType;
    private DataNovelList dubNovelData;
    private DataWorkOneTypeList<DataNovelInfo> novelData;
    private DataWorkOneTypeList<DataLiveRoomInfo> roomData;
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

    public DataWorkOneTypeList<DataNovelInfo> getNovelData() {
        return novelData;
    }

    public DataWorkOneTypeList<DataLiveRoomInfo> getRoomData() {
        return roomData;
    }

    public DataMyVideoWrapper getVideoData() {
        return videoData;
    }
}
