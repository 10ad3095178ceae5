/*
 * Loads pages of groups for one tab and sends join requests, passing results to a
 * GroupHomeListView. pageIndex is the shared paging state: each successful load with non-null data
 * advances it, and resetPage returns it to 1 so the next load starts a fresh list. Every UI
 * callback first checks that the view is still attached and not destroyed.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupList;

public class GroupListPresenter extends BasePresenter<GroupHomeListView> {
    /**
     * Holds the page to request next. Because the increment happens after showHomeGroupList, the
     * view receives the number of the page just loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * tabId, tabType and groupSort go straight into the request. Switching tab or sort needs
     * resetPage first; otherwise the request continues from the current page number.
     */
    public void loadGroupList(long tabId, int tabType, int groupSort) {
        GroupApi.getInstance().requestGroupList("Android_GroupListActivity", pageIndex, pageSize, tabType, tabId, groupSort,
                new ResponseCallback<ResponseGroupList>() {
                    @Override
                    public void completed(ResponseGroupList data) {
                        handleGroupList(data);
                    }

                    public void handleGroupList(ResponseGroupList responseGroupList) {
                        if (getUI() == null || getUI().isDestoryed()) return;
                        getUI().finishLoading();
                        // A null response only ends the loading state: the view receives no list
                        // call and the page does not change. An unsuccessful response behaves the
                        // same way.
                        if (responseGroupList == null) return;
                        if (responseGroupList.isSuccess()) {
                            DataHomeGroupList groupList = responseGroupList.getData();
                            // On the first load the view gets (list, 1) and pageIndex becomes 2.
                            // Null data leaves pageIndex unchanged, so the next call asks for the
                            // same page again.
                            getUI().showHomeGroupList(groupList, pageIndex);
                            if (groupList != null)
                                pageIndex++;
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) return;
                        getUI().finishLoading();
                        // Failure still calls showHomeGroupList with null so the view can end its
                        // loading state and show empty or error content for the current page.
                        getUI().showHomeGroupList(null, pageIndex);
                    }
                });
    }


    /**
     * joinState and position are not interpreted here. They are handed back unchanged to
     * onJoinFinished, so the view can update the matching row.
     */
    public void joinGroup(long groupId, final int joinState, final int position) {
        NetworkManager.getInstance().requestJoinGroup("Android_GroupListActivity", groupId, joinState,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData data) {
                        handleJoinResponse(data);
                    }

                    public void handleJoinResponse(ResponseJoinGroupMsgData responseJoinGroupMsg) {
                        if (getUI() == null || getUI().isDestoryed()) return;
                        // onJoinFinished is called only when isSuccess is true; the toast also
                        // depends on groupType 1.
                        if (responseJoinGroupMsg.isSuccess()) {
                            DataJoinGroupMsg msg = responseJoinGroupMsg.getData();
                            // A toast appears only for groupType 1 with a non-empty message.
                            // onJoinFinished is still called for any other successful response.
                            if (msg != null && msg.getGroupType() == 1) {
                                String toastMessage = msg.getToastMessage();
                                if (!TextUtils.isEmpty(toastMessage)) {
                                    ToastUtils.showToast(toastMessage);
                                }
                            }
                            getUI().onJoinFinished(joinState, position);
                        }
                    }


                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * After this call the next loadGroupList requests page 1.
     */
    public void resetPage() {
        if (pageIndex == 1) {
            return;
        }
        pageIndex = 1;
    }
}
