package com.solrino.base.manage.upload;

import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

/** Told how the upload of a live room's picture or video goes; calls may come off the main thread. */
public interface UploadCallback {

    void onUploadProgress(int progress);

    void onUploadSuccess(DataRoomPicAndVideoInfo picAndVideoInfo);

    void onUploadFailed();
}
