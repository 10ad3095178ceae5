/*
 * Image view whose measurement swaps the width and height specs only when its rotation is exactly
 * 90 degrees.
 */
package com.solrino.gsylibrarysource.video;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BlackFeedImageView extends AppCompatImageView {

    private static final String TAG = "BlackFeedImageView";
    public BlackFeedImageView(Context context) {
        super(context);
    }

    public BlackFeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackFeedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with width and height swapped only when rotated by 90 degrees
        if (getRotation() != 90f) {
            // XOR-swaps the specs in place; super is then called with them swapped again, so for
            // any other rotation the two swaps cancel, while at 90 only the final swap applies.
            widthMeasureSpec ^= heightMeasureSpec;
            heightMeasureSpec ^= widthMeasureSpec;
            widthMeasureSpec ^= heightMeasureSpec;
        }
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    }
}
