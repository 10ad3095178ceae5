/*
 * Reads a tab's text, icon and custom layout id from the Material TabItem styleable attributes
 * once, at inflation, and keeps them in final package-visible fields; the view draws nothing of
 * its own.
 */
package com.solrino.kilanovel.view.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import com.google.android.material.R;
import androidx.appcompat.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tab 项的item
 */

public final class KilaTabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int layoutResId;

    public KilaTabItem(Context context) {
        this(context, null);
    }

    @SuppressLint("RestrictedApi")
    public KilaTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        this.text = a.getText(R.styleable.TabItem_android_text);
        this.icon = a.getDrawable(R.styleable.TabItem_android_icon);
        // A value of 0 means no custom layout was given.
        this.layoutResId = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // This must come after every read, because recycling hands the typed array back for reuse.
        a.recycle();
    }
}
