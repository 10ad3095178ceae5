/*
 * Behaves exactly like WheelDateEx: both constructors pass straight through, giving the same three
 * columns and the same default 30-day range.
 */
package com.solrino.library.view.wheelpicker.viewex;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 日期时间滚轮，见 {@link WheelDateEx}
 */
public class WheelDateTimePicker extends WheelDateEx {

    public WheelDateTimePicker(Context context) {
        super(context);
    }

    public WheelDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
