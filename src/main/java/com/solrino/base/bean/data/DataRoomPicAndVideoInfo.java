package com.solrino.base.bean.data;

public class DataRoomPicAndVideoInfo implements BaseData {
    private List<DataRoomPicAndVideo> data;
    private String picUrls;

    public List<DataRoomPicAndVideo> getData() {
        return data;
    }

    public String getPicUrls() {
        return picUrls;
    }
}
