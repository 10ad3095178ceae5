/*
 * Interfaces for the rest-room screen. Callback carries the results that LiveRestModelManager
 * delivers later, SimpleCallback lets a caller override only the results it uses, and
 * LiveRoomListener receives taps on the cards.
 */
package com.solrino.room.core.view;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;

public class LiveRestContract {

    public interface Callback {

        void onModelReady(DataSingleVirtualModel model);

        /**
         * Sent by prepareVirtualModels only for custom type 2 on device types other than 1, and
         * only when base resources are missing; no download is started in that case.
         */
        void onBaseResNeedDownload(DataSingleVirtualModel model);

        void onReported();

        /**
         * False arrives both for a real not-following answer and for a failed or unsuccessful
         * query.
         */
        void onFollowStatus(boolean isFollow);
    }

    /**
     * A Callback that ignores every result; callers override the ones they need.
     */
    public static class SimpleCallback implements Callback {

        @Override
        public void onModelReady(DataSingleVirtualModel model) {
        }

        @Override
        public void onBaseResNeedDownload(DataSingleVirtualModel model) {
        }

        @Override
        public void onReported() {
        }

        @Override
        public void onFollowStatus(boolean isFollow) {
        }
    }

    /**
     * Taps on the rest room cards, handled by the room.
     */
    public interface LiveRoomListener {

        void onCreateLiveClick();

        void onRoomCardClick(DataLiveRoomInfo data);

        void onFollowButtonClick(DataLiveRoomInfo data, View followView);

        void onStartLiveClick(DataLiveRoomInfo data);

        void onCancelLiveClick(DataLiveRoomInfo data);

        void onWatchLiveClick(DataLiveRoomInfo data);

        void onVirtualModelClick(DataLiveRoomInfo data);
    }
}
