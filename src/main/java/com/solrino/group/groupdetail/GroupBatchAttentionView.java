package com.solrino.group.groupdetail;

import com.solrino.base.BaseView;

/**
 * The sheet that offers a group's contributors to be followed.
 */
public interface GroupBatchAttentionView extends BaseView {

    /**
     * uids are the users the request was for, comma-separated.
     */
    void onFollowResult(boolean success, String uids);
}
