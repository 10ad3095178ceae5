/*
 * Text view that switches between a two-line, end-ellipsized form and the full text each time it
 * is tapped.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认最多显示两行，点击展开全部，再点收起
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 2;
    /**
     * False while collapsed; flipped on every click.
     */
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        // A view keeps a single click listener, so a later setOnClickListener call replaces this
        // toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE serves as no line limit.
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
