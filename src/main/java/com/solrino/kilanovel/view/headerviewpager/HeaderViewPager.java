/*
 * Lays its children out vertically and collapses the first child, the header, by scrolling itself;
 * topOffset pixels of the header stay visible. onInterceptTouchEvent decides for each gesture
 * whether to take the drag from the page: upward while the header can still collapse, downward
 * while it is partly collapsed and the page's scrollable view is at its top. onTouchEvent turns
 * finger movement into scrollBy, and scrollTo clamps every scroll and reports it. onMeasure sizes
 * the last child so it fills the view once the header is collapsed.
 */
package com.solrino.kilanovel.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.headerviewpager.HeaderScrollHelper;

/**
 * 头部可折叠的页面：第一个子 View 是头部，向上拖动时先把头部滚出（留下 topOffset），
 * 头部收起后交给当前页的可滚动 View；当前页滚到顶后向下拖动再把头部拉回。
 */
public class HeaderViewPager extends LinearLayout {

    /**
     * 页面提供自己可滚动的 View
     */
    public interface Scrollable extends HeaderScrollHelper.ScrollableContainer {
    }

    public interface OnScrollListener {
        /**
         * @param scrollY 头部已滚出的距离
         * @param topY    头部最多能滚出的距离
         */
        void onScroll(int scrollY, int topY);
    }

    private final int touchSlop;
    /**
     * isContainerAtTop reads this, so it has to be the scrollable of the page now shown.
     */
    private Scrollable currentContainer;
    private OnScrollListener onScrollListener;
    private int topOffset;
    /**
     * Last finger y already turned into scroll; each move scrolls by the distance from it.
     */
    private float lastY;
    /**
     * Where the gesture began; used only for the touch-slop test.
     */
    private float downY;
    private boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(Scrollable container) {
        currentContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * 头部收起后仍留在顶部的高度，如标题栏
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Reclamps the current scroll to the new maximum. With a 600 px header, scrollY 450 and a
        // new offset of 200, the scroll drops to 400.
        scrollTo(0, Math.min(getScrollY(), getMaxY()));
    }

    private int getMaxY() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        // A 600 px header with topOffset 150 can scroll out 450 px; an offset larger than the
        // header gives 0.
        return header == null ? 0 : Math.max(0, header.getMeasuredHeight() - topOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no separate page to resize, so the LinearLayout
        // measure stands.
        if (count < 2) {
            return;
        }
        // 头部收起后，最后一个子 View（页面）占满头部以下余下的高度
        int total = 0;
        for (int i = 0; i < count - 1; i++) {
            total += getChildAt(i).getMeasuredHeight();
        }
        int middle = total - getChildAt(0).getMeasuredHeight();
        // Example: a 1920 px parent, a 600 px header, a 120 px bar between and topOffset 150 give
        // total 720, middle 120 and page 1650. The view measures 2370, so after scrolling out 450
        // px exactly 1920 px stay visible.
        int pageHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - topOffset - middle);
        View page = getChildAt(count - 1);
        // Re-measured with an exact height, replacing what the LinearLayout pass gave the page.
        page.measure(getChildMeasureSpec(widthMeasureSpec, 0, page.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), total + pageHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Each gesture starts undecided, and the down is not intercepted, so the child
                // still receives it.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Nothing is decided until the finger has moved farther than the system touch slop
                // from where it went down.
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    // When dragging down, the drag is taken only if the page is at its top, so the
                    // page scrolls its own content back first.
                    dragging = up ? getScrollY() < getMaxY() : getScrollY() > 0 && isContainerAtTop();
                    // Restarting here keeps the first scroll from jumping by the slop distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the framework cancels the child's touch and sends the rest of
        // the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta: lastY 800 and y 770 scroll 30 px
                // further, and scrollTo clamps the result.
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollBy(0, delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, scrollBy included, passes through here and is kept between 0 and
        // getMaxY().
        int target = Math.max(0, Math.min(y, getMaxY()));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            // The listener is told on every call, even when the position did not change.
            onScrollListener.onScroll(target, getMaxY());
        }
    }

    /**
     * 当前页的可滚动 View 是否已在顶部；没有时视为在顶部
     */
    private boolean isContainerAtTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            // canScrollVertically(-1) is false once these views cannot scroll any nearer to their
            // top.
            return !view.canScrollVertically(-1);
        }
        // Other views count as at the top when their own scrollY is 0 or less.
        return view.getScrollY() <= 0;
    }
}
