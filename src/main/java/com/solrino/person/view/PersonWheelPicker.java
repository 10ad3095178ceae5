/*
 * A curved wheel picker kept under its own type; both constructors pass straight to
 * WheelCurvedPicker and add nothing.
 */
package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

/**
 * The wheel of the profile's picker dialogs.
 */
public class PersonWheelPicker extends WheelCurvedPicker {

    public PersonWheelPicker(Context context) {
        super(context);
    }

    public PersonWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
