/*
 * A RecyclerView whose selected state is not pushed down to its item views, so each item keeps the
 * selection its own code sets.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class NoDispatchSelectRecyclerView extends RecyclerView {
    public NoDispatchSelectRecyclerView(Context context) {
        super(context);
    }

    public NoDispatchSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty override replaces ViewGroup's default of calling setSelected on every child view.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        // 不向子View分发选中状态
    }
}
