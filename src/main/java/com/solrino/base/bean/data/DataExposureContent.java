package com.solrino.base.bean.data;

public class DataExposureContent implements BaseData {

    private String eventKey;

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
