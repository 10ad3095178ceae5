/*
 * Presenter for two privacy switches: being seen entering a room, and appearing on the ranking.
 * loadSettings reads both from the server, and each update sends one switch and shows it in the
 * view only after the server accepts it. Every request opens the waiting dialog first, and every
 * answer closes it, but only while the activity exists.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;

/**
 * 隐私设置：进房可见与榜单展示两个开关，以服务端为准
 */
public class PrivacyPresenter extends BasePresenter<ToggleView> {

    private static final String PAGE_ID = "Android_PrivacyActivity";

    public void loadSettings() {
        getUI().showWaitingDialog();
        NetworkManager.getInstance().queryPrivilegeState(PAGE_ID, new ResponseCallback<ResponseUserPrivacySetting>() {
            @Override
            public void completed(ResponseUserPrivacySetting response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // A null response or null data leaves both switches as they are on screen.
                DataUserPrivacySetting data = response == null ? null : response.getData();
                if (data != null) {
                    // The enter-room state goes first and the ranking state second.
                    getUI().setCheckStates(isOn(data.getEnterRoomSwitch()), isOn(data.getRankSwitch()));
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    public void updateEnterRoom(final boolean state) {
        getUI().showWaitingDialog();
        // Callback does the shared dialog and error handling; onUpdated holds only the step for
        // this switch.
        NetworkManager.getInstance().updateEnterRoomSwitch(PAGE_ID, state, new Callback() {
            @Override
            void onUpdated() {
                // Runs only after the server accepted the change, so the screen never shows a
                // state the server refused.
                getUI().setCheckState(state);
            }
        });
    }

    public void updateRank(final boolean state) {
        getUI().showWaitingDialog();
        NetworkManager.getInstance().updateRankSwitch(PAGE_ID, state, new Callback() {
            @Override
            void onUpdated() {
                getUI().setEnabledState(state);
            }
        });
    }

    /**
     * A missing switch counts as off.
     */
    private static boolean isOn(DataUserPrivacySetting.SwitchDataBean bean) {
        return bean != null && bean.isState();
    }

    /** Ends the waiting dialog and, when the server took the change, shows it. */
    private abstract class Callback extends ResponseCallback<ResponseNoData> {

        /**
         * Called only for a successful response while the activity still exists.
         */
        abstract void onUpdated();

        @Override
        public void completed(ResponseNoData response) {
            // Once the activity is gone nothing runs, not even the dialog dismissal.
            if (!isActivityExist()) {
                return;
            }
            getUI().dismissWaitingDialogIfShowing();
            if (response != null && response.isSuccess()) {
                onUpdated();
            } else {
                // An unsuccessful response shows the same error toast as a network failure.
                getUI().showToast(R.string.change_switch_err);
            }
        }

        @Override
        public void failure(Throwable throwable) {
            if (isActivityExist()) {
                getUI().dismissWaitingDialogIfShowing();
                getUI().showToast(R.string.change_switch_err);
            }
        }
    }
}
