/*
 * Carries a subject's title, subtitle, picture URL and list of anchors, each read through a plain
 * getter; the class declares no setters.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * A recommended subject: its title, picture and the anchors in it.
 */
public class DataSubjectResp implements BaseData {
    private String title;
    private String subTitle;
    private String url;
    /**
     * The anchors are DataLogin records; no default list is assigned, so the field stays null
     * unless it is filled.
     */
    private List<DataLogin> anchorList;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public List<DataLogin> getAnchorList() {
        return anchorList;
    }
}
