// Stand-in for the SwipeToLoadLayout library: a container that refreshes when its content is pulled down and loads more when pushed up.
package swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    /** Told when a touch starts on the layout, before any pull. */
    public interface Callback {
        void onTouchDown();
    }

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private Callback callback;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Content offset: above 0 while the header shows, below 0 while the footer shows. */
    private int offset;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are picked here by type and order: the first SwipeRefreshTrigger becomes the
        // header, the first other child the content, and a later SwipeTrigger the footer.
        // SwipeToLoadLayout instead looks them up by the ids swipe_refresh_header, swipe_target
        // and swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger && header == null) {
                header = child;
            } else if (target == null) {
                target = child;
            } else if (child instanceof SwipeTrigger && footer == null) {
                footer = child;
            }
        }
    }

    public void setRefreshHeaderView(View view) {
        if (view == null || view == header) {
            return;
        }
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, 0, generateDefaultLayoutParams());
    }

    public void setLoadMoreFooterView(View view) {
        if (view == null || view == footer) {
            return;
        }
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, generateDefaultLayoutParams());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starting shows the header and calls the refresh listener; stopping hides the header again. */
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            if (!refreshEnabled || refreshing || loadingMore) {
                return;
            }
            refreshing = true;
            SwipeTrigger trigger = trigger(header);
            if (trigger != null && offset == 0) {
                trigger.onPrepare();
            }
            animateTo(triggerOffset(header));
            if (header instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) header).onRefresh();
            }
            // The listener is called at once, while the header is still animating into place;
            // SwipeToLoadLayout calls it only once that scroll has finished.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (refreshing) {
            refreshing = false;
            finish(header);
        }
    }

    /** Starting shows the footer and calls the load-more listener; stopping hides the footer. */
    public void setLoadingMore(boolean loadMore) {
        if (loadMore) {
            if (!loadMoreEnabled || loadingMore || refreshing) {
                return;
            }
            loadingMore = true;
            SwipeTrigger trigger = trigger(footer);
            if (trigger != null && offset == 0) {
                trigger.onPrepare();
            }
            animateTo(-triggerOffset(footer));
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (loadingMore) {
            loadingMore = false;
            finish(footer);
        }
    }

    private void finish(View view) {
        SwipeTrigger trigger = trigger(view);
        if (trigger != null) {
            trigger.onComplete();
        }
        // onReset follows right away while the content is still sliding back. SwipeToLoadLayout
        // waits a completion delay before scrolling back, and resets the header only when that
        // scroll ends.
        animateTo(0);
        if (trigger != null) {
            trigger.onReset();
        }
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    private static int triggerOffset(View view) {
        if (view == null) {
            return 0;
        }
        int distance = view instanceof SwipeTrigger ? ((SwipeTrigger) view).getTriggerOffset() : 0;
        return distance > 0 ? distance : view.getMeasuredHeight();
    }

    private void animateTo(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!refreshing && !loadingMore && Math.abs(dy) > touchSlop) {
                    boolean down = dy > 0 && refreshEnabled && !canScroll(-1);
                    boolean up = dy < 0 && loadMoreEnabled && !canScroll(1);
                    if (down || up) {
                        dragging = true;
                        lastY = ev.getY();
                        SwipeTrigger trigger = trigger(down ? header : footer);
                        if (trigger != null) {
                            trigger.onPrepare();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float y = ev.getY();
                    // Half of the finger's travel moves the content, so a pull feels damped.
                    int next = offset + (int) ((y - lastY) / 2);
                    lastY = y;
                    boolean pullingDown = ev.getY() > downY;
                    next = pullingDown ? Math.max(next, 0) : Math.min(next, 0);
                    setOffset(next);
                    View view = next >= 0 ? header : footer;
                    SwipeTrigger trigger = trigger(view);
                    if (trigger != null) {
                        trigger.onMove(Math.abs(next), false, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        View view = offset >= 0 ? header : footer;
        SwipeTrigger trigger = trigger(view);
        boolean reached = view != null && Math.abs(offset) >= triggerOffset(view);
        if (trigger != null) {
            trigger.onRelease();
        }
        if (reached && offset > 0) {
            setRefreshing(true);
        } else if (reached && offset < 0) {
            setLoadingMore(true);
        } else {
            animateTo(0);
            if (trigger != null) {
                trigger.onReset();
            }
        }
    }

    private boolean canScroll(int direction) {
        return target != null && target.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only one arrangement is laid out: the header sits just above the content and the footer
        // just below it, and both move with the offset. SwipeToLoadLayout also offers other swipe
        // styles, chosen with setSwipeStyle.
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (target != null) {
            MarginLayoutParams lp = (MarginLayoutParams) target.getLayoutParams();
            int x = left + lp.leftMargin;
            int y = top + lp.topMargin;
            target.layout(x, y, x + target.getMeasuredWidth(), y + target.getMeasuredHeight());
        }
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int x = left + lp.leftMargin;
            int bottom = top - lp.bottomMargin;
            header.layout(x, bottom - header.getMeasuredHeight(), x + header.getMeasuredWidth(), bottom);
        }
        if (footer != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int x = left + lp.leftMargin;
            int y = getMeasuredHeight() - getPaddingBottom() + offset + lp.topMargin;
            footer.layout(x, y, x + footer.getMeasuredWidth(), y + footer.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
