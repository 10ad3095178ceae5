/*
 * A horizontal drawer positioned through translationX. Callers must set the screen, handle and
 * content widths before calling expand, because the slide targets are computed from them. Each
 * expand call toggles the state, animates from the current offset and turns the optional arrow.
 */
package com.solrino.room.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The drawer of a playback's splendid moments at the right edge: only its handle shows until it
 * is expanded, when it slides in to show its content.
 */
public class SplendidMomentLinearLayout extends LinearLayout {

    /**
     * Length of the slide in milliseconds, in both directions.
     */
    private static final long SLIDE_MILLIS = 250L;

    private View contentArrow;
    private int contentWidth;
    private int handleWidth;
    private int screenWidth;
    private boolean expanded;

    public SplendidMomentLinearLayout(Context context) {
        this(context, null);
    }

    public SplendidMomentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setContentArrow(View arrow) {
        this.contentArrow = arrow;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setHandleWidth(int handleWidth) {
        this.handleWidth = handleWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Slides the drawer in so that the handle and the content show; a second call folds it. */
    public void expand() {
        expanded = !expanded;
        // Expanding moves the drawer further left by the content width: with a screen of 1080, a
        // handle of 40 and content of 300, the target is 740 when expanded and 1040 when folded.
        float target = expanded ? screenWidth - handleWidth - contentWidth : screenWidth - handleWidth;
        // Starting from the current translation lets a toggle in mid-slide reverse smoothly
        // instead of jumping.
        ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), target).setDuration(SLIDE_MILLIS).start();
        if (contentArrow != null) {
            // The arrow is rotated 180 degrees while expanded and restored to 0 when folded.
            contentArrow.setRotation(expanded ? 180f : 0f);
        }
    }
}
