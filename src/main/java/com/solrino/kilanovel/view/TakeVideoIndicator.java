/*
 * Draws two mode labels, long press and click, side by side and lets the user pick one by tapping
 * or swiping. The active label is drawn at the centre with the other one beside it, and during a
 * swipe scrollOffset shifts both within fixed limits. On lift the mode is chosen by tap position
 * or by which side of the midpoint the labels stopped. The listener is then told, and scrollOffset
 * springs back to 0 over 500 ms; onSizeChanged sets the positions that both drawing and
 * hit-testing use.
 */
package com.solrino.kilanovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solrino.library.utils.display.DensityUtils;

/**
 * 拍摄视频的模式切换
 */
public class TakeVideoIndicator extends View {
    private int activeColor = Color.parseColor("#FFFFFFFF");
    private int inactiveColor = Color.parseColor("#B3FFFFFF");
    private String longPressLabel = "长按拍摄";
    private String clickLabel = "单击拍摄";
    private Paint textPaint;
    private int textWidth;
    /**
     * Replaced by a 32 dp value in initPaints.
     */
    private int labelGap = 20;
    /**
     * Instance fields rather than constants; 0 and 1 are the values handed to ModeListener.
     */
    private int MODE_LONG_PRESS = 0;
    private int MODE_CLICK = 1;
    private int currentMode = MODE_LONG_PRESS;
    private float lastTouchX;
    /**
     * Where the long-press label was last drawn, which onTouchEvent reads on lift, so it reflects
     * the latest frame.
     */
    private float indicatorX;
    /**
     * Finger travel since the last settle, where a positive value moves the labels right.
     */
    private float scrollOffset;
    private float downX;
    private int touchSlop;
    private int longPressTextX;
    private int clickTextX;
    private int textBaselineY;

    private ModeListener modeListener;

    public void setTakeVideoIndicatorListener(ModeListener listener) {
        modeListener = listener;
    }

    public interface ModeListener {
        void onModeChanged(int mode);
    }

    public TakeVideoIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Changes only the highlight: the listener is not called and scrollOffset is left as it is.
     */
    public void setCurrentMode(int mode) {
        currentMode = mode;
        invalidate();
    }

    public TakeVideoIndicator(Context context) {
        this(context, null);
    }

    public TakeVideoIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 16));

        // Finger movement below this on lift counts as a tap.
        touchSlop = ViewConfiguration.getTouchSlop();

        labelGap = DensityUtils.dip2px(getContext(), 32);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Only the long-press label is measured, and its width spaces both labels. The click-mode spot
     * sits one label plus gap to the left: width 300, text 60 and gap 30 give longPressTextX 120
     * and clickTextX 30.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Rect bounds = new Rect();
        textPaint.getTextBounds(longPressLabel, 0, longPressLabel.length(), bounds);
        textWidth = bounds.width();
        longPressTextX = width / 2 - textWidth / 2;
        // Adding half the text height to the vertical centre turns it into a baseline.
        textBaselineY = height / 2 + bounds.height() / 2;

        clickTextX = longPressTextX - textWidth - labelGap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentMode == MODE_LONG_PRESS) {
            textPaint.setColor(activeColor);
            // Clamped to the range clickTextX to longPressTextX, so a swipe shifts the labels by
            // at most one label plus gap.
            indicatorX = longPressTextX + scrollOffset;
            if (indicatorX < clickTextX) {
                indicatorX = clickTextX;
            }
            if (indicatorX > longPressTextX) {
                indicatorX = longPressTextX;
            }
            canvas.drawText(longPressLabel, indicatorX, textBaselineY, textPaint);
            textPaint.setColor(inactiveColor);
            canvas.drawText(clickLabel, indicatorX + textWidth + labelGap, textBaselineY, textPaint);
        } else if (currentMode == MODE_CLICK) {
            textPaint.setColor(inactiveColor);
            indicatorX = clickTextX + scrollOffset;
            if (indicatorX < clickTextX) {
                indicatorX = clickTextX;
            }
            if (indicatorX > longPressTextX) {
                indicatorX = longPressTextX;
            }
            canvas.drawText(longPressLabel, indicatorX, textBaselineY, textPaint);
            textPaint.setColor(activeColor);
            // At clickTextX plus width and gap, the click label lands on longPressTextX, the same
            // centred spot the long-press label takes in its own mode.
            canvas.drawText(clickLabel, indicatorX + textWidth + labelGap, textBaselineY, textPaint);
        }
    }

    /**
     * Returns true for every event, so the whole gesture is delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                lastTouchX = x;
                downX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                scrollOffset += (x - lastTouchX);
                lastTouchX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                if (Math.abs(x - downX) < touchSlop) {
                    if (currentMode == MODE_CLICK) {
                        // In click mode the long-press label spans clickTextX to clickTextX +
                        // textWidth. A tap from there through the gap switches modes, and any
                        // other tap returns without easing scrollOffset back.
                        if (x > clickTextX + textWidth + labelGap || x < clickTextX) {
                            invalidate();
                            return true;
                        }
                        currentMode = MODE_LONG_PRESS;
                    } else if (currentMode == MODE_LONG_PRESS) {
                        // In long-press mode the click label sits to the right of the centred
                        // text, so a tap from the end of the long-press label through the click
                        // label switches modes.
                        if (x < longPressTextX + textWidth || x > longPressTextX + textWidth + labelGap + textWidth) {
                            invalidate();
                            return true;
                        }
                        currentMode = MODE_CLICK;
                    }
                } else {
                    // A swipe settles by the midpoint of the two positions: clickTextX 30 and
                    // longPressTextX 120 give 75, so labels released at 90 choose long press.
                    float mid = clickTextX + (longPressTextX - clickTextX) / 2.0f;
                    if (indicatorX > mid) {
                        currentMode = MODE_LONG_PRESS;
                    } else {
                        currentMode = MODE_CLICK;
                    }
                }

                // The offset returns to 0 over 500 ms, sliding the labels into the chosen mode's
                // resting spot.
                ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollOffset = (float) animation.getAnimatedValue();
                        invalidate();
                    }

                });

                if (modeListener != null) {
                    // Called on every settle, even when the mode stayed the same.
                    modeListener.onModeChanged(currentMode);
                }

                animator.setDuration(500);
                animator.start();
                break;
        }
        return true;
    }
}
