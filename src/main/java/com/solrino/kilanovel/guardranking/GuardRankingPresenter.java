/*
 * Reads and updates a user's privacy switch and reads the host's fan rule data on behalf of a
 * FansHostView. On creation, it starts both queries for the host id the view supplies. Each reply
 * reaches the view only if the view is still attached and the reply carries data, and query
 * failures are ignored. setSupportHidden sends a new switch state; on success it reloads the
 * view's data and logs the change.
 */
package com.solrino.kilanovel.guardranking;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataFansHostWithRule;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;

import java.util.HashMap;

public class GuardRankingPresenter extends BasePresenter<FansHostView> {

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Both requests go out together under the fragment's TAG and may complete in either order.
        fetchPrivacySetting(getUI().getHostId());
        fetchFansRule(getUI().getHostId());
    }

    public void fetchPrivacySetting(long uid) {
        NetworkManager.getInstance().queryUserPrivacySetting(GuardRankingFragment.TAG, uid, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handlePrivacySetting((ResponseUserPrivacySettingSingle) o);
            }

            public void handlePrivacySetting(ResponseUserPrivacySettingSingle resp) {
                // Replies that arrive after the view is gone or detached are dropped.
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }

                if (null == resp || null == resp.getData()) {
                    return;
                }

                // The switch data sits two levels down in the response, and a missing level at any
                // point stops here without touching the view.
                DataUserPrivacySetting.SwitchDataBean data = resp.getData().getData();
                if (null == data) {
                    return;
                }
                //展示可设置的状态
                getUI().showRuleState(data.isCanSet(), data.isState());
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Shows a waiting dialog and sends the new switch state. On success it shows the state as
     * settable, reloads the data, and logs the change. On failure it closes the dialog and shows
     * the earlier state again, since the tap has already switched the icon.
     */
    public void setSupportHidden(final long uid, final boolean state) {
        getUI().showWaitingDialog();
        NetworkManager.getInstance().updateUserPrivacySetting(GuardRankingFragment.TAG, uid, state, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleSetSupportResult((ResponseNoData) o);
            }

            public void handleSetSupportResult(ResponseNoData o) {
                // If the view is gone, the waiting dialog is left as it is and no reload happens.
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();

                // After a successful change, the switch is shown as settable with the state just
                // sent.
                getUI().showRuleState(true, state);
                //修改成功后重新加载数据
                getUI().loadData();
                // 切换隐藏状态，打点统计
                trackSupportHide(state);
            }

            @Override
            public void failure(Throwable throwable) {
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().showRuleState(true, !state);
            }
        });
    }

    private void fetchFansRule(long uid) {
        NetworkManager.getInstance().queryFansHostWithRule(GuardRankingFragment.TAG, uid, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleFansRule((ResponseDataFansHostWithRule) o);
            }

            // Shows the fan rule data only when the view is attached and both the response and its
            // data exist.
            public void handleFansRule(ResponseDataFansHostWithRule resp) {
                if (null == getUI() || getUI().isDetached()) {
                    return;
                }

                if (null == resp || null == resp.getData()) {
                    return;
                }

                DataFansHostWithRule data = resp.getData();
                if (null == data) {
                    return;
                }
                getUI().showFansHost(data);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Logs true as "1" and false as "0" to two trackers: to StatisticsUtils as the event value,
     * and to the AnalyticsManager builder as the "switch" extra with type "1". It reads the page
     * id from the view, so it runs only after the attached check.
     */
    private void trackSupportHide(boolean switchOff) {
        // 切换隐藏状态，统计
        StatisticsUtils.onEventWithValue(getContext(), "supportranking_hide", switchOff ? "1" : "0");

        HashMap<String, String> map = new HashMap<>();
        map.put("switch", String.valueOf(switchOff ? 1 : 0));
        AnalyticsManager.getInstance().builder("default", "supportranking_hide")
                .setCurrentPageId(getUI().getCurrentPageId()).setType("1")
                .setExtras(map).flush();
    }
}
