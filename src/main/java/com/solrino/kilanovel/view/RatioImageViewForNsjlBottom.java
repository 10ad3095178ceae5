/*
 * An ImageView measured as a square whose side follows the height it is given.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 装饰样式辅助控件，1:1比例，宽度随高度
 */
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
        // Both sides come from the height spec, e.g. 48px high gives 48x48. The width spec, the
        // spec modes and the drawable's own size are ignored, since super.onMeasure is never
        // called.
        int width = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }
}
