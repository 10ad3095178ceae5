package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Description: 自定义ViewPager，手指按下和抬起时通知监听器
 */
public class CustomVeiwPager extends ViewPager {

    /**
     * Callbacks for the start and end of a touch on the pager.
     */
    public interface OnCustomTouchListener{
        void onTouchDown();
        void onTouchUp();
    }

    private OnCustomTouchListener touchListener;

    public void setOnCustomTouchListener(OnCustomTouchListener listener){
        this.touchListener = listener;
    }

    public CustomVeiwPager(Context context) {
        super(context);
    }

    public CustomVeiwPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Down is reported from the intercept pass, so it fires even when a child view goes on to
     * handle the touch. Up and cancel are reported here too while a child holds the touch.
     * getAction is not masked, so secondary pointer actions fall to the default branch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null){
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null){
                    touchListener.onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
    /**
     * Up and cancel are reported here when the pager itself handles the touch; when a child
     * holds the touch they are reported from the intercept pass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null){
                    touchListener.onTouchUp();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
