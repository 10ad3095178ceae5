/*
 * RecyclerView whose selected state is not pushed down to its item views. dispatchSetSelected does
 * nothing, so selecting or deselecting the list leaves each item's own selected state unchanged.
 * The constructors only pass through to RecyclerView.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 重写 {@link android.view.View#dispatchSetSelected(boolean)} 方法，不把 selected 属性分发到子 view.
 */
public class NoDispatchSelectRecyclerView extends RecyclerView {

    public NoDispatchSelectRecyclerView(Context context) {
        super(context);
    }

    public NoDispatchSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchSelectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 不把 selected 属性分发到子 view. */
    @Override
    public void dispatchSetSelected(boolean selected) {}
}
