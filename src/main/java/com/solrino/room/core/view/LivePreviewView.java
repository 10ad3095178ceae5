/*
 * Preview screen of a scheduled live room. setLivePreviewData fills the cover, title and start
 * time, and picks the buttons: host actions for the host, reservation for viewers. Button taps are
 * sent to the LivePreviewListener. showCountDownAnimation runs a three-second countdown and
 * reports its end to the listener. release stops a running countdown and drops the listener, so
 * nothing is called back after the view is gone.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimeFormatter;
import com.solrino.room.R;

/**
 * 直播预告：封面、标题与开播时间；主播可以开播、取消，观众可以预约；开播前倒数 3 秒
 */
public class LivePreviewView extends FrameLayout implements View.OnClickListener {

    /**
     * 3000 ms with ticks every 1000 ms shows 3, 2, 1 before onFinish.
     */
    private static final long COUNT_DOWN_MILLIS = 3000L;

    public interface LivePreviewListener {
        void onCancelLive(long roomId, double goldPrice);

        void onStartLive();

        void onCountDownEnd();

        void onSyncWeiboClick();

        void onFollowClick(long uid);
    }

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView startTimeView;
    private final TextView startButton;
    private final TextView cancelButton;
    private final TextView reservationButton;
    private final TextView syncWeiboButton;
    private final TextView countDownView;
    private LivePreviewListener listener;
    private DataLiveRoomInfo roomInfo;
    private CountDownTimer countDownTimer;

    public LivePreviewView(Context context) {
        this(context, null);
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the layout must contain every id looked up below, or
        // the listener calls that follow throw on a null view.
        LayoutInflater.from(context).inflate(R.layout.layout_live_preview_room, this);
        coverView = findViewById(R.id.iv_preview_cover);
        titleView = findViewById(R.id.tv_preview_title);
        startTimeView = findViewById(R.id.tv_preview_start_time);
        startButton = findViewById(R.id.tv_preview_start_live);
        cancelButton = findViewById(R.id.tv_preview_cancel_live);
        reservationButton = findViewById(R.id.tv_preview_reservation);
        syncWeiboButton = findViewById(R.id.tv_preview_sync_weibo);
        countDownView = findViewById(R.id.tv_preview_count_down);
        startButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        reservationButton.setOnClickListener(this);
        syncWeiboButton.setOnClickListener(this);
    }

    public void setOnLivePreviewEventListener(LivePreviewListener listener) {
        this.listener = listener;
    }

    /**
     * @param showSyncWeibo 主播是否显示同步微博的入口
     */
    public void setLivePreviewData(DataLiveRoomInfo roomInfo, boolean isHost, boolean showSyncWeibo) {
        this.roomInfo = roomInfo;
        // The room is stored even when null, which turns the cancel and reservation taps into
        // no-ops until real data arrives.
        if (roomInfo == null) {
            return;
        }
        ImageLoader.display(roomInfo.getBackPic(), coverView);
        titleView.setText(roomInfo.getTitle());
        // The start time is formatted against the current clock once, at bind time, and is not
        // refreshed afterwards.
        startTimeView.setText(TimeFormatter.formatStartTime(roomInfo.getLiveStartTime(), System.currentTimeMillis()));
        startButton.setVisibility(isHost ? VISIBLE : GONE);
        cancelButton.setVisibility(isHost ? VISIBLE : GONE);
        syncWeiboButton.setVisibility(isHost && showSyncWeibo ? VISIBLE : GONE);
        reservationButton.setVisibility(isHost ? GONE : VISIBLE);
    }

    /**
     * Despite its name it takes any visibility constant, such as VISIBLE, GONE or INVISIBLE, and
     * applies it as given.
     */
    public void setReservationBtnGone(int visibility) {
        reservationButton.setVisibility(visibility);
    }

    /**
     * 开播倒数，结束后通知 {@link LivePreviewListener#onCountDownEnd()}
     */
    public void showCountDownAnimation() {
        // A timer still running from an earlier call is cancelled first, so calling again restarts
        // the countdown instead of running two at once.
        cancelCountDown();
        countDownView.setVisibility(VISIBLE);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the seconds up. For example, 2400 ms left shows 3 and 1200 ms
                // shows 2, so the display never shows 0 before onFinish.
                countDownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // The number is hidden before the listener runs, so the listener sees the
                // countdown already gone.
                countDownView.setVisibility(GONE);
                if (listener != null) {
                    listener.onCountDownEnd();
                }
            }
        }.start();
    }

    public void release() {
        // Cancelling first keeps onFinish from firing after release and calling into a listener
        // that was just cleared.
        cancelCountDown();
        listener = null;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored, including taps after release.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_preview_start_live) {
            listener.onStartLive();
        } else if (id == R.id.tv_preview_cancel_live && roomInfo != null) {
            // Cancel sends the room id and its gold price as read from the data bound last.
            listener.onCancelLive(roomInfo.getRoomId(), roomInfo.getGoldPrice());
        } else if (id == R.id.tv_preview_reservation && roomInfo != null) {
            listener.onFollowClick(roomInfo.getUid());
        } else if (id == R.id.tv_preview_sync_weibo) {
            listener.onSyncWeiboClick();
        }
    }
}
