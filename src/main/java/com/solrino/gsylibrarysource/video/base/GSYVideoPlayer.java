/*
 * Gives video views that share one player a static way to stop all playback. releaseAllVideos logs
 * its reason through PlayerLog and then calls PlayerManager.releaseAllVideos. The constructors add
 * nothing and pass their arguments straight to GSYBaseVideoPlayer, so all view setup happens
 * there.
 */
package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.utils.PlayerLog;

/**
 * A video view with the shared player's global controls.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Stops every video; reason is logged.
     */
    public static void releaseAllVideos(String reason) {
        PlayerLog.log("releaseAllVideos " + reason);
        PlayerManager.releaseAllVideos();
    }
}
