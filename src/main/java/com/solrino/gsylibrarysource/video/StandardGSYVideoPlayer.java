/*
 * Drives one on-screen video through the shared PlayerManager. startPlayLogic stores the URL,
 * moves to the preparing state, attaches a TextureView and asks the manager to prepare, passing
 * this view. The manager's callbacks then move the view on through setStateAndUi, which shows or
 * hides the cover and start button, starts or stops a half-second progress poll, and hands the
 * change to the base class's hooks. The surface reaches the manager right after prepare or later
 * from onSurfaceTextureAvailable, but only while this view is the manager's listener. Events also
 * go to the SimplePlayerListener from the options.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.listener.BitmapCallback;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;

/**
 * A video view: the cover until it plays, then the video on the shared player, with a progress bar
 * and the video's length. What it plays comes from PlayerOptions.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer implements TextureView.SurfaceTextureListener {

    /**
     * Delay between progress polls, in milliseconds, so the bars and time update twice a second
     * while playing.
     */
    private static final long PROGRESS_INTERVAL = 500;

    public ImageView coverImage;
    public ProgressBar bottomProgressBar;
    public TextView totalTimeText;
    /** The length of the video, the same view as totalTimeText. */
    public TextView durationView;
    /**
     * Told of this player's events; set from the options.
     */
    public SimplePlayerListener playerListener;
    /**
     * Where the next start begins, in milliseconds.
     */
    public long seekOnStart;

    protected PlayerOptions options;
    private TextureView textureView;
    private Surface surface;
    private int bufferedPercent;

    /**
     * Polls the shared player while this view plays. The percent uses long arithmetic, so position
     * times 100 cannot overflow int; for example, 30000 ms of 120000 ms gives 25. The bars and the
     * listener are updated only once the duration is above 0.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long duration = PlayerManager.getInstance().getDuration();
            if (currentState == CURRENT_STATE_PLAYING && duration > 0) {
                long position = getCurrentPositionWhenPlaying();
                int percent = (int) (position * 100 / duration);
                if (bottomProgressBar != null) {
                    bottomProgressBar.setProgress(percent);
                }
                setProgressAndTime(percent, bufferedPercent, (int) position, (int) duration);
            }
            // Reschedules itself even while the duration is still 0, so polling goes on until the
            // length is known; setStateAndUi removes it for any other state, which ends the loop.
            if (currentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Runs inside the base constructor, before this class's field initializers; these fields
        // have none, so the values found here stay.
        coverImage = findViewById(R.id.iv_gsy_cover);
        bottomProgressBar = findViewById(R.id.bottom_progressbar);
        totalTimeText = findViewById(R.id.total);
        durationView = totalTimeText;
    }

    public void setUp(PlayerOptions options) {
        // Keeps what options.copy() returns rather than the caller's object, while the listener is
        // read from the argument; calling setUp again replaces both but does not stop or restart
        // playback.
        this.options = options.copy();
        this.playerListener = options.getListener();
    }

    public PlayerOptions getOptions() {
        return options;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Before setUp this gives 0, and the other option getters give null or 0.
     */
    public long getVideoRespId() {
        return options == null ? 0 : options.getVideoId();
    }

    public DataHomeVideoContent getDataHomeVideoContent() {
        return options == null ? null : options.getVideoInfo();
    }

    public String getPlayUrl() {
        return options == null ? null : options.getUrl();
    }

    public void loadCoverImage(String url, int placeholder) {
        if (coverImage != null) {
            ImageLoader.displayImage(url, coverImage, placeholder);
        }
    }

    /**
     * Only playing and paused views report a position; preparing, completed or errored ones give
     * 0. The value comes from the manager's single MediaPlayer, so it is that player's position,
     * whichever view shows it.
     */
    public long getCurrentPositionWhenPlaying() {
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) {
            return 0;
        }
        return PlayerManager.getInstance().getMediaPlayer() == null ? 0
                : PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
    }

    /**
     * Plays the video of the options from seekOnStart.
     */
    public void startPlayLogic() {
        String url = getPlayUrl();
        // With no URL nothing changes: the state, cover and start button stay as they were.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Stored in the base class so cloneVideoInfo can pass it to a full-screen copy.
        videoUrl = url;
        startTimeMillis = System.currentTimeMillis();
        // Entering preparing shows the cover and hides the start button, and onControlClick
        // ignores taps in this state, so a second tap cannot prepare twice.
        setStateAndUi(CURRENT_STATE_PREPAREING, "startPlayLogic");
        // The TextureView must be in the container for its surface to be created; if a live
        // surface already exists it is handed over just below, and otherwise
        // onSurfaceTextureAvailable does it.
        initRenderView();
        PlayerManager.getInstance().prepare(url, this);
        if (surface != null) {
            PlayerManager.getInstance().setDisplay(surface);
        }
    }

    public void onVideoPause() {
        // Only a playing view pauses; in any other state the call does nothing and no listener is
        // told.
        if (currentState == CURRENT_STATE_PLAYING) {
            PlayerManager.getInstance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE, "onVideoPause");
            onPauseRecordProgress();
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            // A position left by cloneStateFrom is applied once, here or in onPrepared, whichever
            // comes first, and is then cleared so later resumes do not jump back.
            if (seekOnStart > 0) {
                PlayerManager.getInstance().seekTo(seekOnStart);
                seekOnStart = 0;
            }
            PlayerManager.getInstance().start();
            setStateAndUi(CURRENT_STATE_PLAYING, "onVideoResume");
            onResumeRecordProgress();
        }
    }

    /**
     * Takes the options and position of another player, so this one goes on with its video.
     */
    public void cloneStateFrom(StandardGSYVideoPlayer source) {
        // A null source or the player itself is ignored; cloning itself would reset seekOnStart to
        // its own position.
        if (source == null || source == this) {
            return;
        }
        if (source.options != null) {
            // setUp also replaces this player's listener with the source's; if the source has no
            // options, the old options stay.
            setUp(source.options);
        }
        // This is 0 unless the source is playing or paused; for example, a source paused at 42000
        // ms makes this player start from 42000 ms at its next onPrepared or onVideoResume.
        seekOnStart = source.getCurrentPositionWhenPlaying();
    }

    /**
     * Gives the frame on screen now to the callback, or null when there is none.
     */
    public void taskShotPic(BitmapCallback callback) {
        // Only this player's own TextureView is read, and only once its surface is available; the
        // callback is called in every case, so it must not be null.
        Bitmap bitmap = textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
        callback.onBitmapReady(bitmap);
    }

    /**
     * reason is for the log of state changes.
     */
    public void setStateAndUi(int state, String reason) {
        int oldState = currentState;
        currentState = state;
        // For example, PAUSE hides the cover and shows the start button, PLAYING hides both, and
        // the base class's buffering state 3 hides the cover but keeps the start button.
        boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE;
        if (thumbView != null) {
            thumbView.setVisibility(showCover ? VISIBLE : GONE);
        }
        if (startButton != null) {
            startButton.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
        }
        // Removing first keeps at most one poll loop running, even when PLAYING is set twice in a
        // row, and stops polling for every other state.
        removeCallbacks(progressRunnable);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressRunnable);
        } else if (state == CURRENT_STATE_NORMAL && bottomProgressBar != null) {
            // Only a reset clears the bar; pause, completion and errors keep the last progress
            // shown.
            bottomProgressBar.setProgress(0);
        }
        // Hooks run last, so they see the new state and the updated views.
        dispatchState(oldState, state);
    }

    @Override
    public void initRenderView() {
        addTexture();
    }

    /** The position of this player's item in its list, from the options. */
    public int getPlayPosition() {
        return options == null ? 0 : options.getPlayPosition();
    }

    public String getPlayTag() {
        return options == null ? null : options.getPlayTag();
    }

    private void addTexture() {
        // Without a container no TextureView is made, so no surface ever reaches the manager.
        if (surfaceContainer == null) {
            return;
        }
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        // Index 0 puts the texture under the container's other children; if it is already
        // attached, nothing is added.
        if (textureView.getParent() == null) {
            surfaceContainer.addView(textureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The extra arguments every listener event gets: the options' description (null before setUp)
     * and this view.
     */
    private Object[] eventArgs() {
        return new Object[]{options == null ? null : options.getDescription(), this};
    }

    @Override
    protected void onControlClick(View v) {
        // Playing pauses and reports onClickStop; paused resumes with no listener event; preparing
        // ignores the tap; every other state, including completed, error and buffering, starts
        // playback again from the options' URL.
        if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (playerListener != null) {
                playerListener.onClickStop(getPlayUrl(), eventArgs());
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (currentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    @Override
    public void onPrepared() {
        // A pending start position is applied before starting and then cleared, so a later prepare
        // begins from 0.
        if (seekOnStart > 0) {
            PlayerManager.getInstance().seekTo(seekOnStart);
            seekOnStart = 0;
        }
        PlayerManager.getInstance().start();
        setStateAndUi(CURRENT_STATE_PLAYING, "onPrepared");
        // The hook runs before the listener hears onPrepared and then onPlayStart.
        onPlayStart();
        if (playerListener != null) {
            playerListener.onPrepared(getPlayUrl(), eventArgs());
            playerListener.onPlayStart(getPlayUrl(), eventArgs());
        }
    }

    @Override
    public void onAutoCompletion() {
        // Looping restarts from 0 with no state change and no events, so the view stays PLAYING
        // and its poll keeps running.
        if (options != null && options.isLooping()) {
            PlayerManager.getInstance().seekTo(0);
            PlayerManager.getInstance().start();
            return;
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE, "onAutoCompletion");
        onAutoComplete();
        if (playerListener != null) {
            playerListener.onAutoComplete(getPlayUrl(), eventArgs());
            playerListener.onComplete(getPlayUrl(), eventArgs());
        }
    }

    @Override
    public void onCompletion() {
        // Read before the reset below, which sets the state to NORMAL.
        boolean wasPlaying = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        setStateAndUi(CURRENT_STATE_NORMAL, "onCompletion");
        // Detaching the TextureView destroys its surface texture, so onSurfaceTextureDestroyed
        // clears the display; startPlayLogic adds the same view back later.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        // onStop is sent only if the view was playing or paused, not when it ends from preparing,
        // completion or error.
        if (wasPlaying && playerListener != null) {
            playerListener.onStop(getPlayUrl(), eventArgs());
        }
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR, "onError " + what);
        if (playerListener != null) {
            playerListener.onPlayError(getPlayUrl(), eventArgs());
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Kept for the poll, which passes it to setProgressAndTime as the buffered percent.
        bufferedPercent = percent;
        if (bottomProgressBar != null) {
            bottomProgressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface is made each time the texture becomes available; it is handed over only
        // while the manager's listener is this view, so another view's video is not redirected
        // here.
        surface = new Surface(texture);
        if (PlayerManager.getInstance().getListener() == this) {
            PlayerManager.getInstance().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The display is cleared only if this view still owns the manager; returning true lets the
        // TextureView release its surface texture itself.
        if (PlayerManager.getInstance().getListener() == this) {
            PlayerManager.getInstance().setDisplay(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
