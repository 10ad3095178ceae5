/*
 * Reports when the window holding this layout is shown or hidden, and records the last reported
 * state in a flag.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Description 监听出现和隐藏的回掉
 */

public class ListenWindowsChangeLinerLayout extends LinearLayout {
    private OnWindowVisibilityChangeListener listener;
    private boolean visible=true;
    public ListenWindowsChangeLinerLayout(Context context) {
        super(context);
    }

    public ListenWindowsChangeLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenWindowsChangeLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The visible flag is updated only while a listener is set, so without one it keeps its
        // last value, which starts as true.
        if (listener != null) {
            if (visibility==View.VISIBLE) {
                visible = true;
                listener.onWindowShown();
            }else if(visibility==View.INVISIBLE||visibility==View.GONE){
                listener.onWindowHidden();
                visible = false;
            }
        }
    }

    public interface OnWindowVisibilityChangeListener {
        public void onWindowShown();

        public void onWindowHidden();
    }

    /**
     * 设置 Window Visibility 改变事件监听
     *
     * @param l 回调接口
     */
    public void setOnWindowVisibilityChangeListener(OnWindowVisibilityChangeListener l) {
        listener = l;
    }

    /**
     * Returns the state last seen while a listener was registered.
     */
    public boolean getIsVisibale() {
        return visible;
    }
}
