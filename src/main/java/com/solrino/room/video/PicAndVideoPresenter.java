/*
 * Makes the server calls for the picture and video panel and reports results back to
 * IPicAndVideoUI. Switch and delete results reach the view only on success and only while
 * isActivityExist holds. Network failures are dropped with no feedback. Operation reports are sent
 * without a callback.
 */
package com.solrino.room.video;

import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseSendImage;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;

/**
 * 图片与视频面板：麦上发图开关、图片操作上报与删除
 */
public class PicAndVideoPresenter extends BasePresenter<IPicAndVideoUI> {

    private static final String PAGE = "Android_ImageAndVideoFragment";

    /**
     * @param flag 1 允许麦上用户发图与视频，0 不允许
     */
    public void changePicVideoSwitcher(long roomId, final int flag) {
        NetworkManager.getInstance().updateAnchorPicVideoSwitcher(roomId, flag, PAGE,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            // The view is told the switch is open exactly when flag is 1, with
                            // notifyLive set to true.
                            getUI().updateSwitcherStatus(flag == 1, true);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * @param action 1 设为背景，2 展示，3 取消展示
     */
    public void reportPicOperation(long roomId, int action, String url) {
        // Sent with no callback, so the result is never checked.
        NetworkManager.getInstance().reportRoomResource(roomId, action, url, PAGE, null);
    }

    /**
     * @param type 0 背景图，1 展示图
     */
    public void deletePic(long roomId, DataRoomPicAndVideo item, final int position, final int type) {
        if (item == null) {
            return;
        }
        // Background pictures are deleted by file name in a one-item list; display items are
        // deleted by their server id.
        if (type == 0) {
            ArrayList<String> names = new ArrayList<>();
            names.add(item.getFileName());
            NetworkManager.getInstance().deleteRoomBackgroundPics(roomId, PAGE, names,
                    new ResponseCallback<ResponseSendImage>() {
                        @Override
                        public void completed(ResponseSendImage response) {
                            // position and type pass through unchanged, so the view removes the
                            // same row it asked about.
                            onDeleted(response != null && response.isSuccess(), position, type);
                        }

                        @Override
                        public void failure(Throwable error) {
                        }
                    });
        } else {
            NetworkManager.getInstance().deleteRoomPicAndVideo(item.getId(), roomId, PAGE,
                    new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData response) {
                            onDeleted(response != null && response.isSuccess(), position, type);
                        }

                        @Override
                        public void failure(Throwable error) {
                        }
                    });
        }
    }

    /**
     * A failed reply or a gone activity both end here with no call to the view.
     */
    private void onDeleted(boolean success, int position, int type) {
        if (success && isActivityExist()) {
            getUI().onPicDelete(position, type);
        }
    }
}
