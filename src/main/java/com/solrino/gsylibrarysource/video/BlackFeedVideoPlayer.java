/*
 * Wraps the standard player as a feed video view that keeps its top and bottom overlay bars and
 * built-in progress bar hidden after every playback callback, and draws its own controls instead:
 * a swipe progress bar, a fading play icon, a spinning note disc and a volume bar. Playback goes
 * through the shared AudioPlayerManager, and seeks, pauses, resumes and plays are reported through
 * ReportManager. Loading and progress visibility can be handed to an outside
 * ExternalLoadingListener. Rotation of the texture and of the cover image both come from the video
 * width and height and the stored tvRecommendTemp, so setVideoWidth and setVideoHeight must be
 * called before setCoverImage or initRenderView, or both treat the video as portrait with no
 * rotation. The player can also enter full screen with a danmaku layer and take over playback from
 * another player.
 */
package com.solrino.gsylibrarysource.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.ToastUtil;
import com.solrino.gsylibrarysource.AudioPlayerManager;
import com.solrino.gsylibrarysource.listener.VideoShotListener;
import com.solrino.gsylibrarysource.render.BlackVideoProgressView;
import com.solrino.gsylibrarysource.render.RankListView;
import com.solrino.gsylibrarysource.utils.GsyLogger;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.app.common.analytics.log.center.FeedPresenter;
import com.solrino.kilanovel.app.common.analytics.log.center.LogCenterApi;
import com.solrino.video.report.ReportManager;
import com.solrino.kilanovel.view.LikePopView;
import com.solrino.kilanovel.view.videodisk.MusicalNoteLayout;
import com.solrino.video.helper.VideoActionListener;

