package com.solrino.base.bean.data;

public interface BaseExposureData extends BaseData {

    int getBizType();

    long getContentId();

    JSONObject getExtraExpData();
}
