/*
 * Asks for all photo templates once, when the screen is created. It shows them only when the reply
 * says success and carries its inner list; any other reply and every failure are dropped, leaving
 * the view as it was.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseAllPhotoTemplate;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/** Loads the photo studio's templates of every kind when the studio opens. */
public class PhotoStudioPresenter extends BasePresenter<PhotoStudioView> {

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        NetworkManager.getInstance().getAllPhotoTemplates(getUI().getPageName(),
                new ResponseCallback<ResponseAllPhotoTemplate>() {
                    @Override
                    public void completed(ResponseAllPhotoTemplate response) {
                        // The whole data object goes to the view, not just its inner list, which
                        // is only checked here for presence.
                        if (isActivityExist() && response != null && response.isSuccess()
                                && response.getData() != null && response.getData().getData() != null) {
                            getUI().showTemplates(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
