/*
 * Vertical layout that slides its own content (scrollY) to hide the head. It finds its parts by
 * id: headContainer, hoverContainer and mainContainer. A list inside the main container scrolls
 * through nested scrolling, which feeds this layout first. Scrolling up hides the head until
 * getMaxScroll; scrolling down shows the head again only once the list is back at its top.
 * Leftover downward scroll at scrollY 0 becomes a pull distance, applied as a translation on every
 * child. On release, a pull at or past the threshold starts a refresh; otherwise the pull snaps
 * back. Touches that start on the head or hover bar are dragged directly through intercept and
 * onTouchEvent.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.solrino.base.R;

import swipetoloadlayout.OnRefreshListener;

/**
 * 头部可折叠的布局：子 View 依次为头部（headContainer）、吸顶栏（hoverContainer）和主体（mainContainer）。
 * 主体里的列表向上滑时先把头部滑出，头部全部滑出后吸顶栏停在顶端、列表自己滚动；
 * 在最顶端继续下拉超过一定距离松手时触发刷新。
 */
public class UxinSimpleCoordinatorLayout extends LinearLayout implements NestedScrollingParent {

    public interface ScrollChangeListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public interface OnScrollChangeListener extends ScrollChangeListener {
    }

    private ScrollChangeListener scrollChangeListener;
    private OnRefreshListener onRefreshListener;
    private boolean pullRefreshEnable = true;
    /**
     * Set by startRefresh and cleared only by stopRefresh and its aliases; while it is set, the
     * pull offset stays at the threshold and new pulls are ignored.
     */
    private boolean refreshing;
    /**
     * Added to the head height in getMaxScroll; a negative value shortens the range, with a floor
     * of 0.
     */
    private int maxScrollOffsetExtra;
    /**
     * Current pull-down offset in pixels, applied as translationY to every child; 0 when idle.
     */
    private float pullDistance;
    /**
     * 75 dp in pixels (225 px at density 3); also the offset held while refreshing.
     */
    private final int refreshThreshold;
    private final int touchSlop;
    private float downX;
    private float lastY;
    /**
     * Set during intercept once a vertical drag on the head passes the slop; it stays set until
     * the next ACTION_DOWN.
     */
    private boolean dragging;

    public UxinSimpleCoordinatorLayout(Context context) {
        this(context, null);
    }

