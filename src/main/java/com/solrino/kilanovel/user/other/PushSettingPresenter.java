/*
 * Sends one push-switch change to the server and reflects it on the screen only when the server
 * reports success. A null response, an unsuccessful one or a network failure only hides the
 * progress, so setSwitchState is never called for a change the server did not take.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;

import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 新消息推送设置：把开关的改动提交给服务端，成功后再改界面
 */
public class PushSettingPresenter extends BasePresenter<SwitchListView> {

    /**
     * type selects which switch; open is the requested state, which is echoed back to the screen
     * unchanged on success.
     */
    public void updateSwitch(final int type, final boolean open) {
        NetworkManager.getInstance().updatePushSwitch(type, open, PushSettingActivity.PAGE_ID,
                new ResponseCallback<PushSwitchStateResponse>() {
                    @Override
                    public void completed(PushSwitchStateResponse response) {
                        // Replies that arrive after the screen is gone are dropped before getUI is
                        // reached.
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            getUI().setSwitchState(type, open);
                        } else {
                            getUI().hideProgress();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().hideProgress();
                        }
                    }
                });
    }

    /** Content updates need the system notifications on: the screen sends the user to turn them on. */
    public void requestAnchorUpdate(Context context) {
        // Only asks the screen to show its progress; no request is made here.
        if (isActivityExist()) {
            getUI().showProgress();
        }
    }
}
