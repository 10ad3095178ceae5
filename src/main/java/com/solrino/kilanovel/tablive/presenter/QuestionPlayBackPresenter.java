/*
 * Drives the playback screen for a shared question's answer audio, along with following the person
 * who answered. loadQuestion resets any playback, fetches the question, stores its video URL and
 * answerer uid, and calls togglePlayback. On the first call togglePlayback creates and prepares a
 * UXAudioPlayer; after that it alternates between pause and resume. While playing, progressHandler
 * reposts itself every 300 ms to push the current position to the view, and an ObjectAnimator
 * spins the host head image, saving its angle on cancel so a resume continues from there. The
 * presenter is also the SeekBar listener: it suspends updates while the user drags and seeks on
 * release.
 */
package com.solrino.kilanovel.tablive.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solrino.base.bean.data.DataShareQuestionInfo;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseShareQuestionInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.common.QuestionShareSingleton;
import com.solrino.kilanovel.tablive.QuestionPlaybackView;
import com.solrino.kilanovel.tablive.act.QuestionPlayBackActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.UXAudioPlayer;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

public class QuestionPlayBackPresenter extends BasePresenter<QuestionPlaybackView> implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "QuestionPlayBackPresenter";
    private static final int PROGRESS_INTERVAL_MS = 300;

    private UXAudioPlayer player;
    private ObjectAnimator rotateAnimator;
    /**
     * Angle in degrees where the last cancel stopped the head image; the next start or resume
     * spins from it to it plus 360.
     */
    private float rotation;
    /**
     * Set by setAnswerUid or from the loaded question; it is the target of follow checks, the
     * fan-group join and opening the profile.
     */
    private long userId;
    private String videoUrl = "";
    /**
     * Intended play state, flipped by togglePlayback and set true once prepared; isPlaying also
     * requires a non-null player.
     */
    private boolean playing;
    /**
     * True from touch start to touch release on the SeekBar; the handler skips updates meanwhile
     * so the bar is not moved under the user's finger.
     */
    private boolean seeking;
    private boolean progressEnabled = true;
    private boolean resumeOnReturn;

    /**
     * Reposts itself before any check, so once started the tick keeps running even while seeking
     * or with no player, until pause, reset or release removes its messages.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressHandler.sendEmptyMessageDelayed(0, PROGRESS_INTERVAL_MS);
            if (seeking || player == null) {
                return;
            }
            int duration = player.getCurrentPosition();
            // Set to true in onPrepared and after a user seek, so the timer keeps moving the bar.
            if (progressEnabled) {
                getUI().setProgressVisible(false);
                getUI().setProgress(duration, TimeUtils.formatTime(duration));
            }
        }
    };

    /**
     * 回答者（主播）的 uid，关注和头像点击都针对他
     */
    public void setAnswerUid(long uid) {
        userId = uid;
    }

    /**
     * 请求关注状态
     */
    public void checkFollowStatus(long uid) {
        // When the viewer is the answerer no request is made, and the view gets true directly.
        long localUid = LoginInfoManager.getInstance().getUid();
        if (localUid == uid) {
            getUI().setFollowVisible(true);
            return;
        }
        NetworkManager.getInstance().requestFollowStatus(localUid, uid, "Android_QuestionPlayBackActivity", new
                ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onRelationLoaded((ResponseRelation) response);
                    }

                    public void onRelationLoaded(ResponseRelation response) {

                        if (response != null && response.isSuccess()) {
                            if (!getUI().isDestoryed()) {
                                getUI().setFollowVisible(response.getData().isFollow());
                            }

                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!getUI().isDestoryed()) {
                            getUI().setFollowVisible(false);
                        }
                    }
                }
        );
    }

    public void joinFanGroup() {
        NetworkManager.getInstance().requestJoinGroup(userId, "Android_QuestionPlayBackActivity", new
                ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onJoinGroupLoaded((ResponseJoinGroupMsgData) response);
                    }

                    public void onJoinGroupLoaded(ResponseJoinGroupMsgData response) {

                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            getUI().setFollowVisible(false);
                            return;
                        }
                        // A successful response counts as joined. The toast shows only for group
                        // type 1 with a non-null message.
                        getUI().setFollowVisible(true);
                        GuideOpenNotificationDialog.start(getContext());

                        if (response.getData() != null && response.getData()
                                .getGroupType() == 1) {
                            if (response.getData().getToastMessage() != null) {
                                ToastUtils.show(response.getData().getToastMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!getUI().isDestoryed()) {
                            getUI().setFollowVisible(false);
                        }
                    }
                }
        );
    }

    public void loadQuestion(long questionId) {
        // Reset first so a previous question's player, tick and spin do not keep running while the
        // new question loads.
        resetPlayback();
        NetworkManager.getInstance().requestShareQuestion(
                questionId, "Android_QuestionPlayBackActivity", new ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onQuestionLoaded((ResponseShareQuestionInfo) response);
                    }

                    public void onQuestionLoaded(ResponseShareQuestionInfo response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            DataShareQuestionInfo shareQuestionInfo = response.getData();
                            if (shareQuestionInfo != null) {
                                getUI().showShareQuestionInfo(shareQuestionInfo);
                                // Both values are overwritten from the response, replacing any uid
                                // given to setAnswerUid; togglePlayback then builds a fresh player
                                // because resetPlayback cleared the old one.
                                videoUrl = shareQuestionInfo.getQuestionInfo().getVideoUrl();
                                userId = shareQuestionInfo.getQuestionAnswer().getUid();
                                togglePlayback();
                            }
                        } else {
                            getUI().setProgressVisible(false);
                            getUI().showLoadError();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!getUI().isDestoryed()) {
                            // 展示错误界面
                            getUI().setProgressVisible(false);
                            getUI().showLoadError();
                        }
                    }
                }
        );
    }

    public void openAuthorProfile() {
        // Consumed in onUIResume, so the follow state is queried again once this screen comes back
        // from the profile.
        resumeOnReturn = true;
        UserOtherProfileActivity.start(getContext(), userId);
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        // Runs once per profile visit because the flag is cleared right after the check.
        if (resumeOnReturn) {
            checkFollowStatus(userId);
            resumeOnReturn = false;
        }

    }

    private void startRotation() {
        ImageView view = getUI().getHostHeadView();
        // A new animator is built on each prepare: 12000 ms per full turn, linear and repeating
        // forever, starting from the saved angle.
        rotateAnimator = ObjectAnimator.ofFloat(view, "Rotation", rotation, rotation + 360)
                .setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Saves where the spin stopped so resumeRotation continues from this angle instead
                // of snapping back to the start.
                rotation = (Float) rotateAnimator.getAnimatedValue();
            }
        });
        rotateAnimator.start();
    }

    private void resumeRotation() {
        if (rotateAnimator != null) {
            // Re-targets the existing animator from the saved angle; before the first prepare
            // rotateAnimator is null and nothing happens.
            rotateAnimator.setFloatValues(rotation, rotation + 360);
            rotateAnimator.start();
        }
    }

    public void releasePlayer() {
        if (progressHandler != null) {
            // Pending ticks are removed before the handler is dropped, so no queued message can
            // fire against a released player.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (player != null) {
            player.stop();
            player.setDetached(true);
            player.release();
            player = null;
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (rotateAnimator != null) {
            // Stops the endless spin so it does not keep animating a view whose screen is gone.
            rotateAnimator.end();
            rotateAnimator = null;
        }
    }

    public void requestVideoPlayback(long questionId) {
        getUI().setProgressVisible(true);
        // The cast means this works only when the bound view is that activity; the spinner and
        // popup are hidden whichever way the share ends.
        QuestionShareSingleton.getInstance().shareQuestion((QuestionPlayBackActivity) getUI(),
                questionId, false, "Android_QuestionPlayBackActivity",
                new QuestionShareSingleton.ShareListener() {
                    @Override
                    public void onSuccess() {
                        getUI().setProgressVisible(false);
                        getUI().setPopupVisible(false);
                    }

                    @Override
                    public void onFailure() {
                        getUI().setProgressVisible(false);
                        getUI().setPopupVisible(false);
                    }
                });
    }

    public boolean isPlaying() {
        return player != null && playing;
    }

    public void togglePlayback() {
        // With no URL nothing can play, which covers calls before loadQuestion succeeds or a
        // question without a URL.
        if (TextUtils.isEmpty(videoUrl)) {
            getUI().showLoadError();
            return;
        }
        // On the first call, or after a reset, a new player is built and prepared; all listeners
        // are attached before setVideoPath starts loading.
        if (player == null) {
            getUI().setKeepScreenOn(true);
            getUI().setProgressVisible(true);
            player = new UXAudioPlayer(getContext());
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Ignores a preparation that completes after the player was already reset or
                    // released.
                    if (player != null) {
                        progressEnabled = true;
                        seeking = false;
                        final int duration = player.getDuration();
                        final String totalTime = TimeUtils.formatTime(duration);
                        if (getUI().isDestoryed()) {
                            return;
                        }
                        // Starts the 300 ms position tick; the first message is handled
                        // immediately.
                        progressHandler.sendEmptyMessage(0);
                        startRotation();
                        // The player is expected to start on its own once prepared, so playing is
                        // set to true.
                        playing = true;
                        getUI().setPlayState(playing);
                        getUI().setMaxProgress(duration, totalTime);
                        getUI().setProgressVisible(false);

                    }
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Logger.debug(TAG, "onError what:" + what + "; extra:" + extra);
                    // Returning true marks errors and info events as handled; errors reset the
                    // playback and show the load error.
                    resetPlayback();
                    if (!getUI().isDestoryed()) {
                        getUI().showLoadError();
                    }
                    return true;
                }
            });
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    Logger.debug(TAG, "onInfo what = " + what + " extra = " + extra);
                    return true;
                }
            });
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    Logger.debug(TAG, "onCompleted.");
                    resetPlayback();
                }
            });
            player.setVideoPath(videoUrl, 5);
            player.setLog(true);
        } else {
            // Pausing stops the tick and cancels the spin, whose cancel listener saves the angle;
            // resuming restarts both from where they stopped.
            if (playing) {
                player.pause();
                getUI().setKeepScreenOn(false);
                progressHandler.removeCallbacksAndMessages(null);
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
            } else {
                player.start();
                getUI().setKeepScreenOn(true);
                progressHandler.sendEmptyMessage(0);
                resumeRotation();
            }
            // Flipped after the branch so the view receives the new state.
            playing = !playing;
            getUI().setPlayState(playing);
        }
    }

    /**
     * The player is stopped, released and set to null, and the URL is kept so
     * togglePlayback can play it again.
     */
    private void resetPlayback() {
        progressHandler.removeCallbacksAndMessages(null);
        playing = false;
        // The bar returns to 0 because the next togglePlayback creates a new player that starts
        // from the beginning.
        getUI().setProgress(0, TimeUtils.formatTime(0L));
        getUI().setKeepScreenOn(false);
        getUI().setPlayState(false);
        getUI().setProgressVisible(false);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks the handler's updates until the drag ends.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no player there is nothing to seek, so releasing the bar starts a fresh playback
        // from the beginning instead.
        if (player == null) {
            togglePlayback();
        } else {
            progressEnabled = true;
            seeking = false;
            // The bar's max came from getDuration in onPrepared, so its value seeks directly; e.g.
            // a thumb dropped at 45000 seeks there and the label shows that time at once rather
            // than on the next tick.
            player.seekTo(seekBar.getProgress());
            getUI().setProgress(seekBar.getProgress(), TimeUtils.formatTime(seekBar.getProgress()));
            // A seek made while paused also resumes playback.
            if (!playing) {
                togglePlayback();
            }
        }
    }
}
