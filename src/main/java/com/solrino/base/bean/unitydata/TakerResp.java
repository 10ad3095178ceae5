/*
 * Bundles a talker's DataLogin user, cover picture URL and list of DataOptions; TimelineItemResp
 * exposes it through getTalkerResp.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * A talker role card: its user, cover and the options it offers.
 */
public class TakerResp implements BaseData {
    private DataLogin userResp;
    private String coverPicUrl;
    /**
     * Nothing here supplies an empty list, so this is null unless it is filled.
     */
    private List<DataOptions> optionsList;

    public DataLogin getUserResp() {
        return userResp;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public List<DataOptions> getOptionsList() {
        return optionsList;
    }
}
