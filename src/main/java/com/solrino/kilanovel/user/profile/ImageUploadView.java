/*
 * Calls run both ways: the getters let a presenter read the screen's current upload data and type,
 * while the other methods report back to the screen.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataUploadInfo;

/**
 * A screen that uploads a picture and the user's data with it: the presenter reports the upload's
 * progress and result through these.
 */
public interface ImageUploadView extends BaseView {

    /** The data was saved: the screen goes on. */
    void showUploading();

    void hideUploading();

    void onUploadInfo(DataUploadInfo info);

    DataUploadInfo getUploadInfo();

    /** Shows a message about the upload (usually why it failed). */
    void showUploadedUrl(String message);

    void onUploadFailed(String message);

    /** The server refused the data as it stands (the nickname is taken): the screen says so. */
    void resetUpload();

    /**
     * An int code for the kind of image; its values are not defined here.
     */
    int getImageUploadType();
}
