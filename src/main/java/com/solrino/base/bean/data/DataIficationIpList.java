package com.solrino.base.bean.data;

import java.util.List;

public class DataIficationIpList implements BaseData {

    private String classificationName;
    private List<?> ipInfoRespList;
    private String classificationPicUrl;
    private long classificationId;

    public String getClassificationName() {
        return classificationName;
    }

    public List<?> getIpInfoRespList() {
        return ipInfoRespList;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public long getClassificationId() {
        return classificationId;
    }
}
