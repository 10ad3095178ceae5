/*
 * Draws a grey full-circle track under a coloured arc whose sweep is progress over max, starting
 * at twelve o'clock. Both setters clamp their value and ask for a redraw, and onDraw sizes both
 * circles from the current view bounds.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.room.R;

/** A ring that fills clockwise from the top as the progress goes from 0 to max. */
public class CircularSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(getResources().getColor(R.color.black_alpha15p));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.color_FF8383));
    }

    public void setMax(int max) {
        // max is kept at 1 or more so the division in onDraw never divides by zero; 0 or -5 become
        // 1.
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped against the max in place at this moment, and a later setMax does not
        // clamp it again. Call setMax before setProgress.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints have the same width, so one half-stroke inset keeps both rings inside the
        // view. Progress 30 with max 120 sweeps 360 × 30 / 120 = 90 degrees.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }
}
