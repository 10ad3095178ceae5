/*
 * Data holder for a contributor list: the entries and a rule page URL, plus a separate user record
 * with its own long exp and a rank held as a String. Getters hand back the stored references
 * directly, so any of them may be null if never set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ContributorRespDetailInfoList implements BaseData {
    private String rulePageUrl;

    private List<ContributorRespDetailInfo> list;

    private long exp;

    private DataLogin userResp;

    private String rank;

    public String getRulePageUrl() {
        return rulePageUrl;
    }

    public void setRulePageUrl(String rulePageUrl) {
        this.rulePageUrl = rulePageUrl;
    }

    public List<ContributorRespDetailInfo> getList() {
        return list;
    }

    public void setList(List<ContributorRespDetailInfo> list) {
        this.list = list;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
