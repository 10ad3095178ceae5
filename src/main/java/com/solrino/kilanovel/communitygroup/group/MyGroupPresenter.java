/*
 * Loads the user's own groups page by page and sends join or exit requests, reporting both to a
 * GroupListView. The page counter starts at 0 and grows only after a response with a non-null
 * list, so the next loadMyGroups call asks for the following page. setFirstPage sets the counter
 * to 1. A failed load still ends the view's loading state and sends it a null list for the current
 * page. Results are delivered only while the view is still alive.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.data.DataMyGroupList;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;

import java.util.List;

public class MyGroupPresenter extends BasePresenter<GroupListView> {

    /**
     * Every request asks for 20 groups.
     */
    private int pageSize = 20;
    private int page;

    public void loadMyGroups(long tagId, int orderType) {
        // The page value used is whatever the counter holds at call time; it changes only when a
        // response arrives.
        NetworkManager.getInstance().requestMyGroupList("Android_MyGroupFragment", page, pageSize,orderType, tagId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseMyGroupList responseMyGroupList = (ResponseMyGroupList) data;
                handleMyGroupList(responseMyGroupList);
            }

            @Override
            public void failure(Throwable e) {
                // Ends loading and hands the view a null list so it can show an empty or error
                // state for this page.
                if (isActivityExist()) {
                    getUI().finishLoading();
                    getUI().showGroupList(null, page);
                }
            }

            public void handleMyGroupList(ResponseMyGroupList responseMyGroupList) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    DataMyGroupList groupList = responseMyGroupList.getData();
                    List<DataGroupInfo> infoList = groupList.getGroupList();
                    getUI().showGroupList(infoList, page);
                    // A null list leaves page unchanged, so the next call asks for the same page
                    // again.
                    if (infoList != null) { //页码增加，为加载下一页做准备
                        page++;
                    }
                }
            }
        });
    }

    /**
     * The view is notified only when the request reports success, not when it reports no success
     * or the network call fails.
     */
    public void joinGroup(long groupId, final int joinStatus, final int clickPosition) {
        NetworkManager.getInstance().requestJoinGroup("Android_MyGroupFragment", groupId, joinStatus, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseJoinGroupMsgData joinResponse = (ResponseJoinGroupMsgData) data;
                handleJoinResult(joinResponse);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleJoinResult(ResponseJoinGroupMsgData joinResponse) {
                // A missing or destroyed view gets no toast and no callback.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (joinResponse.isSuccess()) {
                    DataJoinGroupMsg data = joinResponse.getData();
                    if (data != null) {
                        // A toast is shown only for group type 1 with a non-empty message.
                        if (data.getGroupType() == 1) {
                            String message = data.getToastMessage();
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(message);
                            }
                        }
                    }
                }

                if (joinResponse.isSuccess()) {
                    getUI().onJoinFinished(joinStatus, clickPosition);
                }
            }
        });
    }

    public void setFirstPage() {
        if (page == 1) { //page 已为 1 时无需重置
            return;
        }
        this.page = 1;
    }
}
