/*
 * A TextView subclass with the two standard constructors, so it can be created in code or inflated
 * from layout XML; it adds no behavior of its own.
 */
package com.solrino.room.view.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of a newbie tip, which the tips view types out character by character. */
public class TypewriteSupportTextView extends TextView {

    public TypewriteSupportTextView(Context context) {
        this(context, null);
    }

    public TypewriteSupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
