/*
 * A RelativeLayout that feeds its own touch events through a GestureDetector. It reports each
 * press, taps inside a vertical band, and the release that ends a downward drag begun in that band
 * to a GestureActionListener. The first scroll of each gesture decides whether it counts as
 * horizontal or vertical. The detector and listener are dropped on detach and rebuilt or restored
 * on attach, so the touch path tolerates a null detector.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.solrino.library.utils.display.DensityUtils;

public class RadioMainViewsContainer extends RelativeLayout {

    private GestureDetector gestureDetector;

    private GestureListener gestureListener;

    private static final int MODE_NONE = 0;
    private static final int MODE_VERTICAL = 1;
    private static final int MODE_HORIZONTAL = 2;

    /**
     * Set once per gesture on its first decisive scroll and kept until the next onDown resets it.
     */
    private int scrollMode = MODE_NONE;

    private int pendingY;
    private boolean hasMoved = false;
    private boolean verticalDragged = false;

    /**
     * Nulled while detached; the previous value is kept in detachedActionListener until the next
     * attach.
     */
    public GestureActionListener actionListener;

    private GestureActionListener detachedActionListener;

    private int screenWidth;// 屏幕宽度
    private int horizontalSlop = 5;
    private int verticalSlop = 300;
    private int regionTop = 0;
    private int regionBottom = 0;

    public RadioMainViewsContainer(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        initialize(context);
    }

    public void setActionListener(GestureActionListener actionListener, int regionTop, int regionBottom) {
        this.actionListener = actionListener;
        this.regionTop = regionTop;
        // A bottom of 0 means the band reaches the screen height, so only the top limit applies.
        this.regionBottom = regionBottom == 0 ? DensityUtils.getScreenHeight(getContext()) : regionBottom;
    }

    public RadioMainViewsContainer(Context context) {
        // Chains through the two-argument constructor to the three-argument one with style 0, so
        // initialize runs once per instance.
        this(context, null);
    }

    public RadioMainViewsContainer(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    private void initialize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        createGestureDetector();

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The drag end is reported before the detector sees the release, and the flag is
                // cleared so one drag yields one onDragEnd.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (actionListener != null) {
                        if (verticalDragged) {
                            actionListener.onDragEnd();
                            verticalDragged = false;
                        }
                    }
                }

                if (gestureDetector != null) {
                    // 此处gestureDetector有可能为null
                    return gestureDetector.onTouchEvent(motionEvent);
                } else {
                    // Reached only while detached, falling back to the view's default touch
                    // handling.
                    return RadioMainViewsContainer.super.onTouchEvent(motionEvent);
                }
            }
        });
    }

    private void createGestureDetector() {
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Long press is off so a held finger still produces scroll and tap callbacks instead of
        // being taken over by long-press handling.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gestureDetector == null) {
            createGestureDetector();
        }
        // A listener set while detached wins over the saved one; the saved one is cleared either
        // way.
        if (actionListener == null) {
            actionListener = detachedActionListener;
        }
        detachedActionListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling these drops the detector and listener while detached; they are restored on the
        // next attach. The touch listener checks for the null detector.
        gestureDetector = null;
        gestureListener = null;
        detachedActionListener = actionListener;
        actionListener = null;
        super.onDetachedFromWindow();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionevent) {
            hasMoved = false;
            verticalDragged = false;
            scrollMode = MODE_NONE;

            if (actionListener != null) {
                actionListener.onPress(motionevent);
            }

            // Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the
            // gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
            switch (scrollMode) {
            case MODE_NONE: {
                // distanceX and distanceY are the change since the previous scroll. For example,
                // dx 12 and dy 4 give 8, which is more than 5, so the gesture is horizontal.
                if (Math.abs(distanceX) - Math.abs(distanceY) > horizontalSlop) {
                    // 水平方向滑动
                    scrollMode = MODE_HORIZONTAL;
                } else if (motionevent1.getY() - motionevent.getY() > verticalSlop) {
                    scrollMode = MODE_VERTICAL;
                }
                break;
            }
            case MODE_VERTICAL: {
                // 本次事件在互动区域之内
                if (motionevent.getY() > regionTop && motionevent.getY() < regionBottom) {
                    if (actionListener != null) {
                        verticalDragged = true;
                    }
                }
                break;
            }
            case MODE_HORIZONTAL: {
                break;
            }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionevent) {
            // Taps on or outside the band edges are ignored.
            if (motionevent.getY() > regionTop && motionevent.getY() < regionBottom) {
                if (actionListener != null) {
                    actionListener.onTap(motionevent);
                }
            }
            return super.onSingleTapUp(motionevent);
        }
    }

    /**
     * Within this class only onPress, onTap and onDragEnd are invoked, and each only while a
     * listener is set.
     */
    public interface GestureActionListener {

        void onPress(MotionEvent motionevent);

        void onTap(MotionEvent motionevent);

        int onDragDirection(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY,
                int pendingY);

        void onEdgeSwipe(MotionEvent motionevent, int kind);

        void onDragEnd();
    }

}