public class BlackFeedVideoPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = "BlackFeedVideoPlayer";

    //feed流封面页车
    public ImageView coverImage;

    /**
     * Overlay shown by showJumpNextVideoCountdown and hidden by hideJumpNextVideo, replay or
     * resetPlayer.
     */
    private View jumpNextVideoLayout;
    /**
     * Clicking it restarts the video, hides the countdown overlay and reports a replay.
     */
    private View replayFullscreenLayout;
    private TextView jumpNextVideoText;

    /**
     * Danmaku on/off button; its icon follows the toggle result, and it is shown only in the
     * full-screen copy and hidden again on quit.
     */
    private ImageView danmakuSwitcher;

    private RelativeLayout danmakuContainer;

    /**
     * Both dimensions come only from setVideoWidth and setVideoHeight; while either is 0 or less,
     * the video counts as portrait and the texture rotation is 0.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Last value worked out by getTextureViewRotate; it keeps its old value when the dimensions
     * are unknown.
     */
    private int textureRotate = 0;
    /**
     * Swipe progress bar; setProgressAndTime decides when it is shown, and its seek listener
     * drives seeking.
     */
    private BlackVideoProgressView playProgressView;

    // 播放进度不足15秒则不显示滑动显示进度
    private int progressThreshold = 15000;

    private View bottomLine;

    public MusicalNoteLayout musicalNoteLayout;
    private ImageView playIcon;
    private ProgressBar volumeProgressBar;
    /**
     * When set, receives the loading view's visibility and the seek-time progress visibility in
     * place of this player's own handling.
     */
    private ExternalLoadingListener loadingListener;
    /**
     * Outside view hidden while the user drags the progress bar and shown again when the drag
     * ends.
     */
    private View externalControlView;
    private NoteClickListener noteClickListener;
    private LikeDoubleClickListener likeDoubleClickListener;
    /**
     * Both icon animators are built on first use and reused, so repeated calls restart one
     * animation instead of stacking new ones.
     */
    private ObjectAnimator showPlayIconAnimator;
    private ObjectAnimator hidePlayIconAnimator;
    /**
     * Time of the latest showVolumeBar call; older pending fade tasks compare against it and give
     * up.
     */
    private long lastVolumeShowTime = 0;
    private PlayerStateListener playerStateListener;
    /**
     * Supplies the Context used to find the Activity whose orientation the switch button flips.
     */
    private VideoActionListener screenSwitch;


    public BlackFeedVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BlackFeedVideoPlayer(Context context) {
        super(context);
    }

    public BlackFeedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.solrino.kilanovel.R.layout.video_layout_black_feed;
    }

    /**
     * Looks up the custom views and wires their click and seek listeners; super.initViews runs
     * first so the layout from getLayoutId is already inflated before findViewById.
     */
    @Override
    public void initViews(Context context) {
        super.initViews(context);
        bottomLine = findViewById(com.solrino.room.R.id.view_bottom_line);
        playIcon = (ImageView) findViewById(com.solrino.kilanovel.R.id.iv_play);
        volumeProgressBar = (ProgressBar) findViewById(com.solrino.kilanovel.R.id.vol_progressbar);
        playProgressView = (BlackVideoProgressView) findViewById(com.solrino.kilanovel.R.id.play_progressbar);
        playProgressView.setSeekListener(new BlackVideoProgressView.SeekListener() {

            @Override
            public void onSeekStateChanged(BlackVideoProgressView.SeekState progressState, int pos) {
                // USING is the drag in progress: outside controls and progress are hidden and a
                // seek start is reported with the current drag position.
                if (progressState == BlackVideoProgressView.SeekState.USING) {
                    if (externalControlView != null) {
                        externalControlView.setVisibility(GONE);
                    }
                    if (loadingListener != null) {
                        loadingListener.setProgressVisible(false);
                    }
                    ReportManager.getInstance().getReporter().reportSeek(pos, true);
                } else if (progressState == BlackVideoProgressView.SeekState.ENDING) {
                     if (externalControlView != null) {
                        externalControlView.setVisibility(VISIBLE);
                    }
                    if (loadingListener != null) {
                        loadingListener.setLoadingVisible(true);
                        loadingListener.setProgressVisible(true);
                    }
                    seek(pos);
                    if (AudioPlayerManager.getInstance().getMediaPlayer() != null) {
                        AudioPlayerManager.getInstance().getMediaPlayer().start();
                        setStateAndUi(2, "scrollToPlayPosition");
                        hidePlayIcon();
                    }
                    ReportManager.getInstance().getReporter().reportSeek(pos, false);
                }
            }
        });

        jumpNextVideoLayout = findViewById(com.solrino.kilanovel.R.id.ll_jump_next_video);
        replayFullscreenLayout = findViewById(com.solrino.kilanovel.R.id.ll_replay_fullscreen);
        jumpNextVideoText = (TextView) findViewById(com.solrino.kilanovel.R.id.tv_jump_next_video);
        danmakuContainer = (RelativeLayout) findViewById(com.solrino.kilanovel.R.id.rl_danmaku_container);

        replayFullscreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
                hideJumpNextVideo();
                ReportManager.getInstance().getReporter().reportReplay();
            }
        });

        danmakuSwitcher = (ImageView) findViewById(com.solrino.kilanovel.R.id.iv_danmaku_switer);
        danmakuSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleDanmaku returns the new state, so the icon always matches what the manager
                // now holds.
                if (AudioPlayerManager.getInstance().toggleDanmaku()) {
                    danmakuSwitcher.setImageResource(com.solrino.kilanovel.R.drawable.select_video_feed_danmaku_open);
                } else {
                    danmakuSwitcher.setImageResource(com.solrino.kilanovel.R.drawable.select_video_feed_danmaku_close);
                }
            }
        });

        musicalNoteLayout = (MusicalNoteLayout) findViewById(com.solrino.kilanovel.R.id.music_note_layout);
        // The toggle flag from the disc is ignored; the click is only passed on to the note
        // listener.
        musicalNoteLayout.setOnMusicalNoteClick(new MusicalNoteLayout.PlayToggleListener() {
            @Override
            public void onPlayToggle(boolean isPlaying) {
                if (noteClickListener != null) {
                    noteClickListener.onNoteClick();
                }
            }
        });

        LikePopView view = (LikePopView) findViewById(com.solrino.kilanovel.R.id.likePopView);
        view.setOnLikePopClickListenser(new LikePopView.OnLikePopClickListener() {
            @Override
            public void onSingleClick() {
                // In state 2 a single tap goes to onResumeDanmaku, which here stops the disc and
                // fades the play icon in; in every other state it acts as the play toggle.
                if (getCurrentState() == 2) {
                    onResumeDanmaku();
                } else {
                    onClickPlayToggle();
                }
            }
        });

        // Double taps are only forwarded; with no listener set they do nothing.
        view.setOnDoubleClickListener(new LikePopView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (likeDoubleClickListener != null) {
                    likeDoubleClickListener.onLikeDoubleClick();
                }
            }
        });

        coverImage = (ImageView) findViewById(com.solrino.kilanovel.R.id.thumbImage_cv);
    }

    /**
     * Drops the bitmap shown in the placeholder view and clears vpBanner when the surface goes
     * away, so a later clone shows no stale frame; the super result decides whether the texture is
     * released.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        ImageView thumbImageView = (ImageView) findViewById(com.solrino.kilanovel.R.id.iv_tmp_for_for_surface_null);
        if (thumbImageView != null) {
            thumbImageView.setImageDrawable(null);
            vpBanner = null;
        }
        return super.onSurfaceTextureDestroyed(surface);
    }



    /**
     * Called at the end of nearly every state callback below, so whatever the base class shows for
     * a state, the top bar, bottom bar and built-in progress bar end up invisible.
     */
    private void hideOverlayViews() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mProgressBar, View.INVISIBLE);
    }

    @Override
    public void onPrepareStart() {
        super.onPrepareStart();
        hideOverlayViews();
    }


    @Override
    public void onPlaying() {
        super.onPlaying();
        ReportManager.getInstance().getReporter().reportPlaying(getCurrentPositionWhenPlaying());
        hideOverlayViews();
    }


    @Override
    public void onPlayFailed() {
        super.onPlayFailed();
        hideOverlayViews();
    }




    /**
     * On completion the custom progress bar and volume bar are hidden as well and the disc stops
     * spinning.
     */
    @Override
    public void onCompleteState() {
        super.onCompleteState();
        hideOverlayViews();
        setViewShowState(playProgressView, View.INVISIBLE);
        setViewShowState(volumeProgressBar, View.GONE);
        musicalNoteLayout.setPlaying(false);
    }

    @Override
    public void onPauseState() {
        super.onPauseState();
        hideOverlayViews();
    }

    /**
     * Also hides the thumbnail layout, so the cover does not come back over the last frame.
     */
    @Override
    public void onAutoComplete() {
        super.onAutoComplete();
        hideOverlayViews();
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
    }


    @Override
    public void onPlayingPaused() {
        super.onPlayingPaused();
        ReportManager.getInstance().getReporter().reportPaused(getCurrentPositionWhenPlaying());
        hideOverlayViews();
    }

    /**
     * The swipe progress bar is hidden while buffering; setProgressAndTime shows it again once
     * loading is gone.
     */
    @Override
    public void onBufferingStart() {
        super.onBufferingStart();
        hideOverlayViews();
        setViewShowState(playProgressView, View.INVISIBLE);
    }

    @Override
    public void onBufferingEnd() {
        super.onBufferingEnd();
        hideOverlayViews();
    }


    @Override
    public void onSeekStart() {
        super.onSeekStart();
        hideOverlayViews();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        hideOverlayViews();
    }

    @Override
    public void onRotateChanged() {
        super.onRotateChanged();
        hideOverlayViews();
    }


    @Override
    public void onPlayerReleased() {
        super.onPlayerReleased();
        hideOverlayViews();
    }


    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        hideOverlayViews();
    }


    @Override
    public void onSurfaceReady() {
        super.onSurfaceReady();
        hideOverlayViews();
    }


    @Override
    public void onPlayReset() {
        super.onPlayReset();
        hideOverlayViews();
    }


    /**
     * Starts the disc, fades out the play icon and tells the shared manager that playback began.
     */
    @Override
    public void onPlayStart() {
        super.onPlayStart();
        musicalNoteLayout.setPlaying(true);
        hidePlayIcon();
        AudioPlayerManager.getInstance().notifyPlayStart();
    }


    @Override
    public void onEnterFullscreen() {
        super.onEnterFullscreen();
    }


    /**
     * Shows the raw stream volume level in a toast instead of any on-screen bar.
     */
    @Override
    public void onVolumeChanged(float currentVolumeRatio, int currentVolume) {
        ToastUtil.show("音量:" + currentVolume);
    }






    /**
     * Marks the manager as full screen before the super call builds the full-screen copy, then
     * gives that copy the danmaku layer and a visible switcher. The result must be a
     * SampleCoverVideoBlack or the cast throws ClassCastException.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreenWithDanmaku(Context context, boolean actionBar, boolean statusBar) {
        AppLogger.info("SampleCoverVideo", "startWindowFullscreen .......");
        AudioPlayerManager.getInstance().setFullscreen(true);

        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreenWithDanmaku(context, actionBar, statusBar);
        SampleCoverVideoBlack sampleVideo = (SampleCoverVideoBlack) gsyBaseVideoPlayer;

        RelativeLayout danmakuContainer = sampleVideo.getDanmakuContainer();
        if (danmakuContainer != null) {
            AudioPlayerManager.getInstance().addDanmakuView(danmakuContainer, 40);
        }
        ImageView danmakuSwitcher = sampleVideo.getDanmakuSwitcher();
        if (danmakuSwitcher != null) {
            if (AudioPlayerManager.getInstance().isDanmakuOpen()) {
                danmakuSwitcher.setImageResource(com.solrino.kilanovel.R.drawable.select_video_feed_danmaku_open);
            } else {
                danmakuSwitcher.setImageResource(com.solrino.kilanovel.R.drawable.select_video_feed_danmaku_close);
            }
            danmakuSwitcher.setVisibility(VISIBLE);
        }

        return gsyBaseVideoPlayer;
    }

    /**
     * Clears the full-screen flag and hides this player's switcher, since the button is only meant
     * for the full-screen copy.
     */
    @Override
    public void onQuitFullscreen(View oldF, final ViewGroup vp, final GSYVideoPlayer gsyVideoPlayer) {
        super.onQuitFullscreen(oldF, vp, gsyVideoPlayer);
        AudioPlayerManager.getInstance().setFullscreen(false);
        if (danmakuSwitcher != null) {
            danmakuSwitcher.setVisibility(GONE);
        }
    }

    /**
     * Shows the countdown as the number followed by the unit string, e.g. 5 and a unit of "s"
     * gives "5s".
     */
    public void showJumpNextVideoCountdown(int countdownTime) {
        String unitText = getResources().getString(com.solrino.kilanovel.R.string.jump_next_video_countdown_count);
        jumpNextVideoText.setText(countdownTime + unitText);
        jumpNextVideoLayout.setVisibility(VISIBLE);
    }

    public void hideJumpNextVideo() {
        jumpNextVideoLayout.setVisibility(INVISIBLE);
    }

    public RelativeLayout getDanmakuContainer() {
        return danmakuContainer;
    }

    public ImageView getDanmakuSwitcher() {
        return danmakuSwitcher;
    }

    public void onStartHook() {
    }

    public void onStopHook() {
    }

    /**
     * Shows the music stream volume as a percentage that fades out after 800 ms, e.g. level 7 of
     * 15 gives 7/15*100 = 46.67, cut to 46.
     */
    private void showVolumeBar() {

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volumePercent = (int) (currentVolume / (float) maxVolume * 100);

        volumeProgressBar.setVisibility(View.VISIBLE);
        volumeProgressBar.setAlpha(1f);
        volumeProgressBar.setProgress(volumePercent);

        lastVolumeShowTime = System.currentTimeMillis();
        // startTime is fixed when this task is created, just after lastVolumeShowTime; a later
        // call moves lastVolumeShowTime past it, so only the newest task fades the bar.
        volumeProgressBar.postDelayed(new Runnable() {

            private long startTime = System.currentTimeMillis();

            @Override
            public void run() {
                if (startTime < lastVolumeShowTime) {
                    return;
                }

                // 300 ms fade to alpha 0, then the bar is set to GONE after another 300 ms so it
                // no longer counts as visible in setProgressAndTime.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(volumeProgressBar, "Alpha", 1f, 0f);
                alpha.setDuration(300);
                alpha.start();
                volumeProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volumeProgressBar.setVisibility(View.GONE);
                    }
                }, 300);
            }
        }, 800);
    }


    /**
     * Reads the position straight from the shared media player, so a media player must exist when
     * this is called; getMediaPlayer is not null-checked here.
     */
    @Override
    public void onPauseRecordProgress() {
        super.onPauseRecordProgress();
        long currentPosition = AudioPlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        ReportManager.getInstance().getReporter().reportPauseProgress(currentPosition);
        musicalNoteLayout.setPlaying(false);
    }

    /**
     * Reports the resume position and also resumes the log-center reporting; the media player must
     * exist, as in onPauseRecordProgress.
     */
    @Override
    public void onResumeRecordProgress() {
        super.onResumeRecordProgress();
        long currentPosition = AudioPlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        ReportManager.getInstance().getReporter().reportResumeProgress(currentPosition);
        FeedPresenter.getInstance().getLogCenterApi().resumeReport();
        musicalNoteLayout.setPlaying(false);
    }

    @Override
    public void onResumeDanmaku() {
        super.onResumeDanmaku();
        musicalNoteLayout.setPlaying(false);
        showPlayIcon();
    }


    /**
     * Reports the toggle first, then in state 0 clears seekOnStart and starts play only when
     * seekPosition is positive and a media player exists, with any exception printed and
     * swallowed; other states use the base toggle. Either way the disc spins and the play icon
     * fades out afterwards.
     */
    @Override
    public void onClickPlayToggle() {

        ReportManager.getInstance().getReporter().reportPlayToggle(false, getCurrentPositionWhenPlaying());

        if (currentState == 0) {
            seekOnStart = 0;
            try {
                if (seekPosition > 0 && AudioPlayerManager.getInstance().getMediaPlayer() != null) {
                    startPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onClickPlayToggle();
        }

        musicalNoteLayout.setPlaying(true);
        hidePlayIcon();
    }

    /**
     * The id of the loading view is compared, not the instance; any view with that id is treated
     * as the loading view. Every view, loading included, still gets its visibility set by the
     * super call.
     */
    @Override
    public void setViewShowState(View view, int visibility) {
        // the loading view's visibility is also forwarded to the external loading listener
        if (view.getId() == mLoading.getId()){
            if (visibility == VISIBLE) {
                showExternalLoading();
            } else {
                hideExternalLoading();
            }
        }else{
            super.setViewShowState(view, visibility);
        }
        super.setViewShowState(view, visibility);
    }

    public void showExternalLoading() {
        if (loadingListener != null) {
            loadingListener.setLoadingVisible(true);
        }
    }

    public void hideExternalLoading() {
        if (loadingListener != null) {
            loadingListener.setLoadingVisible(false);
        }
    }

    public void setMusicalNoteCover(int resId) {
        if (musicalNoteLayout != null) {
            musicalNoteLayout.setImageResource(resId);
        }
    }

    /**
     * An empty or null URL hides the record and falls back to the default note drawable; otherwise
     * the record is shown and the image loaded from the URL.
     */
    public void setMusicalNoteCover(String url) {
        if (!TextUtils.isEmpty(url)) {
            musicalNoteLayout.setRecordVisible(true);
            musicalNoteLayout.setImageUrl(url);
        } else {
            musicalNoteLayout.setRecordVisible(false);
            setMusicalNoteCover(com.solrino.kilanovel.R.drawable.ic_defult_music_note);
        }
    }

    public void setOnNoteClickListener(NoteClickListener listner) {
        this.noteClickListener = listner;
    }

    public void setOnLikeDoubleClickListener(LikeDoubleClickListener listner) {
        this.likeDoubleClickListener = listner;
    }

    /**
     * Visibility is set when the fade-in starts, so the icon is visible for the whole 200 ms
     * animation.
     */
    private void showPlayIcon() {
        if (showPlayIconAnimator == null) {
            showPlayIconAnimator = ObjectAnimator.ofFloat(playIcon, "alpha", 0, 1f);
            showPlayIconAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    playIcon.setVisibility(VISIBLE);
                }
            });
            showPlayIconAnimator.setDuration(200);
        }

        showPlayIconAnimator.start();
    }

    /**
     * Visibility drops to INVISIBLE only when the 100 ms fade-out ends.
     */
    private void hidePlayIcon() {
        if (hidePlayIconAnimator == null) {
            hidePlayIconAnimator = ObjectAnimator.ofFloat(playIcon, "alpha", 1f, 0);
            hidePlayIconAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playIcon.setVisibility(INVISIBLE);
                }
            });
            hidePlayIconAnimator.setDuration(100);
        }

        hidePlayIconAnimator.start();
    }


    /**
     * Replaces the base info handling. On 701 the current state is saved in bufferingRestoreState
     * and, once mHadPlay is set and the state is neither 1 nor 0 or less, state 3 is set; 702
     * restores the saved state under the same test and resets it to -1, which marks nothing saved.
     * 10001 stores extra in tvRecommendTemp and re-applies the texture rotation; 3 calls
     * onRenderingStart.
     */
    @Override
    public void onInfo(int what, int extra) {
        GsyLogger.info("GSYVideoView onInfo what = " + what);
        if (what == 701) {
            bufferingRestoreState = currentState;
            if (mHadPlay  && (currentState != 1) && (currentState > 0)) {
                setStateAndUi(3,"onInfo 11");
            }
        } else if (what == 702) {
            if (bufferingRestoreState != -1) {
                if (mHadPlay  && (currentState != 1) && (currentState > 0)) {
                    setStateAndUi(bufferingRestoreState,"onInfo 222");
                }
                bufferingRestoreState = -1;
            }
        } else if (what == 10001) {
            tvRecommendTemp = extra;
            if (llIndicator != null) {
                llIndicator.setTextureRotation(getTextureViewRotate());
            }
            GsyLogger.info("mTextureView.setRotation mRotate = " + tvRecommendTemp);
        } else if (what == 3) {
            onRenderingStart();
        }
    }


    /**
     * Only error 12000 is handled: the video URL is reported to the log center with block reason
     * "1". Other codes are ignored here, and the super method is not called.
     */
    @Override
    public void onError(int what, int extra) {
        if (what == 12000) {
            //被封禁的视频做打点上报处理
            LogCenterApi logCenterApi = FeedPresenter.getInstance().getLogCenterApi();
            DataLogcenterM dataLogcenterM = new DataLogcenterM();
            dataLogcenterM.setVideoUrl(videoUrl);
            dataLogcenterM.setBlockReason("1");

            logCenterApi.report(dataLogcenterM);
        }
    }

    /**
     * Builds a new RankListView each time and adds the texture into tvNoticeTemp with the rotation
     * from getTextureViewRotate, so the video dimensions should be set first.
     */
    @Override
    public void initRenderView() {
        int rotate = getTextureViewRotate();
        llIndicator = new RankListView();
        llIndicator.addTextureView(getContext(), tvNoticeTemp, rotate, renderType, this);
    }

    /**
     * Returns 0 while either dimension is unknown. If tvRecommendTemp is neither 90 nor 270,
     * landscape videos get 90 and portrait ones 0; otherwise landscape videos use tvRecommendTemp
     * and portrait ones tvRecommendTemp + 90. Example: a 720x1280 video with tvRecommendTemp 90
     * gives 180; 1920x1080 with 0 gives 90.
     */
    private int getTextureViewRotate() {
        int rotate = 0;
        if (videoWidth <= 0 || videoHeight <= 0) {
            return rotate;
        }

        if (tvRecommendTemp != 90 && tvRecommendTemp != 270) {
            // 自身方向正常时
            if (isLandscapeVideo()) {
                // 横版视频
                textureRotate = 90;
            } else {
                // 竖版视频
                textureRotate = 0;
            }
        } else {
            if (isLandscapeVideo()) {
                // 横版视频
                textureRotate = tvRecommendTemp;
            } else {
                // 竖版视频
                textureRotate = tvRecommendTemp + 90;
            }
        }
        rotate = textureRotate;
        return rotate;
    }

    private int getCurrentVideoWidth() {
        return videoWidth;
    }

    private int getCurrentVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int height) {
        this.videoHeight = height;
    }

    public void setVideoWidth(int width) {
        this.videoWidth = width;
    }

    /**
     * 一进页面就需要显示封面,这里将封面页作为播放器的子容器
     */
    @Override
    public void setCoverImage( String  coverUrl, int placeholderResId) {

        // With known dimensions the cover is moved into the thumbnail layout: removeAllViews
        // clears any earlier copy, and landscape covers fill the layout rotated 90 degrees with
        // FIT_CENTER, while portrait ones keep full width, wrap height and CENTER_CROP. The image
        // is loaded only for a non-empty URL.
        if (videoWidth > 0 && videoHeight > 0) {

            if (isLandscapeVideo()) {
                mThumbImageViewLayout.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(layoutParams);
                mThumbImageViewLayout.setClipChildren(false);
                coverImage.setRotation(90);
                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mThumbImageViewLayout.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(layoutParams);
                mThumbImageViewLayout.setClipChildren(false);
                coverImage.setRotation(0);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            mThumbImageViewLayout.addView(coverImage);
            this.coverUrl = coverUrl;
            this.coverPlaceholder = placeholderResId;
            if(!TextUtils.isEmpty(coverUrl)){
                ImageLoader.displayImage(coverUrl, coverImage, placeholderResId);
            }
        } else {
            // With unknown dimensions the cover view stays where it is and only its image is
            // loaded; coverUrl and coverPlaceholder are still stored so cloneFromNormalPlayer can
            // reapply them.
            this.coverUrl = coverUrl;
            this.coverPlaceholder = placeholderResId;
            ImageLoader.displayImage(coverUrl, coverImage, placeholderResId);
        }
    }

    /**
     * Landscape means width/height above 1.1: 1920x1080 gives 1.78 and counts, 1100x1000 gives
     * exactly 1.1 and does not, and a square video is portrait.
     */
    private boolean isLandscapeVideo() {
        if (videoHeight <= 0 || videoWidth <= 0) {
            return false;
        }
        if ((videoWidth / (float) videoHeight) > 1.1f) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Takes over playback from normalPlayer: the state and video info are copied, this player
     * becomes the manager's listener while normalPlayer is kept as the last listener, and a frame
     * shot from normalPlayer is shown until this player's own texture renders.
     */
    @Override
    public void cloneFromNormalPlayer(StandardGSYVideoPlayer normalPlayer) {
        GsyLogger.debug("copyNormalToMyself begin  " + this);
        if (normalPlayer != null) {
            currentState = AudioPlayerManager.getInstance().getLastState();
            cloneVideoInfo(normalPlayer, this);

            AudioPlayerManager.getInstance().setListener(this);
            AudioPlayerManager.getInstance().setLastListener(normalPlayer);

            final int fromRotate = normalPlayer.tvRecommendTemp;
            final int rotate = this.tvRecommendTemp;

            normalPlayer.taskShotPic(new VideoShotListener() {
                @Override
                public void onShot(Bitmap bitmap) {
                    GsyLogger.info("copyNormalToMyself taskShotPic success setBackgroundDrawable fromRotate = " + tvRecommendTemp + " this.rotate = " + rotate);
                    // The shot is rotated by normalPlayer's rotation read before the callback, so
                    // later changes to its tvRecommendTemp do not affect it.
                    vpBanner = rotateBitmap(bitmap, fromRotate);
                }
            });

            // vpBanner is read right after taskShotPic is requested; whether it holds this call's
            // shot or an earlier one depends on when onShot is invoked.
            if (vpBanner != null && !vpBanner.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(vpBanner);
                drawable.setAntiAlias(true);
                ImageView mIvMark = (ImageView) findViewById(com.solrino.kilanovel.R.id.iv_tmp_for_for_surface_null);

                // The placeholder image turns 90 degrees for landscape videos, matching the cover
                // rotation in setCoverImage.
                if (isLandscapeVideo()) {
                    mIvMark.setRotation(90);
                } else {
                    mIvMark.setRotation(0);
                }
                mIvMark.setScaleType(ImageView.ScaleType.FIT_CENTER);

                mIvMark.setImageDrawable(drawable);
            }

            // Empties normalPlayer's texture container before initRenderView adds a texture for
            // this player.
            if (normalPlayer.tvNoticeTemp != null && normalPlayer.tvNoticeTemp.getChildCount() > 0) {
                normalPlayer.tvNoticeTemp.removeAllViews();
            }
            initRenderView();
            startTimeMillis = System.currentTimeMillis();

            if (videoAllCallBack != null) {
                GsyLogger.debug("copyNormalToMyself over mVideoAllCallBack != null " + this);
            }

            setCoverImage(this.coverUrl, coverPlaceholder);

        }
    }

    /**
     * The swipe bar is shown only when progress is positive, the total is above progressThreshold
     * and neither the loading view nor the volume bar is visible. Example: a 12000 ms video stays
     * hidden, a 20000 ms one shows. Its position is only updated while it lacks focus.
     */
    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (progress > 0 && totalTime > progressThreshold && mLoading.getVisibility() != VISIBLE && volumeProgressBar.getVisibility() != VISIBLE) {
            if (playProgressView.getVisibility() != VISIBLE) {
                playProgressView.setVisibility(View.VISIBLE);
            }
            if (!playProgressView.hasFocus()) {
                playProgressView.setProgress(progress, totalTime);
            }
        } else {
            playProgressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops and hides the disc together with the bottom line and play icon; showMusicalNote brings
     * back the disc and line but not the icon.
     */
    public void hideMusicalNote() {
        musicalNoteLayout.setPlaying(false);
        musicalNoteLayout.setVisibility(View.INVISIBLE);
        bottomLine.setVisibility(View.INVISIBLE);
        playIcon.setVisibility(View.INVISIBLE);
    }

    public void showMusicalNote() {
        musicalNoteLayout.setPlaying(true);
        musicalNoteLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
    }

    public void setExtenalLoading(ExternalLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setExternalControlView(View view) {
        externalControlView = view;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.playerStateListener = listener;
    }

    /**
     * The feed's helper for the screen it runs in: the switch button turns that screen to
     * landscape (full screen) and back, and the state listener is told.
     */
    public void setScreenSwitch(VideoActionListener actionListener) {
        this.screenSwitch = actionListener;
        findViewById(com.solrino.kilanovel.R.id.iv_screen_switch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenSwitch == null || !(screenSwitch.getContext() instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) screenSwitch.getContext();
                boolean landscape = activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (playerStateListener != null) {
                    playerStateListener.onFullscreenChanged(!landscape);
                }
            }
        });
    }

    /** The share button of the landscape (full screen) player. */
    public View getLandScreenShare() {
        return findViewById(com.solrino.kilanovel.R.id.iv_land_screen_share);
    }

    /** Shows the landscape share button only while the screen is landscape. */
    public void setLandscape(boolean landscape) {
        getLandScreenShare().setVisibility(landscape ? VISIBLE : GONE);
    }

    /** 0 while the player's item is shown, 1 once it is hidden: a hidden player pauses. */
    public void setPlayerState(int state) {
        if (state == 1) {
            onVideoPause();
        }
    }

    /** Clears what the last play left on the player (the next-video countdown, the play icon and the swipe progress) and plays its video. */
    public void resetPlayer() {
        hideJumpNextVideo();
        playIcon.setVisibility(INVISIBLE);
        playProgressView.setVisibility(INVISIBLE);
        startPlay();
    }

    /**
     * onSmallWidgetChanged is declared for callers; this player only calls onFullscreenChanged.
     */
    public interface PlayerStateListener {
        void onFullscreenChanged(boolean inFullScreen);

        void onSmallWidgetChanged(boolean inWidget);
    }

    /**
     * setLoadingVisible follows the loading view and seek release; setProgressVisible is switched
     * off during a drag and on at its end.
     */
    public interface ExternalLoadingListener {

        void setLoadingVisible(boolean visible);

        void setProgressVisible(boolean visible);
    }

    public interface NoteClickListener {
        void onNoteClick();
    }

    public interface LikeDoubleClickListener {
        void onLikeDoubleClick();
    }
}
