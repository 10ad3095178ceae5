/*
 * Drives a single video's preview screen. initPlayer wires the player's callbacks and plays a
 * given url. initData fetches a server video's details, fills the author, like, follow and time
 * fields, and plays the server url when none was given; initPlayer must run first because play
 * uses the player. Once prepared, the video seeks to the start position and starts, and a
 * main-thread handler updates progress every 500 ms and hides the controls 3000 ms after they
 * show. Like, follow, share and comment results reach the view only on success and while the
 * activity exists.
 */
package com.solrino.kilanovel.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.kilanovel.dubbing.MixingActivity;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseHomeVideoSingle;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Plays one video (a server video by id, or a url or local file) and runs its buttons: like,
 * join the topic (dub its material), share, follow the author and comment. Positions are in ms.
 */
public class PreviewVideoPresenter extends BasePresenter<PreviewView> implements SeekBar.OnSeekBarChangeListener {

    private static final long PROGRESS_INTERVAL = 500;
    private static final long HIDE_CONTROLS_DELAY = 3000;

    /**
     * Main-looper handler shared by progressTask and hideControlsTask; release() clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UXVideoView videoView;
    /**
     * The url being played, also used by retry; once set, the server's url does not replace it.
     */
    private String videoUrl;
    /**
     * Position to seek to on the first prepare only; it is reset to 0 once used.
     */
    private int startPosition;
    /**
     * Consumed on the first prepare, so later prepares, such as after retry, don't ask for
     * landscape again.
     */
    private boolean needLandscapePlay;
    private long videoId;
    private long topicId;
    private TimelineItemResp videoResource;
    private DanmakuContext danmakuContext;
    /**
     * Local copy of the like state, changed only after the server accepts a like or an unlike.
     */
    private boolean liked;
    /**
     * True while the seek bar is dragged, so progress updates don't move the thumb under the
     * finger.
     */
    private boolean seeking;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && isActivityExist() && !seeking) {
                getUI().setPlaybackProgress(videoView.getCurrentPosition());
            }
            // Reposts itself every time; the chain stops only when a caller removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (isActivityExist()) {
                getUI().setControlsVisible(false);
            }
        }
    };

    public void initPlayer(UXVideoView videoView, String videoUrl, int currentPlayPosition, boolean needLandscapePlay) {
        this.videoView = videoView;
        this.startPosition = currentPlayPosition;
        this.needLandscapePlay = needLandscapePlay;
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onVideoPrepared();
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Stops the progress updates so they don't keep running after the end.
                handler.removeCallbacks(progressTask);
                if (isActivityExist()) {
                    getUI().setPlayingState(false);
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (isActivityExist()) {
                    getUI().setLoadingVisible(false);
                    getUI().showRetryView();
                }
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        // With an empty url, playback waits for the details from initData.
        if (!TextUtils.isEmpty(videoUrl)) {
            play(videoUrl);
        }
    }

    /** Fetches the video's details when it has an id; a video given only by url has none. */
    public void initData(long videoId, long topicId, int from, final boolean showComment) {
        this.videoId = videoId;
        this.topicId = topicId;
        // Id 0 means a url-only video: nothing is fetched, and like and share do nothing either.
        if (videoId == 0) {
            return;
        }
        VideoApi.getInstance().requestVideoDetail(videoId, PreviewVideoActivity.requestPageName,
                new ResponseCallback<ResponseHomeVideoSingle>() {
                    @Override
                    public void completed(ResponseHomeVideoSingle response) {
                        if (response == null || response.getData() == null || !isActivityExist()) {
                            return;
                        }
                        showVideo(response.getData());
                        if (showComment) {
                            getUI().showCommentList();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // The retry view appears only when no url is playing, so a video given by
                        // url keeps playing without its details.
                        if (isActivityExist() && TextUtils.isEmpty(videoUrl)) {
                            getUI().showRetryView();
                        }
                    }
                });
    }

    private void showVideo(TimelineItemResp resource) {
        videoResource = resource;
        liked = resource.getIsLiked() == 1;
        getUI().setLikeState(liked);
        DataLogin author = resource.getUserResp();
        if (author != null) {
            getUI().setAuthorInfo(author.getAvatar(), author.getNickname());
            // The follow button is hidden on the viewer's own videos.
            getUI().setFollowVisible(author.getUid() != LoginManager.getInstance().getUid());
        }
        getUI().setFollowState(resource.getIsFollowed() == 1);
        DataHomeVideoContent video = resource.getVideoResp();
        if (video != null) {
            getUI().setPublishTime(TimeFormatUtils.formatCreateTime(video.getCreateTime()));
        }
        // The server's url is played only when no url was given or played before.
        if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(resource.getVideoUrl())) {
            play(resource.getVideoUrl());
        }
    }

    private void play(String url) {
        // Saved first so retry can replay the same url.
        videoUrl = url;
        getUI().setLoadingVisible(true);
        getUI().onVideoUrlChanged(url);
        videoView.setVideoPath(url);
        videoView.start();
    }

    private void onVideoPrepared() {
        if (!isActivityExist()) {
            return;
        }
        getUI().setLoadingVisible(false);
        getUI().setDuration(videoView.getDuration());
        // Seeking happens before start so playback begins at the saved position; 15000, for
        // example, resumes 15 seconds in.
        if (startPosition > 0) {
            videoView.seekTo(startPosition);
            startPosition = 0;
        }
        if (needLandscapePlay) {
            needLandscapePlay = false;
            getUI().requestLandscape();
        }
        videoView.start();
        getUI().setPlayingState(true);
        getUI().startDanmaku();
        // Removing before posting keeps a single update chain; two chains would double the update
        // rate.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        setControlsShown(true);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void setDanmakuContext(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
    }

    public void togglePlay() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            // Pausing stops the progress updates and the danmaku along with the video.
            handler.removeCallbacks(progressTask);
            getUI().setPlayingState(false);
            getUI().pauseDanmaku();
        } else {
            videoView.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            getUI().setPlayingState(true);
            getUI().startDanmaku();
        }
    }

    public void retry() {
        if (!TextUtils.isEmpty(videoUrl)) {
            play(videoUrl);
        } else {
            // Without any url the details are fetched again, and no comment list is opened.
            initData(videoId, topicId, 0, false);
        }
    }

    /** Likes the video, or takes the like back (the server takes 1 to like and 2 to unlike). */
    public void like() {
        if (videoId == 0) {
            return;
        }
        // Taken from the current state, so while a request is out a second tap sends the same one.
        // A video that is not liked sends 1, and success sets liked.
        final boolean target = !liked;
        VideoApi.getInstance().likeVideo(videoId, target ? 1 : 2, PreviewVideoActivity.requestPageName,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (response != null && response.isSuccess() && isActivityExist()) {
                            liked = target;
                            getUI().setLikeState(liked);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** Joins the video's topic: dubs the same material in the dubbing screen. */
    public void join() {
        DataHomeVideoContent video = videoResource == null ? null : videoResource.getVideoResp();
        // Does nothing until details with a material have arrived.
        if (video == null || video.getMaterialResp() == null || getContext() == null) {
            return;
        }
        // Uses the topicId given to initData.
        MixingActivity.launch(getContext(), video.getMaterialResp().getId(), topicId);
    }

    public void share() {
        if (videoId == 0) {
            return;
        }
        VideoApi.getInstance().getShareInfo(videoId, PreviewVideoActivity.requestPageName,
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare response) {
                        if (response == null || response.getData() == null || !isActivityExist()) {
                            return;
                        }
                        // The author uid is 0 if the details never arrived.
                        ShareHelper.share(getContext(), ShareHelper.buildShareContent(videoId, getAuthorUid(),
                                response.getData(), PreviewVideoActivity.requestPageName));
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public long getAuthorUid() {
        DataLogin author = videoResource == null ? null : videoResource.getUserResp();
        // It is 0 when the details or the author are missing; changeFollowState treats 0 as
        // nothing to do.
        return author == null ? 0 : author.getUid();
    }

    public TimelineItemResp getVideoResource() {
        return videoResource;
    }

    /** Follows the author when not followed yet (originState false), else unfollows. */
    public void changeFollowState(final boolean originState) {
        long authorUid = getAuthorUid();
        if (authorUid == 0) {
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void completed(Object response) {
                if (isActivityExist()) {
                    // The shown state flips to the opposite of originState when the request
                    // completes; a failure leaves it as it was.
                    getUI().setFollowState(!originState);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        };
        if (originState) {
            NetworkManager.getInstance().cancelFeedFollow(authorUid, PreviewVideoActivity.requestPageName, callback);
        } else {
            NetworkManager.getInstance().followUser(authorUid, PreviewVideoActivity.requestPageName, callback);
        }
    }

    /** Shows the controls, and hides them again after a while. */
    public void setControlsShown(boolean shown) {
        // Any pending hide is cancelled first, so each call restarts the 3000 ms wait: shown at 0
        // and again at 2000 hides at 5000. Passing false just hides, with no timer.
        handler.removeCallbacks(hideControlsTask);
        if (!isActivityExist()) {
            return;
        }
        getUI().setControlsVisible(shown);
        if (shown) {
            handler.postDelayed(hideControlsTask, HIDE_CONTROLS_DELAY);
        }
    }

    /** Posts a top-level comment on the video, then reloads the comment list. */
    public void sendComment(String content) {
        // Needs the details, for the item type, and non-empty text.
        if (videoResource == null || TextUtils.isEmpty(content)) {
            return;
        }
        int type = videoResource.getItemType();
        NetworkManager.getInstance().publishComment(1, videoId, type, videoId, type, null, content, 0, 0, 0,
                PreviewVideoActivity.requestPageName, new ResponseCallback<ResponseCommentInfo>() {
                    @Override
                    public void completed(ResponseCommentInfo response) {
                        if (response != null && response.isSuccess() && isActivityExist()) {
                            getUI().updateCommentListState(true);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void release() {
        // A null token removes every pending progress and hide task.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        // The controls stay up while dragging.
        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (videoView != null) {
            // The seek is applied only when the drag ends, since onProgressChanged does nothing.
            // The seek bar's progress is used as a position in ms, and the danmaku jumps to the
            // same point.
            videoView.seekTo(seekBar.getProgress());
            if (isActivityExist()) {
                getUI().setPlaybackProgress(seekBar.getProgress());
                getUI().seekDanmaku(seekBar.getProgress());
            }
        }
        // Restarts the hide timer once the drag ends.
        setControlsShown(true);
    }
}
