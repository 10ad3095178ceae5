/*
 * Draws a round record button and turns taps or presses into recording start and stop callbacks.
 * Its state is one of four TakeMode values. In the two idle modes onDraw paints a fixed ring and a
 * filled circle, and animateRing moves that circle's radius between maxRadius and minRadius. In
 * the two recording modes startPulse makes the outer stroke swell and shrink. Click modes toggle
 * through onClick, while long-press modes start on ACTION_DOWN, stop on lift or cancel, and let
 * the button be dragged in between; onSizeChanged must run before onDraw, since it builds every
 * radius and rectangle the drawing uses.
 */
package com.solrino.kilanovel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;

public class TakeVideoCircleBtn extends View implements View.OnClickListener {
    private int fillColor = Color.parseColor("#FF8383");
    // 圆圈的颜色
    private int ringColor = Color.parseColor("#FF8383");
    private int textColor = Color.parseColor("#FFFFFF");
    private Paint fillPaint;
    private Paint ringPaint;
    private Paint textPaint;
    /**
     * innerSize is the view width less margin on both sides; viewWidth also serves as the height
     * in all geometry, so the view is drawn as a square.
     */
    private int innerSize, viewWidth;
    private int margin;
    /**
     * Bounds of the filled circle: maxRadius is its size in long-press mode and minRadius in click
     * mode, and currentRadius is animated between the two.
     */
    private int maxRadius, minRadius;
    private float currentRadius;
    /**
     * These starting values are replaced in init by DensityUtils conversions, so only the init
     * values reach drawing.
     */
    private int recordSize = 40;
    private float cornerRadius = 5;
    private int gap = 6;
    private int textOffsetX, textOffsetY;
    private TakeMode currentTakeMode = TakeMode.LONG_PRESSED_MODE;
    /**
     * True from ACTION_DOWN until lift or cancel in long-press mode, so a gesture already under
     * way skips the canRecord toast check.
     */
    private boolean dragging;
    /**
     * Holds only the pulse animator from startPulse; animateRing keeps its animator in a local,
     * which stopAnimator therefore cannot end.
     */
    private ValueAnimator animator;
    /**
     * Current width of the recording ring, driven by the pulse between normalWidth and
     * expandedWidth.
     */
    private float strokeWidth;
    private int normalWidth;
    private int expandedWidth;
    private int ringStrokeWidth;
    /**
     * Set while either animation runs and cleared in their end listeners; setCurrentTakeMode
     * refuses to switch while it is true.
     */
    private boolean animating;
    private RectF recordRect;
    private RectF strokeRect;
    private RectF ringRect;
    private float lastTouchX;
    private float lastTouchY;

    private String buttonText = "";
    private Rect textBounds;

    private float textX;
    private float textY;
    private int centerX, centerY;

    /**
     * Only one listener is held, so a new call replaces the previous one, and null turns off both
     * the callbacks and the canRecord check.
     */
    public void setOnTakeVideoLisenter(RecordListener listener) {
        this.listener = listener;
    }

    private RecordListener listener;

    /**
     * Each idle mode has a recording twin, and onDraw, onClick and onTouchEvent all branch on
     * which of the four is current.
     */
    enum TakeMode {
        LONG_PRESSED_MODE,
        LONG_PRESSED_MODE_RECORDING,
        CLICK_MODE,
        CLICK_MODE_RECORDING
    }

    public TakeVideoCircleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TakeMode getCurrentTakeMode() {
        return currentTakeMode;
    }

    /**
     * Switches mode from code, and a call with the current mode does nothing. Any running pulse is
     * ended and the drag offset undone first; while an animateRing run is still inside its 200 ms,
     * animating stays true and the call returns without switching. CLICK_MODE shrinks the circle,
     * LONG_PRESSED_MODE grows it, CLICK_MODE_RECORDING starts the pulse and fires onRecordStart,
     * and LONG_PRESSED_MODE_RECORDING is only stored.
     */
    public void setCurrentTakeMode(TakeMode takeMode) {
        if (this.currentTakeMode == takeMode) {
            return;
        }
        stopAnimator();
        setTranslationX(0);
        setTranslationY(0);

        if (animating) {
            return;
        }

        this.currentTakeMode = takeMode;

        if (currentTakeMode == TakeMode.CLICK_MODE) {
            animateRing(maxRadius, minRadius);
        } else if (currentTakeMode == TakeMode.LONG_PRESSED_MODE) {
            animateRing(minRadius, maxRadius);
        } else if (currentTakeMode == TakeMode.CLICK_MODE_RECORDING) {
            startPulse(expandedWidth, normalWidth);
            if (listener != null) {
                listener.onRecordStart();
            }
        }
    }

