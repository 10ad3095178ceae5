/*
 * Pairs a user, in the shared login type, with a contribution amount held as a long. Both are
 * read-only here.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataContributionUser implements BaseData {

    private DataLogin userResp;
    private long contribution;

    public DataLogin getUserResp() {
        return userResp;
    }

    public long getContribution() {
        return contribution;
    }
}
