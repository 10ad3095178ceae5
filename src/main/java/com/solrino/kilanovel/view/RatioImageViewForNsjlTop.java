/*
 * An ImageView whose height follows its width at a 75:42 ratio.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 装饰样式辅助控件，宽高比75:42，高度随宽度
 */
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
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: 750px wide gives 420px high, and 100px gives 4200 / 75 = 56. Only the width
        // spec's size is used; its mode and the drawable's own size are ignored.
        int height = width * 42 / 75;
        setMeasuredDimension(width, height);
    }
}
