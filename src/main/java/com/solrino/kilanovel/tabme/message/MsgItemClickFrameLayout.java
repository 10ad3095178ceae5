/*
 * Touch-swallowing FrameLayout controlled by a flag that starts false. While
 * setIsResponseEvent(true) is in effect, onInterceptTouchEvent claims every event before children
 * see it, and onTouchEvent consumes it, so child views get no touches. With the flag false, normal
 * FrameLayout dispatch applies.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MsgItemClickFrameLayout extends FrameLayout {

    private boolean responseEvent;

    public MsgItemClickFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MsgItemClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgItemClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting in the middle of a gesture makes the framework send ACTION_CANCEL to the
        // child that was receiving it.
        return responseEvent ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return responseEvent ? true : super.onTouchEvent(event);
    }

    /**
     * 是否拦截当前的点击事件
     *
     * @param isResponseEvent true 表示拦截
     */
    public void setIsResponseEvent(boolean isResponseEvent) {
        this.responseEvent = isResponseEvent;
    }
}
