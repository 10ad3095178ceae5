/*
 * One page of online users plus a more flag that tells whether further users follow.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class DataOnlineUserListResp implements BaseData {
    private List<DataLogin> userRespList;
    private boolean more;

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public boolean isMore() {
        return more;
    }
}
