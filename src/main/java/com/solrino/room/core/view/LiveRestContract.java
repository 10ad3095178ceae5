package com.solrino.room.core.view;

import com.solrino.base.bean.data.DataSingleVirtualModel;

public class LiveRestContract {

    /**
     * Results from LiveRestModelManager; each method may be called from a network or download
     * callback.
     */
    public interface Callback {

        void onModelReady(DataSingleVirtualModel model);

        void onBaseResNeedDownload(DataSingleVirtualModel model);

        void onReported();

        void onFollowStatus(boolean isFollow);
    }
}
