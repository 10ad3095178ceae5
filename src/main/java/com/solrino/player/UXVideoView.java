/*
 * Combines a FrameLayout holding one TextureRenderView with a UXAudioPlayer that does the playing;
 * playback, seeking and listener methods are forwarded to that player. The view's own work is
 * layout and the surface. onMeasure sizes the render view from videoWidth and videoHeight under
 * the fit or fill mode. The texture listener reports the surface appearing and going, and
 * setVideoShot2backgroundListener copies the current frame into the background.
 */
package com.solrino.player;

import android.widget.MediaController;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * A view that plays a video through the app's media player into its render view, keeping the
 * video's aspect ratio and telling a callback the video's size.
 */
public class UXVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /** Told the video's size once the player knows it. */
    public interface VideoSizeCallback {
        void onVideoSizeChanged(int width, int height);
    }

    /** Told when the surface the video is drawn on appears or goes. */
    public interface SurfaceChangeListener {
        void onSurfaceChanged(boolean isShow);
    }

    /** Told when the current frame was set as the view's background; pages name it either way. */
    public interface VideoShotBackgroundListener {
        /**
         * The default forwards to onBackgroundShot, so an implementer may override either name and
         * still be called.
         */
        default void onShotFinished() {
            onBackgroundShot();
        }

        default void onBackgroundShot() {
        }
    }

    public static final int RENDER_TEXTURE_VIEW = 2;
    public static final int ASPECT_FIT_PARENT = 0;
    /**
     * Fill covers the whole view and crops the overflow; fit shows the whole video with bars.
     */
    public static final int ASPECT_FILL_PARENT = 1;

    /**
     * Final: each UXVideoView keeps one UXAudioPlayer for its whole life; stopPlay and release
     * free the native player but not this object.
     */
    private final UXAudioPlayer player;
    private RenderView renderView;
    private VideoSizeCallback videoSizeCallback;
    private SurfaceChangeListener surfaceChangeListener;
    private int aspectRatio = ASPECT_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;

    public UXVideoView(Context context) {
        this(context, null);
    }

    public UXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new UXAudioPlayer(context);
        setRender(RENDER_TEXTURE_VIEW);
    }

    /** Puts in the render view of the kind given (2 a texture view). */
    public void setRender(int render) {
        if (renderView != null) {
            // The old render view is removed first, so the view never holds two of them.
            removeView(renderView.getView());
        }
        renderView = new TextureRenderView(getContext());
        ((TextureRenderView) renderView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (surfaceChangeListener != null) {
                    surfaceChangeListener.onSurfaceChanged(true);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (surfaceChangeListener != null) {
                    surfaceChangeListener.onSurfaceChanged(false);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // MATCH_PARENT with CENTER gravity keeps the render view, which onMeasure may resize,
        // centred in this view.
        addView(renderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public RenderView getRenderView() {
        return renderView;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes onMeasure run again with the new mode.
        requestLayout();
    }

    public void setDefaultAspectRatio() {
        setAspectRatio(ASPECT_FIT_PARENT);
    }

    public void setVideoSurfaceChangeListener(SurfaceChangeListener listener) {
        surfaceChangeListener = listener;
    }

    /** Keeps the frame on screen as this view's background, e.g. before a dialog covers it. */
    public void setVideoShot2backgroundListener(VideoShotBackgroundListener listener) {
        View view = renderView == null ? null : renderView.getView();
        // getBitmap only works once the surface is available; before that no frame is copied.
        if (view instanceof TextureView && ((TextureView) view).isAvailable()) {
            Bitmap frame = ((TextureView) view).getBitmap();
            if (frame != null) {
                setBackground(new BitmapDrawable(getResources(), frame));
            }
        }
        if (listener != null) {
            // The listener is called whether or not a frame was set.
            listener.onShotFinished();
        }
    }

    public void setVideoSizeCallback(VideoSizeCallback callback) {
        videoSizeCallback = callback;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoPath(String path, int sourceType) {
        player.setVideoPath(path, sourceType);
    }

    public void setVideoPath(String path) {
        player.setVideoPath(path, 0);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlay() {
        player.stopPlay();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a known video size, the render view keeps the full size that super.onMeasure
        // gave it.
        if (renderView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewRatio = (float) width / height;
        float videoRatio = (float) videoWidth / videoHeight;
        boolean widerThanView = videoRatio > viewRatio;
        boolean fit = aspectRatio == ASPECT_FIT_PARENT;
        // Fit with a wider video, or fill with a narrower one, matches the width; otherwise the
        // height is matched. For a 1080x1920 view and a 1920x1080 video (ratio 1.78), fit gives
        // 1080x607 and fill gives 3413x1920. CENTER gravity then lays the render view out centred,
        // so it overhangs both sides equally.
        int childWidth = (widerThanView == fit) ? width : (int) (height * videoRatio);
        int childHeight = (widerThanView == fit) ? (int) (width / videoRatio) : height;
        // EXACTLY specs force the render view to this size regardless of its MATCH_PARENT params.
        renderView.getView().measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }
    @Override
    public int getBufferPercentage() {
        // Always 0, so no buffering progress is reported.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
