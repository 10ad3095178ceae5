/*
 * Draws a flat horizontal bar: a light grey fill over the whole view, a red fill from the left
 * edge in proportion to progress out of 100, and a white label made of a string resource followed
 * by the percentage. Paints are rebuilt on every measure pass and the background rectangle on
 * every size change. setProgress only stores the value and invalidates, so the next onDraw
 * repaints with it.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.R;
import com.solrino.library.utils.display.DensityUtils;

public class UploadProgressBar extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private  String progressText;
    private Rect textBounds;

    private final int backgroundColor = Color.parseColor("#E9E8E8");
    private final int progressColor = Color.parseColor("#FB5D51");
    private int progress = 0;
    /**
     * Divisor for the fill ratio; being a float, progress/maxProgress is not integer division.
     */
    private float maxProgress = 100;

    private RectF bgRect;

    public UploadProgressBar(Context context) {
        super(context);
        initResources(context);
    }

    public UploadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public UploadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void initResources(Context context) {
        textBounds = new Rect();
        // The label prefix is read once at construction; the percentage is appended at draw time.
        progressText = getResources().getString(R.string.upload_video_progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the measured size rather than w and h; the field stays null until the first size
        // change, which drawBackground checks for.
        bgRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Paints are created here, so onDraw depends on a measure pass having run first; each pass
        // allocates three new Paint objects.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initBackgroundPaint();
        initProgressPaint();
        initTextPaint();
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10));
    }

    public void setProgress(int progress) {
        // No clamping is applied: with progress 150 on a 300 px wide bar, drawProgress computes a
        // right edge of 450.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        if (bgRect != null) {
            // Corner radii of 0 make this a plain rectangle.
            canvas.drawRoundRect(bgRect, 0, 0, backgroundPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        progressPaint.setColor(progressColor);

        // The fill width is progress/100 of the measured width, so 40 on a 300 px bar gives a 120
        // px red block; the fill is always full height.
        canvas.drawRect(0, 0, ((float)progress/maxProgress) * getMeasuredWidth(), getMeasuredHeight(), progressPaint);
    }

    private void drawText(Canvas canvas) {
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // Holds the label's bounding height, not its width; it is used to centre the baseline
        // vertically.
        int textWidth = textBounds.height();

        float textStartX = DensityUtils.dp2px(getContext(), 8);
        // The baseline sits 16 dp down, raised by half the text height; textWidth/2 is integer
        // division, so a 13 px height lifts it by 6 px.
        float textStartY = DensityUtils.dp2px(getContext(), 16) - textWidth / 2;
        // Bounds are measured on the prefix alone, so the appended number and percent sign do not
        // shift the placement.
        canvas.drawText(progressText + progress + "%", textStartX, textStartY, textPaint);
    }

    public void onProgressComplete() {
    }

}
