/*
 * Turns Android GestureDetector callbacks into left or right swipe reports for a SwipeListener;
 * only onFling does any work, and the other callbacks return false or do nothing. A fling counts
 * when its horizontal speed exceeds 300, its vertical drift stays within verticalLimit and its
 * horizontal travel exceeds horizontalThreshold. The constructor sets both limits from 60 dp
 * converted to pixels through the application context.
 */
package com.solrino.base.utils;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solrino.base.AppContextHolder;

/**
 * 左右滑动手势监听类，自行判断是否满足左右滑动条件
 */
public class GestureFlingDetector implements GestureDetector.OnGestureListener {

    private SwipeListener listener;
    /**
     * The constructor overwrites both starting values before any fling is handled, so 500 and 200
     * never take effect.
     */
    private int verticalLimit = 500;
    private int horizontalThreshold = 200;
    private static final int MIN_FLING_VELOCITY = 300;
    private static final int DEFAULT_DISTANCE_DP=60;
    private static final int DEFAULT_THRESHOLD_DP=60;

    public GestureFlingDetector(SwipeListener listener) {
        this.listener = listener;

        // Both limits come from 60 dp; on a display with density 3.0 each is 180 px.
        horizontalThreshold = dpToPx(DEFAULT_DISTANCE_DP);
        verticalLimit = dpToPx(DEFAULT_THRESHOLD_DP);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may be null here. The speed check uses the magnitude, so flings in both
        // directions pass, and GestureDetector reports velocity in pixels per second.
        if(null == e1 || null == e2 || !(Math.abs(velocityX) > MIN_FLING_VELOCITY)){
            return false;
        }

        float verticalDiff = Math.abs(e1.getY() - e2.getY());
        if (verticalDiff > verticalLimit) {
            return false;
        }

        // A positive start-minus-end x means the finger moved left, reported as isLeft true.
        // Example: from x 500 to x 300 with a 180 px threshold, 200 > 180 gives a left swipe. True
        // is returned once the distance qualifies, even when canSwipe refuses, so the fling is
        // consumed either way.
        if (e1.getX() - e2.getX() > horizontalThreshold) {
            if (null != listener && listener.canSwipe(e1.getX(), e1.getY())) {
                listener.onSwipe(true);
            }
            return true;
        } else if ((e2.getX() - e1.getX()) > horizontalThreshold) {
            if (null != listener && listener.canSwipe(e1.getX(), e1.getY())) {
                listener.onSwipe(false);
            }
            return true;
        }

        return false;
    }

    /**
     * The float result is truncated, so 60 dp at density 2.625 gives 157 rather than 157.5.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics());
    }

    public interface SwipeListener {
        /***
         * 滑动触发
         *
         * @param isLeft 是否向左滑动
         */
        void onSwipe(boolean isLeft);

        /***
         * 判断该位置是否能触发滑动
         *
         * @param x 按下位置x
         * @param y 按下位置y
         * @return 是否能滑动
         */
        boolean canSwipe(float x, float y);
    }
}
