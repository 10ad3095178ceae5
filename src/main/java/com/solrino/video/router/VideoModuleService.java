/*
 * Implements VideoModule so other modules reach video pages and uploads through it. Both open
 * methods start BlackFeedActivityForSingle with FROM_SINGLE. openVideo first clears the transition
 * view and the feed player's list, while openVideoDetail leaves them as the caller set them.
 * Upload counts, progress and events come from the base's publish tasks, either through
 * PublishingVideoManager or by wrapping the given listener. A save request goes to ShareDialog
 * only after a check that it came from the screen it was meant for.
 */
package com.solrino.video.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.VideoModule;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;
import com.solrino.base.publish.VideoPublishListener;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.VideoPreloader;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.video.publish.PublishingVideoManager;
import com.solrino.video.share.ShareDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The video pages and uploads the video module offers the other modules: a video in the black
 * feed, an anime's page, saving a video, the uploads of the base's publish tasks, and the preload
 * of the next video of a feed.
 */
public class VideoModuleService implements VideoModule {

    /** The "from" of a black feed opened on a single video. */
    private static final int FROM_SINGLE = -99;

    /**
     * The wrapper made in setUploadListener reads this field on every event, so clearing it
     * silences the wrapper without touching the task manager.
     */
    private VideoPublishListener uploadListener;

    /** Opens the video alone, with no player or list left from an earlier page. */
    @Override
    public void openVideo(Context context, TimelineItemResp item, DataLocalBlackScene scene) {
        // Clearing both lets the single feed start with no shared view and an empty list; (null,
        // 0) is the cleared state.
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);
        BlackFeedActivityForSingle.start(context, item, FROM_SINGLE, scene);
    }

    /** Opens the video taking over the player the caller bound to the TransitionManager. */
    @Override
    public void openVideoDetail(Context context, TimelineItemResp item, DataLocalBlackScene scene) {
        BlackFeedActivityForSingle.start(context, item, FROM_SINGLE, scene);
    }

    @Override
    public void openAnime(Context context, DataAnimeInfo anime) {
        Bundle args = new Bundle();
        // anime must be non-null. Its title and id go to the fragment under the fragment's own
        // keys.
        args.putString(AnimeDetailFragment.KEY_ANIME_NAME, anime.getTitle());
        args.putLong(AnimeDetailFragment.KEY_ANIME_ID, anime.getId());
        ContainerActivity.startFragment(context, AnimeDetailFragment.class, args);
    }

    /**
     * Saves the video that fileName links to, when the save was asked by the screen of
     * senderHash (videoHash is the hash of the screen the share sheet was opened for).
     */
    @Override
    public void downloadVideo(Context context, Integer senderHash, int videoHash, String fileName, int fileSize) {
        // null is checked first, because comparing a null Integer with an int would throw
        // NullPointerException while unboxing. A different screen's hash or a missing url also
        // ends the request silently.
        if (senderHash == null || senderHash != videoHash || fileName == null) {
            return;
        }
        // fileName here holds the url, and the derived bare name is what ShareDialog saves under.
        // A url with no path segment gives a null name, which ShareDialog rejects.
        new ShareDialog(context).handleShareAction(videoHash, fileName, fileNameOf(fileName),
                fileSize);
    }

    /** The last segment of the url, reduced to a bare file name. */
    private static String fileNameOf(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        // getLastPathSegment returns the decoded segment, and File.getName keeps only what follows
        // its last separator, so the name never holds a slash. Example: a url ending in a%2Fb.mp4
        // gives the segment "a/b.mp4" and the name "b.mp4".
        return segment == null ? null : new File(segment).getName();
    }

    @Override
    public int getUploadingCount() {
        return PublishingVideoManager.getInstance().getPublishingCount();
    }

    @Override
    public int getUploadProgress() {
        // The cast truncates toward zero, so a progress of 42.9 is reported as 42.
        return (int) PublishingVideoManager.getInstance().getProgress();
    }

    @Override
    public void setUploadListener(VideoPublishListener listener) {
        uploadListener = listener;
        // The wrapper reads the field, not the parameter, so release or a later call with null
        // stops it. Passing null clears the task manager's listener outright.
        PublishTaskManager.getInstance().setUploadListener(listener == null ? null : new UploadProgressListener() {
            @Override
            public void onStart(int mediaType) {
            }

            @Override
            public void onProgress(float percent) {
                if (uploadListener != null) {
                    uploadListener.onProgress(percent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (uploadListener != null) {
                    uploadListener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                if (uploadListener != null) {
                    uploadListener.onSuccess(data);
                }
            }
        });
    }

    /** Cancels the preloads still running and stops telling the upload listener. */
    @Override
    public void release() {
        VideoPreloader.getInstance().release();
        uploadListener = null;
    }

    @Override
    public void publishImages(Context context, ArrayList<Image> images) {
        // Image publishing belongs to the framework service, and this call only forwards to it.
        ServiceHub.getInstance().getFrameworkService().openPublishImages(context, images);
    }

    @Override
    public void preload(String url, StandardGSYVideoPlayer player) {
        VideoPreloader.getInstance().preload(url, player);
    }
}
