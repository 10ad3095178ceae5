/*
 * The bottom layer of the playback screen, built in code as four full-size children stacked in
 * order: the background image, the background effects, a holder for the video view, and the image
 * the host displays. Later children draw over earlier ones, so a displayed image covers the video
 * and the video covers the background. The background falls back to the bundled default picture
 * whenever no URL or local file can be used. init only stores the player and the room info.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.playback.PlayerFragment;

import java.io.File;

/**
 * 回放最底层：房间背景、主播展示的图片、背景特效与视频画面
 */
public class PlayBackLevelOneContainer extends FrameLayout {

    private final ImageView bgImageView;
    private final LiveEffectsView effectsView;
    private final FrameLayout videoHolder;
    private final ImageView displayImageView;
    private PlayerFragment player;
    private DataLiveRoomInfo roomInfo;

    public PlayBackLevelOneContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelOneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default picture is shown from construction, before any URL arrives.
        bgImageView.setImageResource(R.drawable.bg_bro);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        effectsView = new LiveEffectsView(context);
        addView(effectsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoHolder = new FrameLayout(context);
        addView(videoHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        displayImageView = new ImageView(context);
        displayImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        displayImageView.setVisibility(GONE);
        addView(displayImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(PlayerFragment player, DataLiveRoomInfo roomInfo) {
        this.player = player;
        this.roomInfo = roomInfo;
    }

    public void setBgImg(String url) {
        // An empty or null URL restores the default at once instead of keeping the previous
        // picture.
        if (TextUtils.isEmpty(url)) {
            bgImageView.setImageResource(R.drawable.bg_bro);
        } else {
            ImageLoader.display(url, bgImageView, R.drawable.bg_bro);
        }
    }

    /**
     * 下载到本地的回放用本地的背景图，没有时用房间默认背景
     */
    public void setLocalBg(DataLiveRoomInfo roomInfo, String localPath) {
        // A local file is used only if the path is not empty and the file exists at call time. It
        // is loaded as a file URI string through the same image loader.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.display(Uri.fromFile(new File(localPath)).toString(), bgImageView, R.drawable.bg_bro);
        } else if (roomInfo != null) {
            setBgImg(roomInfo.getDefaultBackgroundPicUrl());
        }
    }

    /**
     * 展示主播发的图片；null 时隐藏
     */
    public void setDisplayImg(String url) {
        // An empty string is treated like null and hides the image.
        if (TextUtils.isEmpty(url)) {
            hideDisplayImage();
            return;
        }
        displayImageView.setVisibility(VISIBLE);
        ImageLoader.display(url, displayImageView);
    }

    public void hideDisplayImage() {
        // Clearing the drawable first means the old picture is not shown if the view is made
        // visible before the next load finishes.
        displayImageView.setImageDrawable(null);
        displayImageView.setVisibility(GONE);
    }

    public void setEffect(int effectId) {
        effectsView.setEffect(effectId);
    }

    /**
     * 视频按原始宽高比铺满宽度放在背景之上
     */
    public void showVideo(View videoView, int width, int height) {
        // A null view changes nothing, and the current video stays.
        if (videoView == null) {
            return;
        }
        // The view is detached from its current parent first, since a view can have only one
        // parent.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        // The height keeps the source aspect ratio at full screen width. Example: a 1080 px wide
        // screen and a 720 by 1280 video give 1080 * 1280 / 720 = 1920 px. A zero or negative size
        // makes the video fill the holder's height instead.
        int viewHeight = width > 0 && height > 0 ? viewWidth * height / width : LayoutParams.MATCH_PARENT;
        LayoutParams params = new LayoutParams(viewWidth, viewHeight);
        params.gravity = android.view.Gravity.CENTER;
        // The holder keeps only one video view at a time.
        videoHolder.removeAllViews();
        videoHolder.addView(videoView, params);
    }
}
