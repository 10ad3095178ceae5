/*
 * Draws five horizontally scrolling wave lines around the vertical centre, each built from
 * quadratic Bézier segments at a different height. A ValueAnimator runs between attach and detach,
 * stepping a pixel offset through one wavelength and requesting a redraw on each update.
 * onSizeChanged sets how many wavelengths are needed to cover the width, and onDraw rebuilds every
 * path from these values.
 */
package com.solrino.kilanovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveBezier extends View {
    private int height;

    private int width;

    private int wavelength = 1000;// 波长

    private int waveCount;// 要显示的波长的个数

    private int offset;// 每次移动的距离的多少

    private int centerY;// 中线

    private Paint mainPaint, subPaint;

    private ValueAnimator animator;

    /**
     * Height factors, one per path. Index 0 is drawn with the thick main paint and the rest with
     * the thin sub paint.
     */
    private final double amplitudes[] = new double[]{1.0, 0.7, 0.5, 0.2, 0.1};

    private Path[] paths = new Path[5];

    public WaveBezier(Context context) {
        super(context);
        init();
    }

    public WaveBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //初始主线画笔
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(Color.parseColor("#C8AEF0"));
        mainPaint.setStrokeWidth(dpToPx(3));

        //初始副线画笔
        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setStyle(Paint.Style.STROKE);
        subPaint.setColor(Color.parseColor("#C8AEF0"));
        subPaint.setStrokeWidth(dpToPx(1));

        for (int i = 0; i < paths.length; i++) {
            paths[i] = new Path();
        }

        // The offset runs from 0 to wavelength in 600 ms and repeats. A shift of one full
        // wavelength draws the same picture as zero, so the restart does not jump.
        animator = ValueAnimator.ofInt(0, wavelength);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                // Queues a redraw from the animator callback; onDraw reads the new offset on the
                // next frame.
                postInvalidate();
            }
        });
    }

    public WaveBezier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation runs only while the view is attached.
        animator.start(); //开启动画
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the update listener from invalidating a view that is no
        // longer shown.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;

        // width / wavelength is integer division. Example: width 1080 gives 1, plus 1.5 is 2.5,
        // rounded to 3 waves; the path runs from -1000 + offset to 2000 + offset, so it covers the
        // whole width for any offset.
        waveCount = (int) Math.round(width / wavelength + 1.5);
        centerY = height / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //根据宽度来控制画贝塞尔曲线的个数
        for (int j = 0; j < paths.length; j++) {
            paths[j].reset();
            // Starts one wavelength left of the origin so the left edge stays covered as offset
            // grows toward wavelength.
            paths[j].moveTo(-wavelength + offset, centerY);
            for (int i = 0; i < waveCount; i++) {
                // Each wave is a down half followed by an up half. The control point sits 150 *
                // amplitude px from the centre line, and a quadratic curve reaches half of that,
                // so the main line peaks 75 px from centre. These are raw pixels, not dp.
                paths[j].quadTo(-3 * wavelength / 4 + (i * wavelength) + offset, (float) (centerY + 150 * amplitudes[j]),
                        -wavelength / 2 + (i * wavelength) + (offset), centerY); // 下坡
                paths[j].quadTo(-wavelength / 4 + (i * wavelength) + offset, (float) (centerY - 150 * amplitudes[j]),
                        (i * wavelength) + (offset), centerY); // 上坡
            }
            canvas.drawPath(paths[j], j == 0 ? mainPaint : subPaint);
        }
    }


    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