    /**
     * Ends the pulse only when one is running: end() jumps it to its final value and runs its end
     * listener, and clearing the field makes a later stop a no-op.
     */
    private void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
            animating = false;
        }
    }

    /**
     * Animates strokeWidth from start to end over 800 ms, reversing each time and repeating
     * without limit, so the ring throbs until it is ended; callers pass expandedWidth then
     * normalWidth, so the ring starts wide.
     */
    private void startPulse(float start, float end) {
        animating = true;
        animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                strokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With infinite repeats this fires only once end() is called, not after each
                // cycle.
                animating = false;
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Moves currentRadius from start to end in 200 ms and redraws each frame.
     */
    private void animateRing(float start, float end) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (float) animation.getAnimatedValue();
                // The mode is read on each frame after setCurrentTakeMode has stored it. In
                // long-press mode the label fades in with the fraction, so 0.5 gives alpha 127.
                if (currentTakeMode == TakeMode.LONG_PRESSED_MODE) {
                    textPaint.setAlpha((int) (255 * animation.getAnimatedFraction()));
                } else if (currentTakeMode == TakeMode.CLICK_MODE) {
                    textPaint.setAlpha(1 - (int) (255 * animation.getAnimatedFraction()));
                }
                invalidate();
            }
        });
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public TakeVideoCircleBtn(Context context) {
        this(context, null);
    }

    public TakeVideoCircleBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the paints and converts the dp sizes. The text bounds are measured once here from the
     * long-press string, before the bold typeface is set, and onSizeChanged centres the label with
     * them.
     */
    private void init() {
        textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 15));
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        textBounds = new Rect();
        buttonText = getResources().getString(R.string.take_video_long_pressed);
        textPaint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        normalWidth = DensityUtils.dip2px(getContext(), 6);
        expandedWidth = DensityUtils.dip2px(getContext(), 15);
        strokeWidth = normalWidth;

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        recordSize = DensityUtils.dip2px(getContext(), 40);
        cornerRadius = DensityUtils.dip2px(getContext(), 8);

        gap = DensityUtils.dip2px(getContext(), 6);
        textOffsetX = DensityUtils.dip2px(getContext(), 1);
        textOffsetY = DensityUtils.dip2px(getContext(), 1.5f);

        // The view is its own click listener, but onClick only runs in click modes, because
        // long-press modes consume touches without passing them to super.
        setOnClickListener(this);
    }

    /**
     * Recomputes all geometry from the width, which also stands in for the height, so every size
     * change rebuilds the radii, the text position and the rectangles.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();

        margin = DensityUtils.dip2px(getContext(), 20);
        innerSize = viewWidth - margin * 2;

        maxRadius = (innerSize / 2 - ringStrokeWidth * 2);
        // The circle starts at full size, matching the initial long-press mode.
        currentRadius = maxRadius;

        ringStrokeWidth = DensityUtils.dip2px(getContext(), 6);
        // With maxRadius 100, ringStrokeWidth 18 and gap 18, minRadius is 100 - 18 - 18 - 9 = 55,
        // leaving the click-mode circle well inside the ring.
        minRadius = maxRadius - ringStrokeWidth - gap - gap / 2;

        centerX = centerY = viewWidth / 2;
        // Integer division centres the measured text: viewWidth 200 and text width 60 give 70, and
        // the small offsets then nudge it. The y value is a baseline, so adding half the text
        // height moves it down into the middle.
        textX = (viewWidth - textBounds.width()) / 2 - textOffsetX;
        textY = (viewWidth + textBounds.height()) / 2 - textOffsetY;

        // The stop square is centred: viewWidth 200 and recordSize 120 give left and top 40.
        float recordLeft = (viewWidth - recordSize) / 2;
        float recordTop = (viewWidth - recordSize) / 2;
        recordRect = new RectF(
                recordLeft, recordTop,
                recordLeft + recordSize, recordTop + recordSize);

        // Both rectangles are reset in onDraw before use; building them here keeps allocation out
        // of the draw pass.
        strokeRect = new RectF(0, 0, viewWidth, viewWidth);
        ringRect = new RectF(0, 0, viewWidth, viewWidth);
    }

    /**
     * Idle modes draw a thin ring inset by margin plus ringStrokeWidth and a filled circle of
     * currentRadius. Recording modes draw a ring spanning the whole view, inset by its own
     * changing width so the stroke stays inside the edge, and click recording adds the rounded
     * stop square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (currentTakeMode == TakeMode.CLICK_MODE) {
            ringPaint.setStrokeWidth(ringStrokeWidth);
            ringRect.set(ringStrokeWidth + margin, ringStrokeWidth + margin,
                    innerSize + margin - ringStrokeWidth, innerSize + margin - ringStrokeWidth);
            canvas.drawArc(ringRect, 0, 360, false, ringPaint);
            canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);
        } else if (currentTakeMode == TakeMode.LONG_PRESSED_MODE) {
            ringPaint.setStrokeWidth(ringStrokeWidth);
            ringRect.set(ringStrokeWidth + margin, ringStrokeWidth + margin,
                    innerSize + margin - ringStrokeWidth, innerSize + margin - ringStrokeWidth);
            canvas.drawArc(ringRect, 0, 360, false, ringPaint);
            canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);

            // Only long-press mode shows the label, and its alpha comes from animateRing.
            canvas.drawText(buttonText, textX, textY, textPaint);

        } else if (currentTakeMode == TakeMode.CLICK_MODE_RECORDING) {
            ringPaint.setStrokeWidth(strokeWidth);
            strokeRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewWidth - strokeWidth);
            canvas.drawArc(strokeRect, 0, 360, false, ringPaint);
            canvas.drawRoundRect(recordRect, cornerRadius, cornerRadius, fillPaint);
        } else if (currentTakeMode == TakeMode.LONG_PRESSED_MODE_RECORDING) {
            ringPaint.setStrokeWidth(strokeWidth);
            strokeRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewWidth - strokeWidth);
            canvas.drawArc(strokeRect, 0, 360, false, ringPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * canRecord returning true blocks recording: onClick and onTouchEvent then show a toast
     * instead of starting.
     */
    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();

        boolean canRecord();
    }


    /**
     * Toggles click-mode recording. On stop the pulse is ended and currentRadius reset to
     * minRadius, so the idle circle comes back at click-mode size; in long-press modes the call
     * only redraws.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.canRecord()) {
                // The click is dropped here, before any mode change or callback.
                ToastUtils.show(AppManager.getInstance().getString(R.string.please_delete_one_part), 2000L);
                return;
            }
        }
        if (currentTakeMode == TakeMode.CLICK_MODE) {
            currentTakeMode = TakeMode.CLICK_MODE_RECORDING;
            startPulse(expandedWidth, normalWidth);
            if (listener != null) {
                listener.onRecordStart();
            }
        } else if (currentTakeMode == TakeMode.CLICK_MODE_RECORDING) {
            currentTakeMode = TakeMode.CLICK_MODE;
            if (listener != null) {
                listener.onRecordStop();
            }
            if (animator != null) {
                animator.end();
            }
            currentRadius = minRadius;
        }
        invalidate();
    }

    /**
     * In long-press modes every event is consumed here, so no click is generated; other modes fall
     * through to super, which produces the click for onClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            // The !dragging test lets a press that already started keep its move and up events, so
            // the recording is still stopped even if canRecord turns true mid-gesture.
            if (listener.canRecord() && !dragging) {
                ToastUtils.show(AppManager.getInstance().getString(R.string.please_delete_one_part), 2000L);
                return super.onTouchEvent(event);
            }
        }
        if (currentTakeMode == TakeMode.LONG_PRESSED_MODE || currentTakeMode == TakeMode.LONG_PRESSED_MODE_RECORDING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    currentTakeMode = TakeMode.LONG_PRESSED_MODE_RECORDING;
                    startPulse(expandedWidth, normalWidth);
                    // Raw screen coordinates are used because the view itself moves, and local
                    // coordinates would shift with each translation.
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float dx = rawX - lastTouchX;
                    float dy = rawY - lastTouchY;
                    // Translation accumulates: a finger moving 10 px right adds 10 to whatever
                    // offset is already set.
                    setTranslationX(dx + getTranslationX());
                    setTranslationY(dy + getTranslationY());
                    lastTouchX = rawX;
                    lastTouchY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel (a parent took the gesture) ends the recording the same as lifting the
                // finger: the pulse stops, the mode goes back and onRecordStop is sent.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Stopping clears the drag offset, so the button snaps back to its laid-out
                    // position.
                    dragging = false;
                    stopAnimator();
                    setTranslationX(0);
                    setTranslationY(0);
                    currentTakeMode = TakeMode.LONG_PRESSED_MODE;
                    invalidate();
                    if (listener != null) {
                        listener.onRecordStop();
                    }
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
