/*
 * A vertical wheel that draws its string items centered, with the item at itemIndex in the middle.
 * Dragging adds to scrollOffset, and whenever the offset passes half an item, itemIndex moves to
 * the neighboring item. On release, settle animates the leftover offset to zero and then reports
 * the chosen item. Scroll steps, state changes and the final stop reach the listener through
 * chains of default methods, and subclasses get onItemChosen after each stop.
 */
package com.solrino.library.view.wheelpicker.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字项，拖动滚动，松手后停在最近的一项，中间一项为选中项。
 * 监听接口的方法都有默认实现，每组覆盖一个即可。
 */
public abstract class AbstractWheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * In each group, every default method calls the next name down, ending in an empty one, so
     * overriding any link captures that group's event. Overriding an earlier link cuts off the
     * later ones unless it calls the interface's default.
     */
    public interface OnWheelChangeListener {
        // ---- 滚动中：偏移量、速度或第二个偏移量 ----
        default void onWheelScrolling(float offset, float extra) {
            onScroll(offset, extra);
        }

        default void onScroll(float offset, float extra) {
            onWheelScrolled(offset, extra);
        }

        default void onWheelScrolled(float offset, float extra) {
        }

        // ---- 选中项变化 ----
        default void onWheelSelected(int position, String item) {
            onItemSelected(position, item);
        }

        default void onItemSelected(int position, String item) {
            onChange(position, item);
        }

        default void onChange(int position, String item) {
        }

        // ---- 滚动状态 ----
        default void onWheelScrollStateChanged(int state) {
            onScrollStateChanged(state);
        }

        default void onScrollStateChanged(int state) {
        }

        // ---- 停下时的位置 ----
        default void onWheelStopped(int position) {
            onSelected(position);
        }

        default void onSelected(int position) {
        }
    }

    /**
     * An empty alias of OnWheelChangeListener; either one can be passed to
     * setOnWheelChangeListener.
     */
    public interface WheelChangeListener extends OnWheelChangeListener {
    }

    /**
     * Protected so subclasses can read or refill the items. getData returns this same list, so
     * outside edits change what is drawn on the next redraw.
     */
    protected final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The height of one row in pixels, 40 dp by default, used both for measuring and as the snap
     * threshold.
     */
    private int itemSpace;
    private int visibleCount = 5;
    private int textColor = 0xFF989A9B;
    private int currentTextColor = 0xFF27292B;
    private int itemIndex;
    /**
     * The pixel shift of all rows from their rest positions, where positive moves them down.
     * scrollBy keeps it within half an item, except at either end of the list.
     */
    private float scrollOffset;
    private float lastY;
    private ValueAnimator settleAnimator;
    private OnWheelChangeListener listener;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Clamps the old index into the new list. On an empty list, size minus one is -1 and max
        // turns it into 0, which getCurrentItem reports as null.
        itemIndex = Math.max(0, Math.min(itemIndex, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    public void setItemIndex(int index) {
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        // Jumps without animation and without notifying the listener.
        scrollOffset = 0;
        invalidate();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getCurrentItem() {
        // Null when the list is empty.
        return itemIndex < data.size() ? data.get(itemIndex) : null;
    }

    /**
     * 每项的高度（像素）
     */
    public void setItemSpace(int space) {
        itemSpace = Math.max(1, space);
        requestLayout();
    }

    public void setItemCount(int count) {
        visibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The preferred height is visibleCount rows plus padding, for example 5 × 120 px = 600 px
        // plus padding. resolveSize lets an exact or smaller parent size win.
        int height = resolveSize(itemSpace * visibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The offset from a row's center to its text baseline, so the text is vertically centered
        // on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws one extra row past each visible edge so rows sliding in during a drag are already
        // painted. For example, 5 visible rows give half 3, covering itemIndex-3 to itemIndex+3.
        int half = visibleCount / 2 + 1;
        for (int i = itemIndex - half; i <= itemIndex + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - itemIndex) * itemSpace + scrollOffset;
            // The fraction of the way to the fade limit, capped at 1. With half 3 and itemSpace
            // 120, a row two items away (240 px) gives 240/420 ≈ 0.57.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemSpace * (half + 0.5f)));
            // The center row gets the current color only while the offset is under half an item.
            paint.setColor(i == itemIndex && Math.abs(scrollOffset) < itemSpace / 2f ? currentTextColor : textColor);
            // Alpha falls from 255 at the center to 76 at the limit; for example, 0.57 gives about
            // 153.
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(data.get(i), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view ignores touches entirely, so scrollBy never runs on an empty
        // list.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap in progress. cancel also fires onAnimationEnd, so
                // that stop is reported before dragging resumes.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses the change since the previous event, not since down.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float dy) {
        // Example with itemSpace 120: an offset of 0 plus a 70 px downward move gives 70, which is
        // above 60, so itemIndex drops by one and the offset becomes -50. At index 0 or the last
        // index the loops stop, and the offset grows freely past the end.
        scrollOffset += dy;
        // 偏移超过半项时把选中项换成相邻的一项
        while (scrollOffset > itemSpace / 2f && itemIndex > 0) {
            itemIndex--;
            scrollOffset -= itemSpace;
        }
        while (scrollOffset < -itemSpace / 2f && itemIndex < data.size() - 1) {
            itemIndex++;
            scrollOffset += itemSpace;
        }
        if (listener != null) {
            // Reports the offset after the index shifts, plus the raw change of this move.
            listener.onWheelScrolling(scrollOffset, dy);
        }
        invalidate();
    }

    private void settle() {
        // The snap back is reported as the scrolling state; there is no fling phase.
        notifyState(SCROLL_STATE_SCROLLING);
        // Animates from the leftover offset to zero over 150 ms. At either end the offset can
        // exceed half an item, and it springs back the same way.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces exactly zero in case the last update stopped short, for example after a
                // cancel.
                scrollOffset = 0;
                invalidate();
                notifyState(SCROLL_STATE_IDLE);
                // Runs on every end, including a cancel caused by a new touch, so a stop is
                // reported even when the snap was interrupted.
                onItemChosen(itemIndex);
            }
        });
        settleAnimator.start();
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onWheelScrollStateChanged(state);
        }
    }

    /**
     * 停在某一项时调用，子类可据此联动
     */
    protected void onItemChosen(int index) {
        // Subclasses that override this should call super to keep the listener notified.
        if (listener != null) {
            // The selection is reported first and the stop second, both with the same index.
            listener.onWheelSelected(index, getCurrentItem());
            listener.onWheelStopped(index);
        }
    }
}
