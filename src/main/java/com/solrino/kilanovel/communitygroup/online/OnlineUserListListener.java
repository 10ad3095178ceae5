/*
 * onUserListLoaded is the one method to implement; both default methods forward the same response
 * to it, so any of the three names reaches the same code.
 */
package com.solrino.kilanovel.communitygroup.online;

import com.solrino.base.bean.data.DataOnlineUserListResp;

/**
 * Told when an embedded list has loaded who of the group is online, so the host page can show them.
 */
public interface OnlineUserListListener {

    void onUserListLoaded(DataOnlineUserListResp resp);

    default void onOnlineUserListLoaded(DataOnlineUserListResp resp) {
        onUserListLoaded(resp);
    }

    default void updateOnlineUsers(DataOnlineUserListResp resp) {
        onUserListLoaded(resp);
    }
}
