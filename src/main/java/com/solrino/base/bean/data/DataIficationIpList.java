/*
 * Groups a list of IpInfoResp entries under one classification with a name, a picture URL and a
 * long id. The getter returns the stored list itself, which is null until assigned.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.IpInfoResp;

import java.util.List;

public class DataIficationIpList implements BaseData {

    private String classificationName;
    private List<IpInfoResp> ipInfoRespList;
    private String classificationPicUrl;
    private long classificationId;

    public String getClassificationName() {
        return classificationName;
    }

    public List<IpInfoResp> getIpInfoRespList() {
        return ipInfoRespList;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public long getClassificationId() {
        return classificationId;
    }
}
