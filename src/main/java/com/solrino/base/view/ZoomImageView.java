/*
 * Shows a drawable fitted and centred in the view, then lets a two-finger pinch scale it. The
 * scale is kept in two matrices. baseMatrix is rebuilt from the drawable and view size on every
 * size or image change, and zoomMatrix collects the pinch steps. applyMatrix always combines the
 * two into the image matrix. zoom holds the total scale stored in zoomMatrix, so each pinch step
 * can be clamped against it.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片；图片按宽高比放在中间，缩放在 1 到 4 倍之间
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean supportZoom = true;
    private boolean fixCenter;
    /**
     * Total pinch scale so far, kept between 1 and MAX_SCALE and reset to 1 together with
     * zoomMatrix.
     */
    private float zoom = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running total, then applies only the ratio needed to reach it. At
                // zoom 3.5 and a step of 1.5 the target is 4, so factor is 4 / 3.5 ≈ 1.14 and the
                // total stops exactly at the limit.
                float target = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                // The pivot is in view pixels because zoomMatrix is applied after baseMatrix.
                float px = fixCenter ? getWidth() / 2f : detector.getFocusX();
                float py = fixCenter ? getHeight() / 2f : detector.getFocusY();
                zoomMatrix.postScale(factor, factor, px, py);
                applyMatrix();
                return true;
            }
        });
    }

    public void setSupportZoom(boolean support) {
        supportZoom = support;
        if (!support) {
            resetZoom();
        }
    }

    /**
     * true 时总以中心为缩放点
     */
    public void setFixCenter(boolean fixCenter) {
        this.fixCenter = fixCenter;
    }

    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the base fit is rebuilt here; any pinch zoom held in zoomMatrix stays.
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable from XML attributes before this class's
        // fields are initialised, so zoomMatrix may still be null on that first call.
        if (zoomMatrix != null) {
            fitCenter();
        }
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            // Uses the largest scale at which both sides fit. A 540 x 540 image in a 1080 x 1920
            // view gets min(2, 3.56) = 2 and is moved down by (1920 − 1080) / 2 = 420.
            float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // postConcat applies zoomMatrix after baseMatrix, so pinch pivots act on the already
        // fitted image in view coordinates.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only multi-finger events reach the scale detector, and they are consumed. Single-finger
        // touches keep the normal ImageView handling, such as clicks.
        if (supportZoom && event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
