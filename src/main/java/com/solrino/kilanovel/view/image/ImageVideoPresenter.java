/*
 * Makes the network calls for the picture and short-video dialog: deleting an item by its id, and
 * reading or writing the room's picture/video switch. Each request carries the fragment's TAG and
 * answers through a ResponseCallback. Each success handler first checks that a view is attached
 * and drops the result if not; the failure handlers are empty, so the view keeps its old state.
 * Results reach the fragment only through ImageVideoView's removeItem and updatePicVideoSwitch.
 */
package com.solrino.kilanovel.view.image;

import android.os.Bundle;

import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.manager.RoomPicManager;

public class ImageVideoPresenter extends BasePresenter<ImageVideoView> {

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }

    public void deleteImage(long roomId, DataRoomPicAndVideo picAndVideo, int pos) {
        // The request carries the item's id and the room id; pos is not sent.
        NetworkManager.getInstance().deleteRoomPicAndVideo(picAndVideo.getId(), roomId, ImageAndShortVideoFragment.TAG, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData result) {
                onDeleted(result);
            }

            private void onDeleted(ResponseNoData result) {
                // Drops the result if the view is already gone. Failures are ignored, so the item
                // stays in the list. The item is looked up again, as an earlier delete may have
                // moved it since pos was taken.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().removeItem(RoomPicManager.getInstance().getPicAndVideoList().indexOf(picAndVideo));
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void fetchPicVideoSwitch(long roomId) {
        // A fetched state is applied with isFromClick false, so the room listener is not notified;
        // a null response or null data leaves the switch as it is.
        NetworkManager.getInstance().queryAnchorPicVideoSwitcher(roomId, ImageAndShortVideoFragment.TAG, new ResponseCallback<ResponseAnchorPicVideoSwitcher>() {

            @Override
            public void completed(ResponseAnchorPicVideoSwitcher responseAnchorPicVideoSwitcher) {
                onSwitchFetched(responseAnchorPicVideoSwitcher);
            }

            private void onSwitchFetched(ResponseAnchorPicVideoSwitcher responseAnchorPicVideoSwitcher) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (responseAnchorPicVideoSwitcher == null) {
                    return;
                }
                DataAnchorPicVideoSwitcherStatus data = responseAnchorPicVideoSwitcher.getData();
                if (data != null) {
                    getUI().updatePicVideoSwitch(data.isStatus(), false);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });


    }

    public void setPicVideoSwitch(long roomId, int status) {
        // status is 1 to open and 0 to close. On success the view shows status == 1 and, because
        // the flag is true, notifies the room listener; without a success the switch keeps its old
        // state.
        NetworkManager.getInstance().updateAnchorPicVideoSwitcher(roomId, status, ImageAndShortVideoFragment.TAG, new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData responseAnchorPicVideoSwitcher) {
                onSwitchSet(responseAnchorPicVideoSwitcher);
            }

            private void onSwitchSet(ResponseNoData responseAnchorPicVideoSwitcher) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().updatePicVideoSwitch(status == 1, true);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });


    }
}
