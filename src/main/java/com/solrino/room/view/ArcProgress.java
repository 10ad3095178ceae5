/*
 * Draws a clockwise arc over the image, starting at twelve o'clock, whose sweep is the stored
 * progress as a share of 100. setProgress clamps the value and asks for a redraw, reset empties
 * the arc, and onDraw rebuilds the arc box from the current size on every draw.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.room.R;

/** The arc around the host's avatar that follows the host's voice level (0 to getMaxProgress). */
public class ArcProgress extends ImageView {

    private static final float MAX_PROGRESS = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The 2 dp stroke is multiplied by the screen density, so the ring looks equally thick on
        // every screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.color_FF8383));
    }

    public float getMaxProgress() {
        return MAX_PROGRESS;
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep between 0 and 360 degrees: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(progress, MAX_PROGRESS));
        invalidate();
    }

    public void reset() {
        setProgress(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the box edge, so insetting by half its width keeps the whole line
        // inside the view. At progress 25 the sweep is 360 × 25 / 100 = 90 degrees, from the top
        // round to the right.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360f * progress / MAX_PROGRESS, false, paint);
    }
}
