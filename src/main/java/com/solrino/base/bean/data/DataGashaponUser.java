/*
 * Extends DataLogin with a portrait URL and a DataTag list. Both are read-only here and stay null
 * unless something fills the fields reflectively.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGashaponUser extends DataLogin {

    private String portraitUrl;
    private List<DataTag> tagList;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }
}
