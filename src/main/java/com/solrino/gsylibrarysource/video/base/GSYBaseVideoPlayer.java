// Stand-in for the GSY video player library's base player: plays through PlayerManager's MediaPlayer on a TextureView.
package com.solrino.gsylibrarysource.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.listener.FrameShotCallback;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.listener.VideoShotListener;
import com.solrino.gsylibrarysource.render.RankListView;
import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.VideoListener;

import java.lang.ref.WeakReference;

/**
 * A player view with the state hooks subclasses override, the progress of the video, and the
 * full-screen copy of itself shown over the activity.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    /**
     * The buffering state, numbered between PLAYING (2) and PAUSE (5) of the base constants;
     * dispatchState calls onBufferingEnd whenever the view leaves it.
     */
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;

    /**
     * The one full-screen copy shown at a time, across all activities, held weakly so a view of a
     * finished activity can still be collected; startWindowFullscreenWithDanmaku sets it and
     * quitFullscreen clears it.
     */
    private static WeakReference<GSYBaseVideoPlayer> fullscreenPlayer;

    /**
     * Found in findBaseViews; each is null when the layout lacks its id.
     */
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mProgressBar;
    protected View mLoading;
    protected RelativeLayout mThumbImageViewLayout;
    protected AudioManager audioManager;

    /** Whether this view has played since it was set up. */
    protected boolean mHadPlay;
    /** The state to return to when buffering ends, -1 when none is kept. */
    protected int bufferingRestoreState = -1;
    /** Rotation of the video frames, as the stream tells. */
    public int tvRecommendTemp;
    /** The container the render view goes in, and the render view. */
    public ViewGroup tvNoticeTemp;
    protected RankListView llIndicator;
    protected int renderType;
    /** The last frame, shown while the surface is away. */
    protected Bitmap vpBanner;
    /**
     * Set by the standard player's startPlayLogic and passed on by cloneVideoInfo.
     */
    protected String videoUrl;
    protected String coverUrl;
    protected int coverPlaceholder;
    protected long seekPosition;
    protected long startTimeMillis;
    protected SimplePlayerListener videoAllCallBack;
    protected VideoListener progressListener;
    /**
     * Set by the Boolean constructor only after super returns, so initViews, which runs inside
     * super, still sees false.
     */
    protected boolean ifCurrentIsFullscreen;

    /**
     * On a full-screen copy, the player it was made from; held weakly, so the copy does not keep
     * that player alive.
     */
    private WeakReference<GSYBaseVideoPlayer> normalPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        // Runs after super, so the layout is already inflated and initViews has already run.
        findBaseViews(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        findBaseViews(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // A null flag counts as not full screen.
        ifCurrentIsFullscreen = fullFlag != null && fullFlag;
        findBaseViews(context);
    }

    private void findBaseViews(Context context) {
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mProgressBar = findViewById(R.id.progress);
        mLoading = findViewById(R.id.loading);
        View thumb = findViewById(R.id.thumb);
        // The thumb is kept here only when it is a RelativeLayout; any other view type leaves this
        // null.
        mThumbImageViewLayout = thumb instanceof RelativeLayout ? (RelativeLayout) thumb : null;
        // The same container the standard player puts its TextureView in; currentFrame searches
        // it.
        tvNoticeTemp = surfaceContainer;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Only a full-screen copy shows and wires the back button, and there a tap leaves full
        // screen.
        if (ifCurrentIsFullscreen && backButton != null) {
            backButton.setVisibility(VISIBLE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitFullscreen();
                }
            });
        }
    }

    /** Moves the view to the state and tells the hook of it; reason is for the log. */
    public abstract void setStateAndUi(int state, String reason);

    /** Called by setStateAndUi with the state before the change. */
    protected void dispatchState(int oldState, int state) {
        // Fires on any change away from buffering, before the new state's hook: going from 3 to 2
        // calls onBufferingEnd and then onPlaying, while setting 3 again only repeats
        // onBufferingStart.
        if (oldState == CURRENT_STATE_PLAYING_BUFFERING_START && state != oldState) {
            onBufferingEnd();
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onPlayReset();
                break;
            case CURRENT_STATE_PREPAREING:
                onPrepareStart();
                break;
            case CURRENT_STATE_PLAYING:
                // Set on every entry to playing and never cleared here.
                mHadPlay = true;
                onPlaying();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onBufferingStart();
                break;
            case CURRENT_STATE_PAUSE:
                // Pause runs two hooks, the state hook first.
                onPauseState();
                onPlayingPaused();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onCompleteState();
                break;
            case CURRENT_STATE_ERROR:
                onPlayFailed();
                break;
            default:
                break;
        }
    }

    /** State hooks, for subclasses. */
    public void onPlayReset() {
    }

    public void onPrepareStart() {
    }

    public void onPlaying() {
    }

    public void onPlayStart() {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    public void onPauseState() {
    }

    public void onPlayingPaused() {
    }

    public void onCompleteState() {
    }

    public void onAutoComplete() {
    }

    public void onPlayFailed() {
    }

    public void onSeekStart() {
    }

    public void onSeekComplete() {
    }

    public void onRotateChanged() {
    }

    public void onVideoSizeChanged() {
    }

    public void onSurfaceReady() {
    }

    public void onRenderingStart() {
    }

    public void onPlayerReleased() {
    }

    public void onEnterFullscreen() {
    }

    public void onPauseRecordProgress() {
    }

    public void onResumeRecordProgress() {
    }

    public void onVolumeChanged(float currentVolumeRatio, int currentVolume) {
    }

    /** Info of the stream: 701 and 702 buffering start and end, 10001 the frames' rotation. */
    public void onInfo(int what, int extra) {
    }

    /** Starts, pauses or resumes, as a tap on the video does. */
    public void onClickPlayToggle() {
        // Goes straight to onControlClick with this view, so no outside click listener is asked.
        onControlClick(this);
    }

    /** A tap while the video plays: it pauses. */
    public void onResumeDanmaku() {
        onVideoPause();
    }

    public void startPlayLogic() {
    }

    public void startPlay() {
        startPlayLogic();
    }

    public void onVideoPause() {
    }

    /** Puts the render view in tvNoticeTemp. */
    public void initRenderView() {
    }

    /**
     * Both hooks run around the request itself, so onSeekComplete follows as soon as seekTo
     * returns.
     */
    public void seek(int position) {
        onSeekStart();
        PlayerManager.getInstance().seekTo(position);
        onSeekComplete();
    }

    /**
     * Only PLAYING counts; buffering and paused views give false.
     */
    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The played and buffered percents, and the position and length in milliseconds. */
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Called from the standard player's poll while playing; mProgressBar is the layout's
        // progress view, separate from the bottom bar.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (progressListener != null) {
            progressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
    }

    public void setOnVideoProgressChangedListener(VideoListener listener) {
        // A single listener: setting another replaces it, and null stops the reports.
        progressListener = listener;
    }

    /** The cover shown until the video plays. */
    public void setCoverImage(String coverUrl, int placeholderResId) {
        // Kept even when the cover view is missing, so cloneVideoInfo can pass it on.
        this.coverUrl = coverUrl;
        this.coverPlaceholder = placeholderResId;
        // Looked up by id on each call; nothing is loaded unless the view is an ImageView.
        View cover = findViewById(R.id.iv_gsy_cover);
        if (cover instanceof ImageView) {
            ImageLoader.displayImage(coverUrl, (ImageView) cover, placeholderResId);
        }
    }

    /** Takes over the video of another player, e.g. the one of a list this page came from. */
    public void cloneFromNormalPlayer(StandardGSYVideoPlayer normalPlayer) {
        cloneVideoInfo(normalPlayer, this);
    }

    /**
     * Listeners are shared by reference, so both players report to the same objects afterwards.
     */
    protected void cloneVideoInfo(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.videoUrl = from.videoUrl;
        to.coverUrl = from.coverUrl;
        to.coverPlaceholder = from.coverPlaceholder;
        to.tvRecommendTemp = from.tvRecommendTemp;
        to.mHadPlay = from.mHadPlay;
        to.videoAllCallBack = from.videoAllCallBack;
        to.progressListener = from.progressListener;
        // Options and position move only between standard players, through cloneStateFrom, whose
        // setUp also replaces the target's listener with the source's.
        if (from instanceof StandardGSYVideoPlayer && to instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) to).cloneStateFrom((StandardGSYVideoPlayer) from);
        }
    }

    /** Gives the frame on screen now, or null when there is none. */
    public void taskShotPic(VideoShotListener listener) {
        // The listener is called even when there is no frame, so it must not be null.
        listener.onShot(currentFrame());
    }

    public void captureFrame(FrameShotCallback callback) {
        callback.onFrameCaptured(currentFrame());
    }

    /**
     * Takes the first TextureView child of tvNoticeTemp whose surface is available; null when
     * there is no container, no such child, or none ready.
     */
    private Bitmap currentFrame() {
        if (tvNoticeTemp != null) {
            for (int i = 0; i < tvNoticeTemp.getChildCount(); i++) {
                View child = tvNoticeTemp.getChildAt(i);
                if (child instanceof TextureView && ((TextureView) child).isAvailable()) {
                    return ((TextureView) child).getBitmap();
                }
            }
        }
        return null;
    }

    protected Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, return the same bitmap; 90, for example, gives a
        // new filtered bitmap with width and height swapped.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /**
     * Gives the same answer as isIfCurrentIsFullscreen.
     */
    public boolean isFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean fullscreen) {
        ifCurrentIsFullscreen = fullscreen;
    }

    /**
     * Shows a full-screen copy of this player over the activity, playing on. actionBar and
     * statusBar say whether those stay; the copy covers the content view.
     */
    public GSYBaseVideoPlayer startWindowFullscreenWithDanmaku(Context context, boolean actionBar, boolean statusBar) {
        // context must lead to an Activity through its ContextWrapper chain; the copy goes into
        // the activity's content frame.
        Activity activity = scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Built with fullFlag true, so its back button leaves full screen.
        SampleCoverVideoBlack full = new SampleCoverVideoBlack(activity, true);
        if (this instanceof StandardGSYVideoPlayer) {
            // Only a standard player passes its video info; for other subclasses the copy gets the
            // state alone.
            full.cloneFromNormalPlayer((StandardGSYVideoPlayer) this);
        }
        // Set directly rather than through setStateAndUi, so no hooks or view updates run for it
        // here; the cast on the next line is needed because a private field of this class cannot
        // be reached through a subclass-typed reference.
        full.currentState = currentState;
        ((GSYBaseVideoPlayer) full).normalPlayer = new WeakReference<GSYBaseVideoPlayer>(this);
        // Added last, so it is drawn over the rest of the content.
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = new WeakReference<GSYBaseVideoPlayer>(full);
        // The manager remembers its previous listener, then sends its events to the copy.
        PlayerManager.getInstance().setLastListener(PlayerManager.getInstance().getListener());
        PlayerManager.getInstance().setListener(full);
        // Runs after the listener switch, so when the copy's texture becomes available, the
        // listener check in onSurfaceTextureAvailable passes for the copy.
        full.initRenderView();
        // The hook runs on the original player, not on the copy.
        onEnterFullscreen();
        return full;
    }

    /** Leaves full screen: the copy goes and the player it came from takes the video back. */
    public void quitFullscreen() {
        // null when this view was not made by startWindowFullscreenWithDanmaku or its original has
        // been collected.
        GSYBaseVideoPlayer normal = normalPlayer == null ? null : normalPlayer.get();
        // Read before any removal, while this copy is still attached.
        ViewGroup parent = (ViewGroup) getParent();
        // Cleared in both cases, so getFullscreenPlayer returns null from here on.
        fullscreenPlayer = null;
        // Without an original, the copy is simply taken off its parent and playback is not handed
        // back.
        if (normal != null && this instanceof GSYVideoPlayer) {
            normal.onQuitFullscreen(this, parent, (GSYVideoPlayer) this);
        } else if (parent != null) {
            parent.removeView(this);
        }
    }

    /** The full-screen copy oldF, in vp, ends; this player goes on from the state of gsyVideoPlayer. */
    public void onQuitFullscreen(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (vp != null) {
            vp.removeView(oldF);
        }
        // Takes the copy's state; for example, a copy paused while full screen leaves this player
        // paused.
        currentState = gsyVideoPlayer.getCurrentState();
        // Listener first, so the texture check in onSurfaceTextureAvailable passes for this view
        // again.
        PlayerManager.getInstance().setListener(this);
        // Re-adds this player's TextureView if it was detached; one that is still attached stays
        // as it is.
        initRenderView();
        // The state value is unchanged, so onBufferingEnd does not fire, but the cover, start
        // button, progress poll and state hook are all applied again.
        setStateAndUi(currentState, "onQuitFullscreen");
    }

    /** The full-screen player shown over the activity of context, or null. */
    public static GSYBaseVideoPlayer getFullscreenPlayer(Context context) {
        GSYBaseVideoPlayer player = fullscreenPlayer == null ? null : fullscreenPlayer.get();
        // Activities are compared by identity, so a player made in another activity is hidden; if
        // neither context leads to an Activity, both are null and the player is returned.
        if (player == null || scanForActivity(context) != scanForActivity(player.getContext())) {
            return null;
        }
        return player;
    }

    public static boolean isFullscreenShowing(FragmentActivity activity) {
        return getFullscreenPlayer(activity) != null;
    }

    /** The small floating player over the activity; these players open none. */
    public static GSYBaseVideoPlayer findSmallWindow(Activity activity) {
        // Always null.
        return null;
    }

    protected static Activity scanForActivity(Context context) {
        Context current = context;
        // Walks base contexts from the given one until it finds an Activity; returns null when the
        // chain ends at a context that is not a ContextWrapper.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
    /**
     * Alias of getFullscreenPlayer.
     */
    public static GSYBaseVideoPlayer getFullWindowPlayer(Context context) {
        return getFullscreenPlayer(context);
    }

    public static boolean isFullScreen(FragmentActivity activity) {
        return isFullscreenShowing(activity);
    }
}
