/*
 * Shows a waiting dialog and sends the new group, then closes the dialog whatever the outcome, as
 * long as the activity still exists.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseCreateGroup;

/**
 * Sends a new group (cover, name, introduction, optional background) and tells the page when the
 * server took it.
 */
public class CreateGroupPresenter extends BasePresenter<CreateGroupView> {

    public void createGroup(String page, long uid, String coverUrl, String name, String introduce, String bgUrl) {
        getUI().showWaitingDialog();
        GroupApi.getInstance().createGroup(page, uid, coverUrl, name, introduce, bgUrl,
                new ResponseCallback<ResponseCreateGroup>() {
                    @Override
                    public void completed(ResponseCreateGroup response) {
                        // After the activity is gone, the answer is ignored, dialog included.
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        // A response that is not a success closes the dialog but tells the page
                        // nothing else; only a success passes the server's data on.
                        if (response != null && response.isSuccess()) {
                            getUI().showCreateSuccess(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }
}
