/*
 * A frame layout that drags a chosen view to the right with the finger. When the finger is
 * released past half the layout's width, the listener is called; otherwise the view springs back.
 * onInterceptTouchEvent records the starting raw X on down and claims the gesture once a move has
 * gone far enough right. onTouchEvent then shifts touchView with translationX and makes the
 * decision on up or cancel. Both methods read and write the shared downX.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 向右滑动超过一半宽度时回调结束，例如关闭锁屏页；不到一半则弹回
 */
public class SlipFinishLayout extends FrameLayout {

    public interface OnSlippingFinishListener {
        void onSlippingFinish();
    }

    private OnSlippingFinishListener listener;
    private View touchView;
    private float downX;

    public SlipFinishLayout(Context context) {
        this(context, null);
    }

    public SlipFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchView = this;
    }

    public void setOnSlippingFinishListener(OnSlippingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 跟随手指移动的 View，默认是本布局
     */
    public void setTouchView(View view) {
        touchView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
        }
        // Example: a width of 1080 gives a threshold of 54 px; leftward moves never pass it, so
        // children keep those gestures.
        return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawX() - downX > getWidth() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped at zero so that dragging left of the start point leaves the view in place
        // instead of moving it left.
        float dx = Math.max(0, event.getRawX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                touchView.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On success the translation is not reset, so the view stays where the finger left
                // it.
                if (dx > getWidth() / 2f && listener != null) {
                    listener.onSlippingFinish();
                } else {
                    touchView.setTranslationX(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
