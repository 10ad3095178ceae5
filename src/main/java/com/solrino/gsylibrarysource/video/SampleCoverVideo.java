/*
 * Plays exactly as the standard player does; once the views are found, it also exposes the cover
 * under a second public field.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The video view of the feeds and the detail page: a cover that plays in place.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /** The cover picture, the same view as coverImage. */
    public ImageView coverImageView;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Must follow super.initViews, which is what assigns coverImage.
        coverImageView = coverImage;
    }
}
