/*
 * Single shared factory for the live view. For the host it makes a fresh capture preview and keeps
 * it, releasing the previous one first. For anyone else, or without an activity, it returns null
 * and keeps nothing.
 */
package com.solrino.room.core.factory;

import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.capture.CaptureWidget;
import com.solrino.room.core.creat.LiveStreamingActivity;

/**
 * 手机视频直播的推流画面：主播开播时是摄像头预览；观众的画面由播放器提供
 */
public class LiveViewFactory {

    private static final LiveViewFactory INSTANCE = new LiveViewFactory();

    private CaptureWidget captureWidget;

    public static LiveViewFactory getInstance() {
        return INSTANCE;
    }

    public View createLiveView(LiveStreamingActivity activity, LiveRoomPresenter presenter, DataLiveRoomInfo roomInfo,
                               boolean isLiving, boolean isHost, LiveRoomView roomView) {
        if (!isHost || activity == null) {
            // Callers get null for viewers and must supply the player's view themselves. The other
            // parameters don't affect the result.
            return null;
        }
        if (captureWidget != null) {
            // The old preview is detached from its parent before being replaced, so two previews
            // never stay attached from this factory.
            captureWidget.release();
        }
        captureWidget = new CaptureWidget(activity);
        return captureWidget.getView();
    }
}
