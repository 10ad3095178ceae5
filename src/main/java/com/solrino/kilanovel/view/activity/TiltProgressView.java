/*
 * Draws a progress bar as a full background rectangle in downPaint and a filled part in upPaint.
 * The filled part ends in a triangle whose slanted edge follows angle. setFraction or setProgress
 * stores the share and requests a redraw. onDraw recomputes the geometry from the measured size
 * and the current angle on each pass. Both paints are set up in the three-argument constructor,
 * which the other two constructors reach.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.kilanovel.R;

/**
 * 倾斜的自定义ProgressView
 */
public class TiltProgressView extends View {

    private Paint downPaint = new Paint();
    private int downColor;

    private Paint upPaint;
    private int upColor;

    private Path path;

    private int angle;

    private double fraction;

    public TiltProgressView(Context context) {
        this(context, null);
    }

    public TiltProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiltProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The color fields still hold 0 here, so the colors are loaded from resources; the setters
        // can replace them later.
        if (downColor <= 0) {
            downColor = context.getResources()
                    .getColor(R.color.color_9EBBFB);
        }
        downPaint.setColor(downColor);
        downPaint.setAntiAlias(true);
        downPaint.setStyle(Paint.Style.FILL);

        upPaint = new Paint();
        if (upColor <= 0) {
            upColor = context.getResources()
                    .getColor(R.color.color_FF8383);
        }
        upPaint.setColor(upColor);
        upPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        double tanValue = Math.tan(angle * Math.PI / 180);
        if (width > 0 && height > 0) {
            canvas.drawRect(0, 0, width, height, downPaint);

            // Half the slant's horizontal run; the triangle below spans 2 * subWidth at the top.
            // With a height of 40 and an angle of 45 this is 20.
            float subWidth = (float) (height / (2 * tanValue));
            // Example: width 200, height 40, angle 45, fraction 0.5 gives displayWidth 110 and
            // leftSideWidth 90. That draws a rectangle to x 90 and the triangle (90,0), (130,0),
            // (90,40).
            float displayWidth = (float) ((width + subWidth) * fraction);
            float leftSideWidth = displayWidth - subWidth;
            path.reset();
            if (leftSideWidth > 0) {
                canvas.drawRect(0, 0, leftSideWidth, height, upPaint);
                path.moveTo(leftSideWidth, 0);
                path.lineTo(leftSideWidth + 2 * subWidth, 0);
                path.lineTo(leftSideWidth, height);
                path.close();
                canvas.drawPath(path, upPaint);
            } else {
                // The fill is still inside the slant, so only a top-left triangle is drawn. With
                // the figures above and fraction 0.05, displayWidth is 11 and subHeight is 22,
                // giving (0,0), (22,0), (0,22).
                path.moveTo(0, 0);
                float subHeight = (displayWidth / subWidth) * height;
                path.lineTo((float) (subHeight / tanValue), 0);
                path.lineTo(0, subHeight);
                path.close();
                canvas.drawPath(path, upPaint);
            }
        }
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
        invalidate();
    }

    /**
     * No redraw is requested; the angle is used on the next onDraw.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setProgress(int progress) {
        // Percent to fraction; for example, 35 becomes 0.35.
        double curfaction = progress / 100f;
        setFraction(curfaction);
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
        downPaint.setColor(this.downColor);
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
        upPaint.setColor(this.upColor);
    }
}
