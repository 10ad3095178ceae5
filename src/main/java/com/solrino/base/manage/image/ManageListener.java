package com.solrino.base.manage.image;

import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

/** Told how the upload of a picture or video goes. */
public interface ManageListener {

    void onUploadStart();

    void onUploadProgress(int progress);

    void onUploadCompleted(DataRoomPicAndVideoInfo info);
}
