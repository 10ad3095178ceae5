/*
 * Drives a floating mini player for a room that keeps playing in the background, built once as a
 * singleton from the first context it is given. A play-state presenter and the live SDK's room-end
 * and player-status callbacks call into it to hide the player or to spin and stop its avatar.
 * refreshMiniPlay shows or hides the window, and showMiniPlay loads the avatar, prepares the spin
 * animator and picks between spinning and the shadow overlay. The fields rotation and
 * rotateAnimator hold the spin state. startRotation must run before resumeRotation, which does
 * nothing while no animator exists. A touch on the close button animates the view out and quits
 * the room, and a touch anywhere else asks the server for room info and may restart playback.
 */
package com.solrino.kilanovel.app.miniplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.PlayStatePresenter;
import com.solrino.kilanovel.view.MiniPlayView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveSdkDelegate;

public class MiniPlayControllerManager
        implements PlayStatePresenter.PresenterCallback,
        MiniPlayView.MiniPlayViewListener,
        LiveSdkDelegate.PlayerStatusListener,
        LiveSdkDelegate.LiveRoomEndListener {

    private static final String TAG= "MinPlayControllerManager";
    /**
     * Angle in degrees where the avatar stopped, saved when the animator is cancelled, so that the
     * next run starts from there instead of snapping back to 0.
     */
    private float rotation;
    private ObjectAnimator rotateAnimator;
    private View miniPlayLayout;
    private View playShadow;
    private ImageView miniPlayButton;
    private View closeButton;
    /**
     * Left edge that centres a 90dp-wide window; for example, a 1080px screen at density 3 gives
     * (1080 - 270) / 2 = 405.
     */
    private final int miniPlayX;

    /**
     * Top edge one 90dp square above the screen bottom; for example, 1920 - 270 = 1650.
     */
    private final int miniPlayY;
    private static MiniPlayControllerManager instance;
    private MiniPlayView controller;
    /**
     * The first caller's context builds the single instance; contexts passed on later calls are
     * ignored. Creation is locked on the class so that only one instance is created.
     */
    public static MiniPlayControllerManager getInstance(Context context){
        if (instance== null){
            synchronized (MiniPlayControllerManager.class){
                if (instance== null){
                    instance=new MiniPlayControllerManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * Builds the view once, starts it hidden, and registers this object with the presenter and the
     * SDK, so callbacks can arrive before the first refreshMiniPlay.
     */
    private MiniPlayControllerManager(Context context) {
        controller = new MiniPlayView(context, R.layout.min_play_view_controller);
        View contentView = controller.getView();
        miniPlayLayout = contentView.findViewById(R.id.mini_play_layout);
        miniPlayLayout.setVisibility(View.GONE);
        miniPlayButton = (ImageView) contentView.findViewById(R.id.mini_play_btn);
        closeButton = contentView.findViewById(R.id.close_mini_play_btn);
        playShadow = contentView.findViewById(R.id.play_shadow);
        controller.setClickListener(this);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int dimen = DensityUtils.dipToPx(context, 90.0f);
        miniPlayX = (width - dimen) / 2;
        miniPlayY = height - dimen;
        controller.setAnimationStyle(R.style.anim_mimi_play_set);
        // The presenter gets the application context so it holds no reference to a short-lived
        // context passed to getInstance.
        PlayStatePresenter presenter = new PlayStatePresenter(context.getApplicationContext());
        presenter.setListener(this);
        presenter.start();
        LiveSdkDelegate.getInstance().addLiveRoomEndListener(this);
        LiveSdkDelegate.getInstance().addMediaPlayerStatusListener(this);
    }
    public void hideMiniPlay(){
        controller.hide();
    }

    /** Shows the mini player at the bottom centre while a room plays in the background, else hides it. */
    public void refreshMiniPlay() {
        refreshVisibility();
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            controller.show();
            // Position is set after show, so each refresh moves the window back to the bottom
            // centre.
            controller.setPosition(miniPlayX, miniPlayY);
        } else {
            hideMiniPlay();
        }
    }

    /** Leaving the app hides the mini player, which floats over other apps' windows. */
    @Override
    public void onHomeKeyPressed() {
        hideMiniPlay();
    }

    /**
     * Same as the home key: the floating window is hidden when the recent-apps screen opens.
     */
    @Override
    public void onRecentAppsPressed() {
        hideMiniPlay();
    }

    /**
     * Screen coordinates of a tap on the floating window are passed on to onTouchUp.
     */
    @Override
    public void onToastClick(int rawX, int rawY) {
        onTouchUp(rawX, rawY);
    }
    @Override
    public void onLiveRoomEnded() {
        hideMiniPlay();
    }

    @Override
    public void onLiveRoomEnd() {
        hideMiniPlay();
    }

    @Override
    public void onLiveRoomStart() {

    }

    /**
     * The player is ready, so the spin restarts from the saved angle; this has no effect until
     * showMiniPlay has created the animator.
     */
    @Override
    public void onPrepared() {
        resumeRotation();
        Logger.debug( TAG,"playback player onPrepared");
    }

    @Override
    public void onPlaybackError(int what, int extra) {

    }

    @Override
    public void onPlaybackInfo(int what, int extra) {

    }

    /**
     * Playback finished: cancelling saves the angle and drops the animator, so a later resume does
     * nothing until showMiniPlay runs again.
     */
    @Override
    public void onPlaybackCompleted() {
        stopRotation();
        Logger.debug( TAG,"playback player onCompleted");
    }

    public void onInit() {

    }

    public void onStatusChanged() {

    }

    /**
     * Rescale, re-translate and redisplay the layout, because animateAndQuit leaves it GONE,
     * scaled to 0.8 and with its alpha and translation reset only.
     */
    private void refreshVisibility() {
        boolean visible = LiveSdkDelegate.getInstance().isBackgroundPlaying();
        Logger.debug( TAG,"isBackgroundPlaying:" + visible);
        if (visible) {
            miniPlayLayout.setVisibility(View.VISIBLE);
            miniPlayLayout.setScaleX(1.0f);
            miniPlayLayout.setScaleY(1.0f);
            miniPlayLayout.setTranslationY(0);
            showMiniPlay(miniPlayButton);
        } else {
            miniPlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for fresh room info and restarts the playback player only when the response passes
     * every check below; a failure does nothing, so the tap is then ignored.
     */
    private void requestRoomAndResume(final View view, final long roomId) {
        NetworkManager.getInstance().getRoomInfo(roomId,
                "Android_MainActivity",new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        ResponseLiveRoomInfo responseLiveRoomInfo =(
                                ResponseLiveRoomInfo) response;
                        handleRoomInfo(responseLiveRoomInfo);
                    }

                    public void handleRoomInfo(ResponseLiveRoomInfo infoResp) {
                        if (infoResp != null
                                && infoResp.isSuccess()
                                && infoResp.getData() != null
                                && infoResp.getData().getRoomId() > 0
                                && infoResp.getData().getStatus() == 10) {
                            MediaController.MediaPlayerControl playBackPlayer
                                    = LiveSdkDelegate.getInstance().getPlayBackPlayer();
                            // Starting only when not already playing keeps a second tap from
                            // calling start again.
                            if (playBackPlayer != null && !playBackPlayer.isPlaying()) {
                                playBackPlayer.start();
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    /**
     * Shrinks the view to 0.8 and lowers it 13dp over 100ms, then fades it out over 600ms, and
     * quits the room when the animation ends.
     */
    public void animateAndQuit(final View view) {
        Context context = view.getContext();
        ObjectAnimator ojt = ObjectAnimator.ofFloat(view, "TranslationY", DensityUtils.dipToPx(context, 13.0f));
        ObjectAnimator ojsy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
        ObjectAnimator ojsx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(ojt, ojsy, ojsx);
        set1.setDuration(100);
        ObjectAnimator ojalp = ObjectAnimator.ofFloat(view, "Alpha", 1f, 0);
        ojalp.setDuration(600);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(set1, ojalp);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hide first, then restore alpha and translation, so the next show starts from a
                // visible, unshifted view; refreshVisibility resets the scale.
                view.setVisibility(View.GONE);
                view.setAlpha(1);
                view.setTranslationY(0);
                // The room quit runs 100ms after the view is hidden, on the view's message queue.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();

                    }
                }, 100);
            }
        });
        set.start();
    }

    /**
     * Only acts when the SDK has room info; with none, the button keeps its old image and its spin
     * state.
     */
    public void showMiniPlay(final ImageView miniPlayButton) {
        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (roomInfo != null) {
            // The placeholder avatar shows until the loader puts in the user's portrait, and it
            // stays when there is no user info.
            miniPlayButton.setImageResource(R.drawable.pic_me_avatar);

            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                ImageLoader.displayImage(userInfo.getHeadPortraitUrl(), miniPlayButton);

            }
            // A new animator is built but not started; a live room always spins, while playback
            // spins only if the player is running and shows the shadow otherwise.
            startRotation(miniPlayButton);
            hideShadow();
            Logger.debug("MainPresenter","isLiveRoom:" + LiveSdkDelegate.getInstance().isLiveRoom());
            if (LiveSdkDelegate.getInstance().isLiveRoom()) {
                resumeRotation();
            } else {
                MediaController.MediaPlayerControl playBackPlayer = LiveSdkDelegate.getInstance().getPlayBackPlayer();
                if (playBackPlayer != null && playBackPlayer.isPlaying()) {
                    resumeRotation();
                } else {
                    showShadow();
                }
            }
        }
    }

    /**
     * Each call discards the old animator, which saves the angle through the cancel listener
     * before the new one is built from it.
     */
    public void startRotation(ImageView miniPlayButton) {
        stopRotation();
        // One turn every 12 seconds at a constant speed, repeated without end; for example, a
        // saved angle of 120 animates from 120 to 480.
        rotateAnimator = ObjectAnimator.ofFloat(miniPlayButton, "Rotation", rotation, 360f + rotation).setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // remember the angle so the next start continues from it
                rotation = (Float) rotateAnimator.getAnimatedValue();
            }
        });
    }

    public void resumeRotation() {
        if (rotateAnimator != null) {
            // The range is reset because rotation may have changed since the animator was built.
            rotateAnimator.setFloatValues(rotation, 360f + rotation);
            rotateAnimator.start();
        }
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            // cancel fires onAnimationCancel, which saves the angle before the field is cleared;
            // end then moves the animator to its final state.
            rotateAnimator.cancel();
            rotateAnimator.end();
            rotateAnimator = null;
        }
    }
    /**
     * No request is made when the SDK holds no room info.
     */
    public void loadRoomInfo(View miniPlayView) {
        LiveSdkDelegate delegate = LiveSdkDelegate.getInstance();
        DataLiveRoomInfo roomInfo = delegate.getDataLiveRoomInfo();
        if (roomInfo != null) {
            requestRoomAndResume(miniPlayView, roomInfo.getRoomId());
        }
    }
    public void showShadow() {
        if (playShadow != null) {
            playShadow.setVisibility(View.VISIBLE);
        }
    }

    public void hideShadow() {
        if (playShadow != null) {
            playShadow.setVisibility(View.GONE);
        }
    }
    /**
     * Taps inside the close button's bounds quit, and any other tap on the window tries to resume
     * playback.
     */
    public void onTouchUp(int x, int y) {
        if (DensityUtils.isTouchInside(closeButton, x, y)) {
            animateAndQuit(miniPlayLayout);
        } else {
            loadRoomInfo(miniPlayLayout);
        }
    }
}
