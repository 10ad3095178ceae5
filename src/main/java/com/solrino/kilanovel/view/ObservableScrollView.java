/*
 * Extends ScrollView to forward each scroll offset change to one optional listener.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Description: 包含了基本的属性可对滚动条更新监听的 scrollView
 * <p>
 */
public class ObservableScrollView extends ScrollView {

    /**
     * 滚动监听的接口，用于向外提供 ObservableScrollView 滚动状态
     */
    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(ObservableScrollView source, int l, int t, int oldl, int oldt);
    }

    /**
     * Single listener slot. A later setter call replaces it, and null stops callbacks.
     */
    private OnScrollChangedListener mListener = null;

    // 重写生成器
    public ObservableScrollView(Context context) {
        super(context);
    }


    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs the platform handling first, then reports the same values with this view as the
        // source.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置 ScrollView 滚动监听
     *
     * @param listener 滚动监听的接口
     */
    public void setOnScollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }
}
