/*
 * Forces a FrameLayout's height to follow its width.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout as high as it is wide. */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, so a cell
        // 80 pixels wide is measured 80 tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
