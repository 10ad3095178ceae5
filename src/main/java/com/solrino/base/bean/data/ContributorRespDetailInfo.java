/*
 * Data holder for one contributor entry, pairing a user record with a long exp value and a list of
 * timeline items; the accessors only read and write these fields.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ContributorRespDetailInfo implements BaseData{

    private DataLogin userResp;

    private long exp;

    private List<TimelineItemResp> dynamic;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }
}
