/*
 * Manages the bottom layer of a live room screen: a background image, the effects view and a
 * watermark logo. A full-screen display image, an idol preview and a video view are added on
 * demand and slotted in by index. bindRoom must run first, because getPresenter reads the room
 * callback it stores and relative display URLs need the picture base URL it fetches. In live mode,
 * setting the background or display image also sends custom messages through the presenter. The
 * current background and display URLs are remembered, so repeated calls with the same URL are
 * skipped.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.image.ImageManager;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.ZoomImageView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.liveeffect.LiveEffectsView;

/**
 * Child order matters. The background is at 0 and the effects at 1, and bindRoom appends the logo.
 * The display image and idol preview are inserted at 1, and the video goes below the last two
 * children, but never below the background.
 */
public class LiveRoomLevelOneContainer extends FrameLayout {

    private static final String TAG = "LiveRoomLevelOneContain";

    private ImageView bgImageView;
    private LiveEffectsView effectsView;

    /**
     * Prefix added to display-image URLs that do not start with "http". Filled in by bindRoom.
     */
    private String picBaseUrl;
    private ZoomImageView displayImageView;
    private ImageView idolPreviewView;

    private View videoView;
    private boolean liveMode;
    private LiveRoomView roomCallback;
    private DataLiveRoomInfo roomInfo;
    private String currentBgUrl;
    private String displayImgUrl;
    /**
     * Last view passed to setVideoViewWithSize that was not a UXVideoView, kept so
     * removeLastNonVideoView can detach it later.
     */
    private View lastNonVideoView;
    private int screenWidth;
    private int screenHeight;
    private ImageView logoView;
    private Context context;

