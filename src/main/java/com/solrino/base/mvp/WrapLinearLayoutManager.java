package com.solrino.base.mvp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.Logger;

/**
 * A LinearLayoutManager whose layout pass catches and logs any exception instead of letting it
 * crash the app.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapLinearLayoutManager";

    /**
     * 创建LinearLayoutManager 实例,使用默认方向{@link #VERTICAL}
     *
     * @param context Current context, will be used to access resources.
     */
    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 创建LinearLayoutManager 实例.
     *
     * @param context       Current context, will be used to access resources.
     * @param orientation   布局方向. 使用 {@link #HORIZONTAL} 或  {@link #VERTICAL}.
     * @param reverseLayout 布局反转，如果为真，则最后一个项目被布局，在开头, 类似水平的颠倒方向RTL 和其他情况
     */
    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Constructor used when layout manager is set in XML by RecyclerView attribute
     * "layoutManager". Defaults to vertical orientation.
     */
    public WrapLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the layout pass is caught and only logged, so the list may be left
        // partly laid out or stale when this happens.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.d(TAG,e.getMessage());
            e.printStackTrace();
        }
    }
}
