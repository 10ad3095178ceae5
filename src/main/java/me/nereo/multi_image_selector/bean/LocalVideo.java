/*
 * A device video with its duration and the limits a pick must meet. The maximum is static and
 * settable, so one setMaxVideoTime call changes the check for every instance, while the minimum is
 * fixed.
 */
package me.nereo.multi_image_selector.bean;

import com.solrino.opensource.R;

import java.io.Serializable;

/** A video on the device that the picker offers, with the limits a chosen video must keep. */
public class LocalVideo implements IMultiTypeSign, Serializable {

    /** Longest video that may be chosen, in milliseconds; the server's configuration may set it. */
    private static long maxVideoTime = 5 * 60 * 1000;
    /** Shortest video that may be chosen, in milliseconds. */
    private static final long MIN_VIDEO_TIME = 3 * 1000;

    private final String path;
    private final String thumbPath;
    private final long duration;

    public LocalVideo(String path, String thumbPath, long duration) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    public static long getMaxVideoTime() {
        return maxVideoTime;
    }

    public static void setMaxVideoTime(long ms) {
        maxVideoTime = ms;
    }

    public String getPath() {
        return path;
    }

    /** The thumbnail's path, or the video's own when there is none. */
    public String getThumbPath() {
        return thumbPath != null ? thumbPath : path;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** 0 when the video may be chosen, else the string resource that tells why not. */
    public int islegal() {
        // Too long is checked first. Both limits are inclusive: with the default maximum, 300000
        // ms passes and 300001 is too long, 3000 ms passes and 2000 is too short.
        if (duration > maxVideoTime) {
            return R.string.select_video_too_long;
        }
        if (duration < MIN_VIDEO_TIME) {
            return R.string.select_video_too_short;
        }
        return 0;
    }
}
