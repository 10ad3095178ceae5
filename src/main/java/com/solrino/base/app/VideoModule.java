/*
 * Declares what other modules may call on the video module: opening pages, downloading, reading
 * upload state, publishing picked images and preloading. Upload progress can be polled through the
 * two getters or pushed to the single listener, and both the preloads and the listener last until
 * release is called.
 */
package com.solrino.base.app;

import android.content.Context;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.publish.VideoPublishListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * The video pages and the video upload the video module offers the others; it registers its
 * implementation in {@link ServiceHub}.
 */
public interface VideoModule {

    /**
     * Takes the same arguments as openVideoDetail; how the two pages differ is left to the
     * implementation.
     */
    void openVideo(Context context, TimelineItemResp item, DataLocalBlackScene scene);

    void openVideoDetail(Context context, TimelineItemResp item, DataLocalBlackScene scene);

    void openAnime(Context context, DataAnimeInfo anime);

    /** Saves a video to the device; senderHash marks the screen that asked. */
    void downloadVideo(Context context, Integer senderHash, int videoHash, String fileName, int fileSize);

    /** Videos being uploaded now, and the progress (0-100) of the current one. */
    int getUploadingCount();

    int getUploadProgress();

    /** Told of the upload's progress and end; one listener at a time, null for none. */
    void setUploadListener(VideoPublishListener listener);

    /** The page that preloads or listens is gone: the preloads stop, the listener is dropped. */
    void release();

    /** Opens the picture-post page with the images a user has just picked. */
    void publishImages(Context context, ArrayList<Image> images);

    /** Starts caching the video at url ahead of play, for the given player. */
    void preload(String url, StandardGSYVideoPlayer player);
}
