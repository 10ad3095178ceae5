/*
 * A frame layout with rounded corners and an optional stroke, keeping all shape state in a
 * RoundHelper bound to this view. The setters forward to the helper, which redraws; corners 0 to 3
 * run clockwise from top-left. draw clips the canvas to the rounded path before normal drawing, so
 * background and children are cut at the corners, then restores it and adds the stroke.
 */
package com.solrino.library.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角帧布局：四个角的半径可分别设置，可加描边
 */
public class RCFrameLayout extends FrameLayout {

    private final RoundHelper helper = new RoundHelper(this);

    public RCFrameLayout(Context context) {
        this(context, null);
    }

    public RCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float radius) {
        helper.setRadius(radius);
    }

    public void setTopLeftRadius(float radius) {
        helper.setCornerRadius(0, radius);
    }

    public void setTopRightRadius(float radius) {
        helper.setCornerRadius(1, radius);
    }

    public void setBottomRightRadius(float radius) {
        helper.setCornerRadius(2, radius);
    }

    public void setBottomLeftRadius(float radius) {
        helper.setCornerRadius(3, radius);
    }

    public void setStrokeColor(int color) {
        helper.setStrokeColor(color);
    }

    public void setStrokeWidth(int width) {
        helper.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        // clip must come before super.draw, and restore must follow it with the returned count;
        // without restore the clip would stay on the canvas for later drawing.
        int count = helper.clip(canvas);
        super.draw(canvas);
        helper.restore(canvas, count);
    }
}
