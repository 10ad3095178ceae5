/*
 * An ImageView whose height follows its width at a 34:14 ratio.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 装饰样式辅助控件，宽高比34:14，高度随宽度
 */
public class RatioImageViewForNsjlRotate extends ImageView {
    public RatioImageViewForNsjlRotate(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlRotate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: 340px wide gives 140px high, and
        // 100px gives 1400 / 34 = 41 after truncation. Spec modes and the drawable's own size play
        // no part.
        int height = width * 14 / 34;
        setMeasuredDimension(width, height);
    }
}
