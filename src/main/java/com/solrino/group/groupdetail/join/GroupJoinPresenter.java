/*
 * Sends the join request for one group and reports the result to GroupJoinView. On a completed
 * response it checks that the activity still exists, shows the server's toast for group type 1 and
 * calls onJoinSuccess. A failure is only logged, so the dialog stays as it was.
 */
package com.solrino.group.groupdetail.join;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;

public class GroupJoinPresenter extends BasePresenter<GroupJoinView> {

    private static final String TAG = "GroupJoinDialogPresenter";

    //add group join
    public void joinGroup(long groupId) {
        // The view's page name goes with the request, so the view must be attached when joinGroup
        // is called.
        NetworkManager.getInstance().requestJoinGroup(getUI().getPageName(), groupId, 0,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData result) {
                        // Keeps a late response from touching a page that is already gone.
                        if (isActivityExist()) {
                            DataJoinGroupMsg msgData = result.getData();
                            // only group type 1 shows the returned toast message
                            if (null != msgData
                                    && msgData.getGroupType() == 1) {
                                String toastMessage = msgData.getToastMessage();
                                if (!TextUtils.isEmpty(toastMessage)) {
                                    ToastUtils.showToast(toastMessage);
                                }
                            }
                            // Called for every completed response while the activity exists,
                            // whatever the group type or toast.
                            getUI().onJoinSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "join group err  = " + error.getMessage());
                    }
                });
    }

    private boolean isViewAlive() {
        return getUI() != null && !getUI().isDestoryed() && !getUI().isDetached();
    }
}
