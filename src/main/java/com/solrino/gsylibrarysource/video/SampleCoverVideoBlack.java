/*
 * Adds a danmaku container and a switch icon to the cover video, looks both up in the inflated
 * layout and hands them out through getters; full-screen copies of players are built as this type.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.R;

/**
 * The cover video of the black (full-screen) feed; its sound stays off when it hands over.
 */
public class SampleCoverVideoBlack extends SampleCoverVideo {

    /**
     * Assigned from initViews while the base constructor runs; they have no initializers, which
     * would otherwise reset them once that constructor returns.
     */
    private RelativeLayout danmakuContainer;
    private ImageView danmakuSwitcher;

    public SampleCoverVideoBlack(Context context) {
        super(context);
    }

    public SampleCoverVideoBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCoverVideoBlack(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // findViewById gives null for an id the layout lacks, so both getters can return null.
        danmakuContainer = findViewById(R.id.rl_danmaku_container);
        danmakuSwitcher = findViewById(R.id.iv_danmaku_switer);
    }

    /** Where the danmaku over the video show, or null when the layout has none. */
    public RelativeLayout getDanmakuContainer() {
        return danmakuContainer;
    }

    public ImageView getDanmakuSwitcher() {
        return danmakuSwitcher;
    }
}
