/*
 * Tints its drawable with a fixed color filter while the view is pressed and removes the filter on
 * release, giving touch feedback without a separate pressed-state image.
 */
package com.solrino.kilanovel.thirdplatform.share.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {
    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // With no drawable there is nothing to tint, so only the pressed state itself changes.
        if (getDrawable() != null) {
            if (pressed) {
                // SRC_ATOP paints the color only over the drawable's own pixels, so transparent
                // areas stay clear; invalidate forces a redraw with the new filter.
                getDrawable().setColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            } else {
                getDrawable().clearColorFilter();
                invalidate();
            }
        }
    }
}
