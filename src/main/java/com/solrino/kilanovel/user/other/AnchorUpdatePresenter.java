/*
 * Sends the anchor update settings requests through NetworkManager and pushes the results into an
 * AnchorUpdateView. updatePushSwitch sends the overall push toggle and shows the state the server
 * returns. loadPushSettings pages the anchor list twenty at a time, replacing the list on page 1
 * and appending after that. updateAnchorSwitch changes one anchor's switch and, on success, tells
 * the view to update that row with the value that was sent. Every request is tagged with the same
 * page identifier string.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 主播更新设置
 */
public class AnchorUpdatePresenter extends BasePresenter<AnchorUpdateView> {

    /**
     * 推送开关设置
     */
    public void updatePushSwitch(int type, boolean state) {
        NetworkManager.getInstance().updatePushSwitch(type, state,
                "Android_AnchorUpdateActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((PushSwitchStateResponse) data);
                    }

                    public void handleResponse(PushSwitchStateResponse pushStateResponse) {
                        // Drops the result when the view is gone or destroyed, so a finished
                        // screen is not touched.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (pushStateResponse != null && pushStateResponse.getData() != null && pushStateResponse.isSuccess()) {
                            // The view receives the state reported back by the server, not the
                            // state that was requested.
                            getUI().setPushSwitch(pushStateResponse.getData().isType());
                        } else {
                            getUI().showError();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * 获取推送设置(关注主播及冲榜)
     */
    public void loadPushSettings(final int page) {
        // Page size is fixed at 20, and page 1 is the first page.
        NetworkManager.getInstance().getAnchorPushSettings(page, 20,
                "Android_AnchorUpdateActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((AnchorPushSettingResponse) data);
                    }

                    public void handleResponse(AnchorPushSettingResponse response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        if (response != null &&response.isSuccess()) {
                            // Page 1 replaces the shown settings; any later page, such as page 2,
                            // calls showLoading and then showMoreSettings to append.
                            if (page == 1) {
                                getUI().showSettings(response.getData());
                            } else {
                                getUI().showLoading();
                                getUI().showMoreSettings(response.getData());
                            }
                        } else {
                            // A null or unsuccessful response only calls showLoading, the same as
                            // a network failure, and shows no error.
                            getUI().showLoading();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().showLoading();
                    }
                });
    }

    /**
     * 调整开关
     */
    public void updateAnchorSwitch(int type, long anchorIds, final int switchState, final int position) {
        NetworkManager.getInstance().updateAnchorSwitch(type, anchorIds, switchState,
                "Android_AnchorUpdateActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseNoData) data);
                    }

                    public void handleResponse(ResponseNoData responseNoData) {
                        // position and switchState come from the original call, so on success the
                        // row shows the value that was sent; for example, switchState 1 turns that
                        // row on.
                        if (responseNoData != null && responseNoData.isSuccess()) {
                            getUI().updateSwitchState(position, switchState);
                        } else {
                            getUI().showError();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }
}