    public LiveRoomLevelOneContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelOneContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomLevelOneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(this.context);
        // Real screen height minus the status bar. Together with screenWidth it is the resize
        // target for the background and display images.
        screenHeight = DensityUtils.getRealScreenHeight(this.context) - DensityUtils.getStatusBarHeight(this.context);
        initLayout();
    }

    private void initLayout() {
        // Adding the background first and the effects second gives the index 0 and 1 layout that
        // the insertion indexes below rely on.
        initBgImageView();
        initEffectsView();
        addView(bgImageView);
        addView(effectsView);
    }

    private void initEffectsView() {
        if (effectsView == null) {
            effectsView = new LiveEffectsView(context);
        }
    }

    public void bindRoom(LiveRoomView roomView, boolean liveMode, DataLiveRoomInfo dataLiveRoomInfo, boolean showBgNow) {
        this.roomCallback = roomView;
        this.liveMode = liveMode;
        this.roomInfo = dataLiveRoomInfo;
        picBaseUrl = ServiceHub.getInstance().getAccountService().getPicBaseUrl();
        // With showBgNow false, the URL goes through setBgImg, which needs the presenter's room
        // info, skips a URL already shown, and in live mode may send a picture notice. With true,
        // it is shown directly and no message is sent.
        if (!showBgNow) {
            setBgImg(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
        } else {
            showBgImage(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
        }
        initLogo(dataLiveRoomInfo);
        // Appended last, so the logo sits above every child added before it.
        addView(logoView);
        if (liveMode) {
            // Restores the effect saved under this preferences key, or a random effect when none
            // is stored.
            setBgEffect((Integer) SpUtils.get(this.getContext(), "last_select_live_effect_id", LiveEffectsView.getRandomEffect()));
        }
    }

    private void initLogo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (context == null) {
            return;
        }
        logoView = new ImageView(this.context);

        logoView.setImageResource(R.drawable.icon_logo_watermark_live);
        LayoutParams layoutParams;
        // When the owner's number info is present, the logo gets a fixed 73 by 15 dp box with the
        // smaller margins. Otherwise it wraps its content with the larger margins. Both sit at the
        // top right.
        if (dataLiveRoomInfo != null
                && dataLiveRoomInfo.getUserResp() != null
                && dataLiveRoomInfo.getUserResp().getNumberInfo() != null) {
            layoutParams = new LayoutParams(
                    DensityUtils.dip2px(this.context, 73),
                    DensityUtils.dip2px(this.context, 15));
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_margin_10);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_margin_30);
            layoutParams.gravity = Gravity.RIGHT;
        } else {
            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_margin_19);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_margin_38);
            layoutParams.gravity = Gravity.RIGHT;
        }

        logoView.setLayoutParams(layoutParams);
    }

    private void initDisplayImageView() {
        if (context == null) {
            return;
        }
        displayImageView = new ZoomImageView(this.context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        displayImageView.setLayoutParams(layoutParams);
        displayImageView.setImageResource(R.drawable.bg_bro);
        displayImageView.setBackgroundColor(Color.TRANSPARENT);
        // Zoom is off from creation in live mode. setDisplayImgZoomable can change it later.
        if  (liveMode) {
            displayImageView.setSupportZoom(false);
        }

    }

    private void initBgImageView() {
        if (context == null) {
            return;
        }
        bgImageView = new ImageView(this.context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bgImageView.setLayoutParams(layoutParams);
        bgImageView.setImageResource(R.drawable.bg_bro);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    public void setBgImg(String url) {
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        // Returns without doing anything while the presenter has no room info.
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL resets the drawable but leaves currentBgUrl unchanged, so a later call
            // with the previously shown URL is still skipped.
            bgImageView.setImageResource(R.drawable.bg_bro);
            return;
        }
        // Example: calling twice with the same URL loads it once and sends at most one picture
        // notice.
        if (url.equals(getCurrentBgUrl())) {
            return;
        }
        // Rooms of function type 7 show the new background without announcing it.
        if (liveMode && dataLiveRoomInfo.getFuncType() != 7) {
            sendPicMessage(url);
        }
        showBgImage(url);
    }

    /**
     * 场景恢复到主播房间默认背景
     */
    public void resetBg() {
        if (roomInfo != null) {
            // Goes straight to showBgImage, so the default background is shown without any message
            // and without the same-URL check.
            showBgImage(roomInfo.getDefaultBackgroundPicUrl());
        }
    }

    public void setDisplayImg(String url) {
        // Nothing happens unless RoomFragment's static isLiving flag is set.
        if (!RoomFragment.isLiving || context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.d(TAG, "levelOne-setDisplayImg:" + url);
        if (liveMode) {
            // sendImageMessage shows the image locally and also sends it.
            sendImageMessage(url);
        } else {
            showDisplayImage(url);
        }
    }

    private void showBgImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "showBgImage but url is null");
            return;
        }
        // Recorded before the load starts, so a failed load still counts as current for setBgImg's
        // same-URL check.
        currentBgUrl = url;
        Logger.d(TAG, "showBgImage: " + currentBgUrl);
        ImageManager.getInstance().display(
                bgImageView,
                currentBgUrl,
                DisplayOptions.create().placeholder(R.drawable.bg_bro, false).resize(screenWidth, screenHeight));
    }

    private void showDisplayImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            // Example: a relative "a/b.png" becomes the picture base URL followed by "a/b.png".
            // The same-URL check below compares these full URLs.
            url = picBaseUrl + url;
        }

        if (url.equals(getDisplayImgUrl())) {
            return;
        }

        if (displayImageView == null) {
            initDisplayImageView();
        }

        if (null == displayImageView.getParent()) {
            // Index 1 puts the display image just above the background and below the effects view
            // and logo. It is inserted only once, then just made visible again.
            addView(displayImageView, 1);
        }
        displayImageView.setVisibility(VISIBLE);
        displayImgUrl = url;
        Logger.d(TAG, "displayUrl: " + displayImgUrl);

        if (UrlUtils.isGif(url)) {
            ImageLoader.displayGif(context, url, displayImageView, R.drawable.bg_bro);
        } else {
            ImageLoader.displayImage(url, displayImageView, screenWidth, screenHeight,  new ImageLoadCallback() {
                @Override
                public boolean onFailure(Exception e) {
                    // A failed static load falls back to the default drawable.
                    displayImageView.setImageResource(R.drawable.bg_bro);
                    return true;
                }

                @Override
                public boolean onSuccess(Object resource) {
                    return super.onSuccess(resource);
                }
            });
        }
    }

    public void hideDisplayImage() {
        if (null != displayImageView) {
            // The view stays attached but hidden. Clearing the URL lets the same image be shown
            // again later.
            displayImageView.setVisibility(GONE);
            displayImgUrl = null;
            if (liveMode) {
                roomCallback.hideVideoControls();
            }
        }
    }

    public void setVideoViewWithSize(View videoView, int videoWidth, int videoHeight) {
        // When this view is already attached here, repeated calls neither re-add nor resize it.
        if (this.videoView == videoView && this.videoView.getParent() == this) {
            return;
        }

        this.videoView = videoView;
        if (!(videoView instanceof UXVideoView)) {
            lastNonVideoView = videoView;
        }
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(videoView);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // If either size is zero or negative, the view simply fills the container. Otherwise it
        // gets explicit dimensions, never narrower than the screen, and is centred.
        if (videoWidth > 0 && videoHeight > 0) {
            int displayWidth = DensityUtils.getScreenWidth(getContext());
            int displayHeight  = DensityUtils.getScreenHeight(getContext());

            float showRatio = videoHeight * 1.0f / videoWidth;
            int showWidth = (int) (displayHeight * showRatio);
            int showHeight  = displayHeight;
            if (showWidth < displayWidth) {
                showWidth = displayWidth;
                showHeight = (int) (displayWidth / showRatio);
            }

            layoutParams.width = showWidth;
            layoutParams.height = showHeight;
            layoutParams.gravity  = Gravity.CENTER;
        }

        videoView.setLayoutParams(layoutParams);

        // Example: with background, effects and logo (3 children) the video goes to index 1. With
        // a display image also present (4 children) it goes to index 2, above that image. With
        // fewer than two children it is not added at all.
        if (getChildCount() - 2 >= 0) {
            addView(videoView, Math.max(1, getChildCount() - 2));
        }
    }

    public void setVideoView(View videoView) {
        setVideoViewWithSize(videoView, 0, 0);
    }

    public void removeVideoView() {
        // The reference is cleared only when the view was attached. A detached video view stays
        // remembered.
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
        }
    }

    public void removeLastNonVideoView() {
        if (null != lastNonVideoView && lastNonVideoView.getParent() != null) {
            ((ViewGroup) lastNonVideoView.getParent()).removeView(lastNonVideoView);
            lastNonVideoView = null;
        }
    }

    public String getCurrentBgUrl() {
        return currentBgUrl;
    }

    public String getDisplayImgUrl() {
        return displayImgUrl;
    }

    /**
     * Lets the next setBgImg or showDisplayImage load a URL that was already shown.
     */
    public void clearUrls() {
        currentBgUrl = null;
        displayImgUrl = null;
    }

    private LiveRoomPresenter getPresenter() {
        // Depends on bindRoom having stored the room callback. Before that, roomCallback is null.
        return (LiveRoomPresenter) roomCallback.getRoomPresenter();
    }

    public void sendPicMessage(String url) {
        // Room id 0 is used when no room info is bound.
        String message = LiveRoomFactory.buildImageNoticeMessage(url, roomInfo == null ? 0 : roomInfo.getRoomId());
        getPresenter().sendCustomMessage(1, message);
        getPresenter().setSendPicIMStartTime();
    }

    public void sendImageMessage(String url) {
        // The image is shown locally first, and the message then carries the same URL together
        // with the current UI content.
        showDisplayImage(url);
        DataUIContent uiContent = roomCallback.buildUiContent();
        String message = LiveRoomFactory.buildImageMessage(url, roomInfo == null ? 0 : roomInfo.getRoomId(), uiContent);
        getPresenter().sendCustomMessage(1, message);
        // When anyone is on the mic, the combined mic-and-picture record is written instead of the
        // plain image record.
        if (getPresenter().getCurrentOnMicBeans() != null && getPresenter().getCurrentOnMicBeans().size() > 0) {
            getPresenter().writeMicAndPicMsg(uiContent);
        } else {
            getPresenter().writeImageMsg(url, uiContent);
        }
        getPresenter().setSendPicIMStartTime();
    }

    public void setDisplayImgZoomable(boolean zoomable) {
        if (displayImageView == null) {
            return;
        }
        if (zoomable) {
            displayImageView.setSupportZoom(true);
        } else {
            displayImageView.setSupportZoom(false);
            // Turning zoom off also resets it, so the image does not stay magnified.
            displayImageView.resetZoom();
        }
    }

    public void setBgEffect(int id) {
        if (effectsView != null) {
            effectsView.setEffect(id);
        }
    }

    public void showIdolPreview(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The preview view is created and inserted at index 1 on first use. Later calls only load
        // a new URL into it, without a same-URL check.
        if (idolPreviewView == null) {
            initIdolPreview();
        }
        ImageLoader.displayImage(url, idolPreviewView);
    }

    public void removeIdolPreview() {
        Logger.d(TAG, "removeIdolPreviewImg");
        if (idolPreviewView != null && idolPreviewView.getParent() != null) {
            ((ViewGroup) idolPreviewView.getParent()).removeView(idolPreviewView);
            // Nulling the field makes the next showIdolPreview create and insert a fresh view.
            idolPreviewView = null;
        }
    }

    private void initIdolPreview() {
        idolPreviewView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        idolPreviewView.setLayoutParams(layoutParams);
        idolPreviewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(idolPreviewView, 1);
    }

    public void resetLayout() {
        // Saved before clearUrls so the rebuilt layer can show the same background again.
        String bgUrl = getCurrentBgUrl();
        clearUrls();
        removeView(displayImageView);
        removeView(idolPreviewView);
        removeVideoView();
        displayImageView = null;
        idolPreviewView = null;
        // Needs roomInfo to be set. For function type 7 or mobile video rooms, every child is
        // removed and only the background and effects are rebuilt. The logo is not re-added, since
        // only bindRoom adds it.
        if (roomInfo.getFuncType() == 7
                || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType())) {
            // Alternates alpha on each call: 1.0 becomes 0.99, and 0.99 becomes 1.0.
            setAlpha(getAlpha() < 1.0f ? 1.0f : 0.99f);
            removeAllViews();
            // initEffectsView reuses the existing effects view, so its current effect is kept,
            // while the background view is a new instance.
            initLayout();
            // Uses showBgImage rather than setBgImg, so no message is sent.
            showBgImage(bgUrl);
        }
    }

    public void setEffect(int effectId) {
        if (effectsView != null) {
            effectsView.setEffect(effectId);
        }
    }

    public int getCurrentEffectId() {
        if (effectsView != null) {
            return effectsView.getEffectId();
        }
        // Returns 0 when there is no effects view.
        return 0;
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        // Replaces the info used for message room ids, resetBg and resetLayout.
        this.roomInfo = roomInfo;
    }

}
