// Stand-in for the LargeImageView library: shows an image as wide as the view and lets a tall one be scrolled.
package com.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.largeimage.source.FileImageSource;

public class LargeImageView extends View {
    /** Decoded images stay within this many pixels a side, below the canvas limit. */
    private static final int MAX_SIDE = 8192;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private Bitmap bitmap;
    private FileImageSource source;
    private int resId;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo(0, clampScroll(getScrollY() + (int) distanceY));
                return true;
            }
        });
    }

    public void setImage(FileImageSource source) {
        this.source = source;
        this.resId = 0;
        load();
    }

    public void setImage(int drawableRes) {
        this.source = null;
        this.resId = drawableRes;
        load();
    }

    private void load() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (source != null) {
            bitmap = source.decode(Math.min(width, MAX_SIDE), MAX_SIDE);
        } else if (resId != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        } else {
            bitmap = null;
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    private float scale() {
        return bitmap == null || bitmap.getWidth() == 0 ? 1 : getWidth() / (float) bitmap.getWidth();
    }

    private int contentHeight() {
        return bitmap == null ? 0 : (int) (bitmap.getHeight() * scale());
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, contentHeight() - getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < contentHeight() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        matrix.setScale(scale, scale);
        // A short image is centred vertically.
        int top = Math.max(0, (getHeight() - contentHeight()) / 2);
        matrix.postTranslate(0, top);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
