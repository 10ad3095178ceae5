/*
 * Adds no behaviour to AbstractWheelPicker: both constructors only pass their arguments on, and
 * WheelGroup creates it with the context-only one.
 */
package com.solrino.library.view.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 文字滚轮
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
