/*
 * Runs three independent requests for the group middle page: load the page data, join the group,
 * and share it. Answers reach the UI only while the activity exists. Failures of the first two are
 * logged at debug level and shown nowhere.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.groupdetail.GroupDetailsPresenter;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupMiddlePage;

/**
 * Loads a group's middle page for GroupMiddleActivity and runs its join and share actions.
 */
public class GroupMiddlePresenter extends BasePresenter<GroupMiddleUI> {

    private static final String TAG = "GroupMiddlePresenter";
    /** The type of requestJoinGroup that joins; 1 leaves. */
    private static final int JOIN = 0;

    public void requestGroupPage(String page, int groupId) {
        GroupApi.getInstance().getGroupMiddlePage(page, groupId, new ResponseCallback<ResponseGroupMiddlePage>() {
            @Override
            public void completed(ResponseGroupMiddlePage response) {
                // A null answer, or one without data, is dropped, leaving the page as it was.
                if (isActivityExist() && response != null && response.getData() != null) {
                    getUI().showGroupPage(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
                Logger.debug(TAG, "requestGroupPage failure " + error.getMessage());
            }
        });
    }

    public void joinGroup(final int groupId) {
        // groupId is final so the callback can report which group was joined.
        NetworkManager.getInstance().requestJoinGroup(getUI().getPageName(), groupId, JOIN,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        if (isActivityExist()) {
                            // Any completed answer counts as joined; its contents are not read.
                            getUI().onJoinGroupSuccess(groupId);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "joinGroup failure " + error.getMessage());
                    }
                });
    }

    /** Shares the group with the templates the server gives for it. */
    public void shareGroup(int groupId) {
        // Passes 0 and two nulls after the id, the same as the party page's share.
        GroupDetailsPresenter.shareGroup(getContext(), getUI(), groupId, 0, null, null);
    }
}
