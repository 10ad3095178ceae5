package com.solrino.base.bean.data;

public class DataRoomManagerList implements BaseData {
    private List<?> data;

    public List<?> getData() {
        return data;
    }
}
