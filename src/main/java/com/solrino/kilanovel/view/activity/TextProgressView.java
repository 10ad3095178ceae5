/*
 * Draws a horizontal progress bar in two layers. The background has rounded bottom corners and
 * uses downPaint. The filled part uses upPaint, and its right edge is slanted by angle. One label
 * is centered in the filled part and another in the rest of the bar. setFraction or setProgress
 * sets how far the fill reaches and requests a redraw, and onDraw rebuilds all geometry from the
 * measured size on each pass. Colors, margins, corner radius and angle sit in fields that onDraw
 * reads, and the paints are set up in the two-argument constructor, which the one-argument
 * constructor also reaches.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solrino.kilanovel.R;

public class TextProgressView extends View {
    private Paint textPaint;

    private int textColor;

    private Path slantPath;

    /**
     * Share of the bar that is filled, from setFraction or setProgress; 0 gives no visible fill
     * and 1 fills the whole width.
     */
    private double fraction;

    /**
     * Slant of the fill's right edge in degrees; onDraw converts it to radians and uses its
     * tangent.
     */
    private int angle;

    private String leftText = "hello";
    private String rightText = "world";
    /**
     * Pixel distance from the left edge to the center of the left label; 0 means the label is
     * centered in the filled part instead.
     */
    private int textLeftMargin;

    /**
     * Pixel distance from the right edge to the center of the right label; 0 means the label is
     * centered in the unfilled part instead.
     */
    private int textRightMargin;


    private Paint downPaint;
    private int downColor;

    private Paint upPaint;
    private int upColor;
    /**
     * Radius in pixels of the two bottom corners of both the background and the filled part.
     */
    private int roundCorner = 22;

    /**
     * No redraw is requested here; the value is used the next time onDraw runs.
     */
    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        downPaint = new Paint();
        // The color fields still hold 0 at this point, so the colors come from resources; the
        // setters below replace them later.
        if (downColor <= 0) {
            downColor = context.getResources().getColor(R.color.color_9EBBFB);
        }
        downPaint.setColor(downColor);
        downPaint.setAntiAlias(true);
        downPaint.setStyle(Paint.Style.FILL);
        upPaint = new Paint();
        if (upColor <= 0) {
            upColor = context.getResources().getColor(R.color.color_FF8383);
        }
        upPaint.setColor(upColor);
        upPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        if (textColor <= 0) {
            textColor = context.getResources().getColor(R.color.aliyun_quit_remake_confirm_normal);
        }
        textPaint.setColor(textColor);
        //设置文字居中对齐
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(dpToPx(8));
        textPaint.setTextSize(dpToPx(10));
        //设置文字加粗
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        slantPath = new Path();
    }

    /**
     * dp转px
     */
    private float dpToPx(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Degrees to radians; for example, 45 gives a tangent of 1.
        double tanValue = Math.tan(angle * Math.PI / 180);
        if (width > 0 && height > 0) {
            int offsetX = roundCorner;
            int offsetY = roundCorner;
            Path fullPath = new Path();// 圆角路径
            // Only the bottom corners are curved: the quadTo calls at the top end on their own
            // control point, so the top corners stay square.
            fullPath.moveTo(0, 0);
            fullPath.lineTo(width - 0, 0);
            fullPath.quadTo(width, 0, width, 0);
            fullPath.lineTo(width, height - offsetX);
            fullPath.quadTo(width, height, width - offsetX, height);
            fullPath.lineTo(offsetY, height);
            fullPath.quadTo(0, height, 0, height - offsetY);
            fullPath.lineTo(0, 0);
            fullPath.quadTo(0, 0, 0, 0);
            canvas.drawPath(fullPath, downPaint);

            // Horizontal run of the slanted edge over the full height; with a height of 40 and an
            // angle of 45 it is 40.
            float subWidth = (float) (height / tanValue);

            // The fill travels width plus subWidth, so at fraction 1 the slanted edge has moved
            // past the right end. Example: width 200, height 40, angle 45, fraction 0.5 gives
            // displayWidth 120 and leftSideWidth 80. That draws a rounded rectangle to x 80 and a
            // triangle from (80,0) to (120,0) to (80,40).
            float displayWidth = (float) ((width + subWidth) * fraction);
            float leftSideWidth = displayWidth - subWidth;
            // slantPath is reused across draws, so earlier segments must be cleared before new
            // ones are added.
            slantPath.reset();
            if (leftSideWidth > 0) {
                Path snowPath = new Path();// 圆角路径
                snowPath.moveTo(0, 0);
                snowPath.lineTo(leftSideWidth - 0, 0);
                snowPath.quadTo(leftSideWidth, 0, leftSideWidth, 0);
                snowPath.lineTo(leftSideWidth, height - offsetX);
                snowPath.quadTo(leftSideWidth, height, leftSideWidth - offsetX, height);
                snowPath.lineTo(offsetY, height);
                snowPath.quadTo(0, height, 0, height - offsetY);
                snowPath.lineTo(0, 0);
                snowPath.quadTo(0, 0, 0, 0);
                canvas.drawPath(snowPath, upPaint);
                // At fraction 1 leftSideWidth equals width, so the rectangle already covers the
                // bar and no triangle is added.
                if (leftSideWidth < width) {
                    slantPath.moveTo(leftSideWidth, 0);
                    slantPath.lineTo(leftSideWidth + subWidth, 0);
                    slantPath.lineTo(leftSideWidth, height);
                    slantPath.close();
                    canvas.drawPath(slantPath, upPaint);
                }
            } else {
                // The fill is narrower than the slant, so only a top-left corner triangle is
                // drawn, and it grows with displayWidth. With the figures above and fraction 0.1,
                // displayWidth is 24 and subHeight is 24, giving (0,0), (24,0), (0,24).
                slantPath.moveTo(0, 0);
                float subHeight = (displayWidth / subWidth) * height;
                slantPath.lineTo((float) (subHeight / tanValue), 0);
                slantPath.lineTo(0, subHeight);
                slantPath.close();
                canvas.drawPath(slantPath, upPaint);
            }
            // Baseline that centers the text vertically. Ascent is negative, so with height 40,
            // ascent -10 and descent 3 this is 20 + 3.5, truncated to 23.
            int mY = (int) (height / 2
                    - (textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2);
            if (!TextUtils.isEmpty(leftText)) {
                // The paint aligns text to CENTER, so the x passed is the middle of the label.
                if (textLeftMargin != 0) {
                    canvas.drawText(leftText, textLeftMargin, mY, textPaint);
                } else {
                    // Middle of the rounded-rectangle part; when leftSideWidth is negative, this
                    // lies left of the view.
                    float mX = (leftSideWidth / 2);
                    canvas.drawText(leftText, mX, mY, textPaint);
                }
            }
            if (!TextUtils.isEmpty(rightText)) {
                if (textRightMargin != 0) {
                    canvas.drawText(rightText, width - textRightMargin, mY, textPaint);
                } else {
                    // Middle of the span from leftSideWidth to the right edge; for example, 80 and
                    // 200 give 140.
                    float mX = ((width - leftSideWidth) / 2 + leftSideWidth);
                    canvas.drawText(rightText, mX, mY, textPaint);
                }

            }
        }
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
        invalidate();
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setProgress(int progress) {
        // Percent to fraction; for example, 35 becomes 0.35.
        double curfaction = progress / 100f;
        setFraction(curfaction);
    }

    /**
     * No redraw is requested; the new color shows on the next onDraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextLeftMargin(int textLeftMargin) {
        // Converts dp to px and truncates; for example, 12 dp at density 2 gives 24.
        this.textLeftMargin = (int) dpToPx(textLeftMargin);
    }

    public void setTextRightMargin(int textRightMargin) {
        this.textRightMargin = (int) dpToPx(textRightMargin);
    }

    /**
     * Replaces the resource color chosen in the constructor; it shows on the next draw.
     */
    public void setDownColor(int downColor) {
        this.downColor = downColor;
        downPaint.setColor(this.downColor);
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
        upPaint.setColor(this.upColor);
    }
}
