/*
 * View that draws a rounded track across its full size and, over it, a rounded bar from the left
 * whose width is progress divided by max. Every setter stores its value and invalidates, so the
 * next onDraw picks it up.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.R;

/**
 * 横向进度条：圆角底色上画出进度部分
 */
public class HorizontalProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw instead of allocating one per frame.
     */
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private float radius;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(getResources().getColor(R.color.views_divider));
        progressPaint.setColor(getResources().getColor(R.color.views_accent));
    }

    /**
     * Overridden to recolour the track paint instead of setting the view's background.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // When max or progress is zero or below, only the track is drawn; this also avoids
        // dividing by zero.
        if (max > 0 && progress > 0) {
            // The fraction is capped at 1. Width 200, max 100 and progress 30 give a right edge of
            // 60; progress 150 fills the whole width.
            rect.right = getWidth() * Math.min(1f, progress / (float) max);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
