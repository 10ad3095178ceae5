/*
 * One fan entry: a user and a follow flag. The flag can be flipped in place, for example after a
 * follow or an unfollow.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataFansBean implements BaseData {

    private DataLogin user;
    private boolean follow;

    public DataLogin getUser() {
        return user;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
