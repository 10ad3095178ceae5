/*
 * An abstract view that subclasses fill with share platforms; init only calls
 * updateShareVisibility, so a subclass must be ready to show its platforms before init runs.
 */
package com.solrino.base.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of share platforms on the create-live page; the app fills it and says which platform
 * the host chose.
 */
public abstract class CreateLiveShareLayout extends FrameLayout {

    /**
     * Only the three-argument constructor is offered, so subclasses pass their style attributes
     * through it.
     */
    public CreateLiveShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the platforms with the host's last choice. */
    public void init() {
        updateShareVisibility();
    }

    /** Shows the platforms that can take a share, and selects the host's last choice among them. */
    public abstract void updateShareVisibility();

    /** The platform the host chose to share the room to when it starts. */
    public abstract int getChooseShareWay();
}
