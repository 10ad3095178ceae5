/*
 * Holds a list of DataRoomPicAndVideo entries alongside a separate list of picture URLs. Both
 * lists are stored and returned as given, without copying.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRoomPicAndVideoInfo implements BaseData {
    private List<DataRoomPicAndVideo> data;
    private List<String> picUrls;

    public List<DataRoomPicAndVideo> getData() {
        return data;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setData(List<DataRoomPicAndVideo> data) {
        this.data = data;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}
