/*
 * Presenter that fetches banner ads for the publish home and routes the result to the attached
 * view. loadAdvs sends one request. handleAdvs then calls showAdvs for a non-empty list or
 * hideAdvs otherwise, but only while the activity exists and the UI implements MainPublishView.
 */
package com.solrino.kilanovel.tabhome.publish.home;

import com.solrino.base.bean.data.DataAdvs;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.tabhome.publish.PublishPresenter;

public class MainPublishPresenter extends PublishPresenter {

    public void loadAdvs() {
        // The page name from the current UI is sent along with the fixed arguments 15 and an empty
        // string.
        NetworkManager.getInstance().requestAdvs(15, "", getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object data) {
                // Casts without checking, so the callback must deliver a ResponseAdvs.
                handleAdvs((ResponseAdvs) data);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void handleAdvs(ResponseAdvs responseAdvs) {
        // Drops the result when the hosting activity is gone, so views are not touched after
        // teardown.
        if (isActivityExist()) {
            DataAdvs data = responseAdvs.getData();
            if (getUI() instanceof MainPublishView) {
                // A null data object, a null list and an empty list all lead to hideAdvs.
                if (data != null && data.list != null && data.list.size() > 0) {
                    ((MainPublishView) getUI()).showAdvs(data.list);
                } else {
                    ((MainPublishView) getUI()).hideAdvs();
                }
            }
        }
    }
}
