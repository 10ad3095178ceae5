/*
 * TextView for one share channel whose only added behaviour is centring its content, set in code
 * after the XML attributes have been applied.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 分享渠道按钮：图标在上、渠道名在下
 */
public class ShareButton extends TextView {

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
    }
}
