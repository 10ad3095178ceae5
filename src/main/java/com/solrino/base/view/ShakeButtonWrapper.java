/*
 * Frame layout that tilts itself to 15 degrees and back in two 80 ms steps whenever performClick
 * runs, then performs the normal click.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 点击时左右摇一下的按钮容器
 */
public class ShakeButtonWrapper extends FrameLayout {

    public ShakeButtonWrapper(Context context) {
        this(context, null);
    }

    public ShakeButtonWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // Cancelling and resetting the rotation first makes quick repeated clicks restart the tilt
        // from upright instead of building on a half-finished one.
        animate().cancel();
        setRotation(0);
        animate().rotation(15).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().rotation(0).setDuration(80).start();
            }
        }).start();
        return super.performClick();
    }
}
