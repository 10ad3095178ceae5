/*
 * Frame container that reports the start and end of each touch gesture to one listener and leaves
 * normal dispatch to children unchanged. The report is made in dispatchTouchEvent before super, so
 * the listener hears every down and up even when a child consumes the event. The two empty
 * sub-interfaces add no methods, and either can be passed to setActionDownUpListener.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 直播主画面的容器：把按下、抬起交给监听（抬起时带坐标），不拦截子 View 的事件
 */
public class LiveMainViewsContainer extends FrameLayout {

    public interface ActionDownUpListener {
        void onMainViewActionDown();

        void onMainViewActionUp(int x, int y);
    }

    public interface MainViewActionListener extends ActionDownUpListener {
    }

    public interface LiveViewsListener extends ActionDownUpListener {
    }

    private ActionDownUpListener actionDownUpListener;

    public LiveMainViewsContainer(Context context) {
        this(context, null);
    }

    public LiveMainViewsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMainViewsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionDownUpListener(ActionDownUpListener listener) {
        actionDownUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (actionDownUpListener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                actionDownUpListener.onMainViewActionDown();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // Coordinates are this view's local ones truncated to int; ACTION_CANCEL is not
                // reported, so a gesture taken over by a parent gives a down with no matching up.
                actionDownUpListener.onMainViewActionUp((int) ev.getX(), (int) ev.getY());
            }
        }
        // The result comes from the default dispatch, so the listener can neither consume nor
        // block the event.
        return super.dispatchTouchEvent(ev);
    }
}
