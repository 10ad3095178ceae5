/*
 * FrameLayout that only inflates the novel symbol layout into itself. Every constructor chains to
 * the three-argument one, so the content appears whether the view is built in code or from XML.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solrino.kilanovel.R;

/**
 * 描述：Layout of novel symbol
 *
 */
public class NovelSymbolLayout extends FrameLayout {

    public NovelSymbolLayout(Context context) {
        this(context, null);
    }

    public NovelSymbolLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelSymbolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_novel_symbol, this, true);
    }


}
