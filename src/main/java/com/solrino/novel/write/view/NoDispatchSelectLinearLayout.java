/*
 * LinearLayout whose selected state stays on the layout itself. dispatchSetSelected does nothing,
 * so setSelected changes only this view while each child keeps its own selected state. The
 * constructors only pass through to LinearLayout.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 重写 {@link android.view.View#dispatchSetSelected(boolean)} 方法，不把 selected 属性分发到子 view.
 */
public class NoDispatchSelectLinearLayout extends LinearLayout {
    public NoDispatchSelectLinearLayout(Context context) {
        super(context);
    }

    public NoDispatchSelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchSelectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 不把 selected 属性分发到子 view. */
    @Override
    public void dispatchSetSelected(boolean selected) {}
}
