/*
 * Wraps a list of users paired with their contribution amounts, filled from outside and only read
 * here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataContributionResp implements BaseData {

    private List<DataContributionUser> contributionRespList;

    public List<DataContributionUser> getContributionRespList() {
        return contributionRespList;
    }
}
