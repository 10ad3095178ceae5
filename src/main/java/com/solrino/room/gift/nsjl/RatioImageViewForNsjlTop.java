/*
 * Image view measured at a fixed 75:42 width-to-height ratio from the width spec alone, so its
 * height never follows the image or the height spec.
 */
package com.solrino.room.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageViewForNsjlTop extends ImageView {

    public RatioImageViewForNsjlTop(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 750 gives a height of 420; a width of 101 gives 56 after truncation.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 42 / 75);
    }
}
