/*
 * Frame layout that lets an outside listener see every touch event it receives, before the normal
 * dispatch to its children. The listener cannot consume the event; the return value is whatever
 * FrameLayout's dispatch gives.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Function: 风格容器
 */
public class FaceStyleContainerView extends FrameLayout {

    private DispatchEventListener dispatchListener;

    public FaceStyleContainerView(Context context) {
        super(context);
    }

    public FaceStyleContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceStyleContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchEventListener(DispatchEventListener dispatchEventListener) {
        this.dispatchListener = dispatchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each event, including those a child later consumes, and only when a listener
        // has been set.
        if (dispatchListener != null) dispatchListener.onDispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface DispatchEventListener {
        void onDispatchTouch(MotionEvent ev);
    }
}