    public UxinSimpleCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshThreshold = (int) (75 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollChangeListen(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /**
     * 头部之外还可以多滑出的距离
     */
    public void setMaxScrollOffsetExtra(int extra) {
        maxScrollOffsetExtra = extra;
    }

    private View child(int id) {
        return findViewById(id);
    }

    private int getMaxScroll() {
        View head = child(R.id.headContainer);
        // A 600 px head with an extra of 48 allows 648 px of scroll; an extra of -700 gives 0, so
        // the layout never scrolls.
        return Math.max(0, (head == null ? 0 : head.getMeasuredHeight()) + maxScrollOffsetExtra);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        if (child.getId() == R.id.headContainer) {
            // 头部按自己的全高测量，比布局高的部分靠滑动露出
            parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children normally, which sets this layout's own height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View main = child(R.id.mainContainer);
        View hover = child(R.id.hoverContainer);
        if (main != null) {
            // 头部滑出后，吸顶栏和主体正好占满整个布局
            int mainHeight = getMeasuredHeight() - (hover == null ? 0 : hover.getMeasuredHeight());
            // The new height is written into the main container's LayoutParams and stays there,
            // and the second pass measures with it; a 1920 px layout with a 120 px hover bar gives
            // the main container 1800 px.
            main.getLayoutParams().height = mainHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Called once the page's first layout is done: lays it out again with the head measured, and
     * loads the page as a pull would.
     */
    public void adjustLayout() {
        requestLayout();
        // startRefresh returns at once when pull refresh is disabled or a refresh is already
        // running, so in those cases no load is started here.
        startRefresh();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including scrollBy, nested scrolling and resetScroll, goes through
        // this clamp: with a maximum of 648, a target of 700 lands at 648 and a target of -20 at
        // 0.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets this layout's own offsets, meaning how far the head has slid out.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void resetScroll() {
        scrollTo(0, 0);
    }

    // ---------- dragging the head ----------

    /** Whether a touch at y (in this view) starts above the main container, i.e. on the head or hover bar. */
    private boolean aboveMain(float y) {
        View main = child(R.id.mainContainer);
        // Touch y is in view coordinates and getTop is in content coordinates, hence the added
        // scrollY: with the head scrolled 200 px, a touch at y 100 is at content y 300. Without a
        // main container, every touch counts as on the head.
        return main == null || y + getScrollY() < main.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = Math.abs(ev.getY() - lastY);
            // 在头部上竖直拖动时滑动整个布局；主体里的列表通过嵌套滑动带动
            dragging = dy > touchSlop && dy > Math.abs(ev.getX() - downX) && aboveMain(lastY);
            if (dragging) {
                // Resetting lastY means the first step in onTouchEvent does not include the slop
                // distance already travelled.
                lastY = ev.getY();
            }
        }
        // Returning true takes the gesture from the children, who receive a cancel; the following
        // moves come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            // A down reaches here only if no child took it; claiming it only above the main
            // container lets touches elsewhere go back to the parent.
            return aboveMain(lastY);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up gives a positive delta and hides the head: moving from y 500 to
            // 480 scrolls 20 px, clamped by scrollTo. Direct drags never create a pull distance.
            scrollBy(0, (int) (lastY - ev.getY()));
            lastY = ev.getY();
        }
        return true;
    }

    // ---------- nested scrolling ----------

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any vertical nested scroll, whatever child starts it.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (pullDistance > 0 && dy > 0) {
            // 正在下拉时先收回下拉距离
            float used = Math.min(dy, pullDistance);
            // With a pull of 60 and dy 25, 25 is consumed and 35 remains; with dy 100, only 60 is
            // consumed and the other 40 goes to the list.
            setPull(pullDistance - used);
            consumed[1] = (int) used;
            return;
        }
        // Upward scroll goes to this layout until the head is fully hidden; downward scroll
        // reveals the head only after the list cannot scroll up any further.
        boolean hideHead = dy > 0 && getScrollY() < getMaxScroll();
        boolean showHead = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHead || showHead) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Only the real change after clamping is consumed, so near the edge the list gets the
            // rest: at scrollY 640 of 648, dy 20 consumes 8.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only downward overscroll at the very top becomes pull, at half the finger distance: an
        // unconsumed -40 adds 20 px.
        if (dyUnconsumed < 0 && getScrollY() == 0 && pullRefreshEnable && !refreshing) {
            setPull(pullDistance - dyUnconsumed / 2f);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // On release, reaching the threshold starts a refresh; otherwise the pull snaps back to 0
        // with no animation. During a refresh the offset is left alone.
        if (pullDistance >= refreshThreshold && !refreshing) {
            startRefresh();
        } else if (!refreshing) {
            setPull(0);
        }
    }

    private void setPull(float distance) {
        // Negative values clamp to 0. The children move rather than the layout, so scrollY and the
        // pull offset stay independent.
        pullDistance = Math.max(0, distance);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(pullDistance);
        }
    }

    // ---------- refresh ----------

    public void startRefresh() {
        // Repeated calls do nothing, so the listener hears onRefresh only once per refresh.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        setPull(refreshThreshold);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        // Clears the flag and the offset together; the aliases below all come here, so any of them
        // ends a refresh.
        refreshing = false;
        setPull(0);
    }

    public void finishRefresh() {
        stopRefresh();
    }

    public void finishRefreshing() {
        stopRefresh();
    }

    public void setRefreshComplete() {
        stopRefresh();
    }
}
