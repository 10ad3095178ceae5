/*
 * A LinearLayout that keeps its own selected state but does not pass setSelected on to its
 * children, so each child keeps the selected state its own code sets.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoDispatchSelectLinearLayout extends LinearLayout {
    public NoDispatchSelectLinearLayout(Context context) {
        super(context);
    }

    public NoDispatchSelectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchSelectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty body skips ViewGroup's default loop that calls setSelected on every child.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        // 不向子View分发选中状态
    }
}
