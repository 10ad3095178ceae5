/*
 * Image view measured as a square whose side is the height offered by the parent, ignoring the
 * width constraint, the spec modes and the image's own size.
 */
package com.solrino.room.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageViewForNsjlBottom extends ImageView {

    public RatioImageViewForNsjlBottom(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height spec of 300 px measures 300 by 300, even when that exceeds the
        // offered width.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(height, height);
    }
}
