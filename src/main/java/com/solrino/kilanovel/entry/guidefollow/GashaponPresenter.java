/*
 * Drives the gashapon screen. On each resume it records a show event for the current page.
 * requestGashapon fetches a result by id and page id, then moves the attached view between
 * loading, empty and result states. The network callback runs after the request returns, so every
 * UI call inside it goes through getUI() and is guarded against a detached view.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.GashaponBean;
import com.solrino.base.bean.response.ResponseGetGashapon;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.login.model.PhoneBinding;

import org.greenrobot.eventbus.EventBus;

public class GashaponPresenter extends BasePresenter<GashaponView> {
    private static final String TAG = "Android_GashaponActivity";

    @Override
    public void onUIResume() {
        super.onUIResume();
        if (getUI() != null) {
            // The event is sent only while a view is attached, because its page id is read from
            // that view.
            AnalyticsManager.getInstance().builder(
                    "default",
                    "gashapon_show")
                    .setEventType("7")
                    .setCurrentPageId(getUI().getCurrentPageId())
                    .commit();
        }
    }


    public void requestGashapon(int id, String pageId) {
        // Called without a null check, so requestGashapon needs an attached view.
        getUI().showLoading();
        NetworkManager.getInstance().getGashapon(TAG, id, pageId, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                ResponseGetGashapon response = (ResponseGetGashapon) object;
                handleGashapon(response);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().hideLoading();
                    getUI().showEmpty();
                    Logger.log(TAG, "getGashapon failure:" + e);
                }
            }

            // Hides the spinner first. The result is shown only when the response, its data and
            // the inner list are all present and the list has at least one entry. A shown result
            // also posts a PhoneBinding event on the default EventBus. A null response or data is
            // only logged.
            public void handleGashapon(ResponseGetGashapon response) {
                if (getUI() != null) {
                    getUI().hideLoading();
                }

                if (response != null && getUI() != null
                        && response.getData() != null) {
                    GashaponBean data = response.getData();
                    if (data.getData() == null || data.getData().size() == 0) {
                        //显示空布局
                        getUI().showEmpty();
                        Logger.log(TAG, "getGashapon completed: no data");
                    } else {
                        getUI().showResult(response.getData());
                        EventBus.getDefault().post(new PhoneBinding());
                    }
                } else {
                    Logger.log(TAG, "getGashapon completed: no data2222");
                }
            }
        });
    }
}
