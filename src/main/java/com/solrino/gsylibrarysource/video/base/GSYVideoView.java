// Stand-in for the GSY video player library's base video view: a plain FrameLayout over the shared PlayerManager.
package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.utils.PlayerLog;

/** A view that shows a video of the shared player. */
public abstract class GSYVideoView extends FrameLayout {

    public GSYVideoView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one Android's layout inflater calls, so subclasses
     * declared in XML depend on it.
     */
    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops every video and returns its view to the cover; reason is logged. */
    public static void releaseAllVideos(String reason) {
        // Static, so it stops the shared player whichever view it is called through; the reason is
        // logged before the release starts.
        PlayerLog.log("releaseAllVideos " + reason);
        PlayerManager.releaseAllVideos();
    }
}
