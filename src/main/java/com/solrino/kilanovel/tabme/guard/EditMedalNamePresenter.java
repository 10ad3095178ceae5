/*
 * Calls updateFansGroup with the new name and style id and tells the view onSaveSuccess only when
 * the response reports success while the screen still exists; any other outcome leaves the view as
 * it is.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * Sends a guard medal's new name and style to the server.
 */
public class EditMedalNamePresenter extends BasePresenter<EditMedalNameView> {

    public void saveName(String name, int styleId) {
        NetworkManager.getInstance().updateFansGroup(EditMedalNameActivity.ANALYTICS_TAG, name, styleId,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // The reply can come after the screen is gone, so the view is checked
                        // before use.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            getUI().onSaveSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
