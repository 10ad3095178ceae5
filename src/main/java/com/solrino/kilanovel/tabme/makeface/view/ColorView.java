/*
 * Color swatch: a 28 dp filled circle with an 18 dp check-mark icon centered over it. setColor
 * repaints the inner ColorCircle, and setCheckVisible shows or hides the mark, which starts
 * hidden.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

/**
 * Function: 颜色圆
 */
public class ColorView extends FrameLayout {

    private Context context;
    private ColorCircle colorCircle;
    private ImageView checkMark;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        colorCircle = new ColorCircle(context);
        checkMark = new ImageView(context);
        LayoutParams circleParam =
            new LayoutParams(DensityUtils.dip2px(context, 28), DensityUtils.dip2px(context, 28), Gravity.CENTER);
        LayoutParams markParam =
            new LayoutParams(DensityUtils.dip2px(context, 18), DensityUtils.dip2px(context, 18), Gravity.CENTER);
        addView(colorCircle, circleParam);
        addView(checkMark, markParam);
        checkMark.setImageResource(R.drawable.icon_make_face_color_selected);
        // INVISIBLE keeps the mark in the layout, so toggling selection does not change the
        // swatch's size.
        checkMark.setVisibility(INVISIBLE);
    }

    public void setColor(int color) {
        colorCircle.setCircleColor(color);
    }

    public void setCheckVisible(boolean visible) {
        checkMark.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Draws one filled circle sized to its content area; the paint is white until setCircleColor
     * is called.
     */
    private class ColorCircle extends View {

        private Paint paint;

        private int circleWidth;
        private int circleHeight;

        private int circleRadius;

        public ColorCircle(Context context) {
            this(context, null);
        }

        public ColorCircle(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ColorCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
        }

        public void setCircleColor(int color) {
            paint.setColor(color);
            // invalidate schedules onDraw so the new color shows.
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Content size excludes padding, and the radius is half the smaller side: 84 x 84 px
            // gives radius 42, and 85 x 84 still gives 42 through integer division.
            circleWidth = w - getPaddingLeft() - getPaddingRight();
            circleHeight = h - getPaddingTop() - getPaddingBottom();
            circleRadius = Math.min(circleWidth, circleHeight) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The center is half the content width and height, measured from the view's origin;
            // for 85 px wide, the x center is 42.
            canvas.drawCircle(circleWidth / 2, circleHeight / 2, circleRadius, paint);
        }
    }
}
