/*
 * Loads a room's manager list and carries out manager removal for the list dialog. readArguments
 * takes the anchor uid from the fragment's arguments and starts the list request. The reply either
 * fills the view or shows the empty state. A row's remove tap comes in through onRemoveClick; it
 * calls the server with both the anchor uid and the manager uid. Only on success does it tell the
 * view to drop that row. Each callback first checks that the view is still attached and not
 * destroyed, since replies can arrive after the dialog has closed.
 */
package com.solrino.room.roommanager;

import android.os.Bundle;

import com.solrino.base.bean.data.DataRoomManagerList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.room.R;

/**
 * 房间管理员列表P层 {@link RoomManagerListFragment#analyticsTag}
 */
public class ManagerListPresenter extends BasePresenter<RoomManagerView> implements ManagerAdapter.OnRemoveClickListener {

    /**
     * Zero until readArguments finds a value; zero also blocks the list request.
     */
    private long anchorUid;
    private static final String analyticsTag = RoomManagerListFragment.analyticsTag;

    /**
     * A null bundle leaves anchorUid at zero and loads nothing. Calling this again reloads the
     * list.
     */
    public void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        anchorUid = bundle.getLong(RoomManagerListFragment.anchorUidKey);

        loadManagers();
    }

    private void loadManagers() {
        if (anchorUid == 0) {
            return;
        }
        NetworkManager.getInstance().getRoomManagerList(anchorUid, analyticsTag, new ResponseCallback<ResponseRoomManagerList>() {
            @Override
            public void completed(ResponseRoomManagerList responseRoomManagerList) {
                handleManagerList(responseRoomManagerList);
            }

            @Override
            public void failure(Throwable exception) {
                // A failed request shows the empty view rather than an error, as long as the view
                // still exists.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showEmptyView();
            }

            private void handleManagerList(ResponseRoomManagerList responseRoomManagerList) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // A null response changes nothing on screen, so the view stays as it was laid out.
                if (responseRoomManagerList == null) {
                    return;
                }

                DataRoomManagerList response = responseRoomManagerList.getData();
                // An empty or missing list gets the same empty view as a network failure.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    getUI().showManagers(response.getData());
                } else {
                    getUI().showEmptyView();
                }
            }
        });
    }

    /**
     * A uid of zero is treated as no user and sends no request. The position is kept so the view
     * can drop the matching row once the server confirms.
     */
    @Override
    public void onRemoveClick(final long uid, final int position) {
        if (uid == 0) {
            return;
        }
        NetworkManager.getInstance().removeRoomManager(anchorUid, uid, analyticsTag, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseRemoveManager) {
                handleRemoveResponse(responseRemoveManager);
            }

            @Override
            public void failure(Throwable exception) {

            }

            private void handleRemoveResponse(ResponseNoData responseRemoveManager) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showToast(R.string.remove_manager_success);
                // The toast comes first, then the row removal, and both happen only once the
                // server reply arrives.
                getUI().removeManagerSuccess(uid, position);

            }
        });
        // The analytics event is sent on every click with a non-zero uid, before and regardless of
        // the server's answer.
        StatisticsUtils.onEvent(getContext(), "click_usercard_adminmenu_adminlist_cancleadmin");
    }
}
