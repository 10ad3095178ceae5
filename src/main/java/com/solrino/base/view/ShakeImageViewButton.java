/*
 * Image button whose shake chains three rotations: 0 to 15 degrees in 80 ms, 15 to -15 in 160 ms,
 * then back to 0 in 80 ms, 320 ms in total. performClick shakes before the normal click, and shake
 * can also be called on its own without a click.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点击时左右摇一下的图片按钮
 */
public class ShakeImageViewButton extends ImageView {

    public ShakeImageViewButton(Context context) {
        this(context, null);
    }

    public ShakeImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        shake();
        return super.performClick();
    }

    public void shake() {
        // Cancel and reset so every shake starts from upright, even one that begins mid-shake.
        animate().cancel();
        setRotation(0);
        animate().rotation(15).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().rotation(-15).setDuration(160).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animate().rotation(0).setDuration(80).start();
                    }
                }).start();
            }
        }).start();
    }
}
