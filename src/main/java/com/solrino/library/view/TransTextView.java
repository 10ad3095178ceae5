/*
 * A single-line text view that scrolls once across its parent at a fixed speed. It starts just
 * past the parent's right edge and moves linearly left until the whole text has left. The duration
 * is the distance travelled divided by SPEED_PX_PER_MS.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 单行滚动文字：从父布局右侧移入，向左移出
 */
public class TransTextView extends TextView {

    private static final float SPEED_PX_PER_MS = 0.1f;

    public TransTextView(Context context) {
        this(context, null);
    }

    public TransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public int getTextWidth() {
        return (int) getPaint().measureText(getText().toString());
    }

    private int parentWidth() {
        // Falls back to the view's own width when the parent is not a View.
        return getParent() instanceof View ? ((View) getParent()).getWidth() : getWidth();
    }

    /**
     * 一次滚动所需的毫秒数
     */
    public long getAnimationDuration() {
        // Example: a parent of 1000 px and text of 500 px give 1500 / 0.1 = 15000 ms.
        return (long) ((parentWidth() + getTextWidth()) / SPEED_PX_PER_MS);
    }

    public void startTranslateAnim() {
        // Stops any run in progress so that a restart begins cleanly from the right edge.
        animate().cancel();
        setTranslationX(parentWidth());
        animate().translationX(-getTextWidth()).setDuration(getAnimationDuration())
                .setInterpolator(new LinearInterpolator()).start();
    }
}
