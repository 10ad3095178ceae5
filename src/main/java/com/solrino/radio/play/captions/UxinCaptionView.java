/*
 * A caption text view whose constructors all chain into the three-argument one, so every instance
 * gets the bold default typeface and a shadow; clear() empties the shown text.
 */
package com.solrino.radio.play.captions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrino.radio.R;

public class UxinCaptionView extends AppCompatTextView {

    private static final String TAG = "UxinCaptionView";

    public UxinCaptionView(Context context) {
        this(context, null);
    }

    public UxinCaptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxinCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        // Runs from the constructor, so any style set later through XML attributes or calls after
        // construction overrides these values.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Shadow with radius 1 and offset 2 px right and 2 px down, colored from the
        // color_33000000 resource.
        setShadowLayer(1, 2, 2, context.getResources().getColor(R.color.color_33000000));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void clear() {
        setText("");
    }
}
