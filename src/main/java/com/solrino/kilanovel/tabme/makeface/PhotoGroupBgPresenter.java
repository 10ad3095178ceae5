/*
 * Fetches the picture backgrounds when the screen is created and hands them to the view, then on
 * request records an uploaded picture or deletes one by id. Each request goes through
 * NetworkManager with the view's page name. Each callback first checks isActivityExist, so a reply
 * that lands after the screen has gone touches nothing. Failures of the list load and of an upload
 * both reach the view as onLoadFailed; failures of a delete reach it as onRemoveFailed.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePhotoGroupBgInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/** The photo backgrounds: loads them, saves one the user uploaded and deletes the user's own. */
public class PhotoGroupBgPresenter extends BasePresenter<PhotoGroupBgView> {

    /** The media type of pictures. */
    private static final int MEDIA_TYPE_PIC = 1;

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        // The list is shown only when both data layers are present; a reply with a null at either
        // level is dropped without telling the view, unlike a network failure.
        NetworkManager.getInstance().getContentResourcesWithOfficial(getUI().getPageName(), MEDIA_TYPE_PIC,
                new ResponseCallback<ResponsePhotoGroupBgInfo>() {
                    @Override
                    public void completed(ResponsePhotoGroupBgInfo response) {
                        if (isActivityExist() && response != null && response.getData() != null
                                && response.getData().getData() != null) {
                            getUI().showPics(response.getData().getData());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onLoadFailed();
                        }
                    }
                });
    }

    /** Saves the picture uploaded under fileName as one of the user's backgrounds. */
    public void uploadBackground(String fileName) {
        // Unlike the first load, an upload counts only when the reply says success and carries the
        // new item, which the view adds without the list being reloaded.
        NetworkManager.getInstance().addMediaRes(MEDIA_TYPE_PIC, fileName, null, fileName, getUI().getPageName(),
                new ResponseCallback<ResponseMediaAdd>() {
                    @Override
                    public void completed(ResponseMediaAdd response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            getUI().showUploadedPic(response.getData());
                        } else {
                            getUI().onLoadFailed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onLoadFailed();
                        }
                    }
                });
    }

    /**
     * position is captured when the call is made and echoed back unchanged to onPicRemoved, so the
     * view can drop that row; the waiting dialog goes up before the request is sent.
     */
    public void deletePic(String id, final int position) {
        getUI().showWaitingDialog();
        NetworkManager.getInstance().deleteMediaRes(id, MEDIA_TYPE_PIC, getUI().getPageName(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            getUI().onPicRemoved(position);
                        } else {
                            getUI().onRemoveFailed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onRemoveFailed();
                        }
                    }
                });
    }
}
