/*
 * Provides an EditText that reads its expected code length from the android:maxLength attribute
 * and calls a listener whenever the text reaches exactly that length. The maxLength value both
 * caps input in the base EditText and sets the length that triggers the listener.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input for a short numeric code (android:maxLength digits, 4 when not set); tells its
 * listener once all the digits are in.
 */
public class PinEntryEditText extends AppCompatEditText {

    public interface PinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    /**
     * This is the standard Android attribute namespace, and it is needed to read android:maxLength
     * from the raw AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int pinLength = 4;
    private PinEnteredListener listener;

    /**
     * A widget created in code with no attributes always expects 4 digits.
     */
    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readLength(attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readLength(attrs);
    }

    private void readLength(AttributeSet attrs) {
        if (attrs != null) {
            // The current value, 4, is passed as the default. If maxLength is missing from the
            // XML, the length stays at 4.
            pinLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", pinLength);
        }
    }

    public void setOnPinEnteredListener(PinEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener fires on every change that leaves exactly pinLength characters. Deleting
        // one digit and typing it again fires the listener a second time, while going past the
        // length cannot fire it. The null check also covers text changes made while the superclass
        // constructor is still running, before any listener exists.
        if (listener != null && text != null && text.length() == pinLength) {
            listener.onPinEntered(text);
        }
    }
}
