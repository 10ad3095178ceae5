/*
 * Holds a feed's video list and an IjkMediaPlayer, handed out through a lazily created shared
 * instance, and implements the player and TextureView listener interfaces. Callers load data with
 * setVideoList or addVideo, and getPlayList returns the part of the list from the start index
 * onward. When the player reports it is prepared, playback starts on this object's own
 * mediaPlayer. The texture view, surface texture, headers, muted flag and current URL are static,
 * so all instances share them, while the list and indexes belong to each instance.
 */
package com.solrino.gsylibrarysource.video.videolist.player;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器 音频播放器封装
 */
public class VideoFeedPlayer implements
        TextureView.SurfaceTextureListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {


    private static VideoFeedPlayer instance;
    public static JCResizeTextureView textureView;
    public static SurfaceTexture surfaceTexture;
    public static Map<String, String> headers;
    public IjkMediaPlayer mediaPlayer;

    /**
     * The states are chained so each is one more than the one before: idle 0, preparing 1, playing
     * 2.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = STATE_IDLE + 1;
    public static final int STATE_PLAYING = STATE_PREPARING + 1;
    public int playIndex = 0;
    public int previousIndex = 0;
    private int startIndex = 0;
    private int selectedIndex = 0;
    public static boolean muted = false;
    public static String currentUrl;


    /**
     * Null until the first call to setVideoList, addVideo, getVideoList or getPlayList creates it.
     */
    private List<BaseVideoData> videoList;
    public static String TAG = "UxVideoFeedPlayer";


    /**
     * Creates the instance on the first call and returns that same object afterwards. The public
     * constructor still lets other code build separate players, each with its own IjkMediaPlayer.
     */
    public static VideoFeedPlayer getInstance() {
        if (instance == null) {
            instance = new VideoFeedPlayer();
        }
        return instance;
    }

    public VideoFeedPlayer() {
        this.mediaPlayer = new IjkMediaPlayer();
    }

    public void setMuted(boolean mute) {

    }


    /**
     * 尽量提前将数据设置进播放器对象
     */
    public void setVideoList(List<? extends BaseVideoData> list, int startIndex) {
        // A null list empties any existing list but keeps the list object, and resets the start
        // index to 0.
        if (list == null) {
            if (this.videoList != null) {
                this.videoList.clear();
            }
            this.startIndex = 0;
            return;
        }
        if (this.videoList == null) {
            this.videoList = new ArrayList<>();
        }
        this.videoList.clear();
        // Copies the elements into this object's own list, so later changes to the caller's list
        // do not reach it.
        this.videoList.addAll(list);

        // The index is not checked here. getPlayList fails if it is negative or larger than the
        // list size.
        this.startIndex = startIndex;
    }

    /**
     * 动态添加视频
     */
    public void addVideo(TimelineItemResp videoData, boolean clear) {
        // The clear flag only matters when a list already exists, because a newly created list is
        // empty anyway.
        if (this.videoList == null) {
            this.videoList = new ArrayList<>();
        } else {
            if (clear) {
                this.videoList.clear();
            }
        }
        // This compiles only because TimelineItemResp is a BaseVideoData. The start index is left
        // unchanged.
        this.videoList.add(videoData);
    }

    /**
     * 返回视频列表，为空时先创建
     */
    public List<BaseVideoData> getVideoList() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // Returns the internal list itself, so any change the caller makes also changes the
        // player's data.
        return videoList;
    }

    /**
     * 根据开始位置返回需要播放的列表
     */
    public List<BaseVideoData> getPlayList() {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // With 5 videos and a start index of 2, this returns items 2, 3 and 4, and a start index
        // of 5 returns an empty list. The result is a view backed by videoList, so a later clear
        // or add on videoList invalidates it.
        return videoList.subList(startIndex, videoList.size());
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Starts the mediaPlayer field, not the mp argument.
        mediaPlayer.start();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true reports the error to the player as handled.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // A true result lets the TextureView release the surface. That happens only when no static
        // surfaceTexture is held.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    public void release() {

    }

    public void reset() {
    }

    private IjkMediaPlayer getMediaPlayer() {
        return null;
    }

    public Point getVideoSize() {
        return null;
    }
}
