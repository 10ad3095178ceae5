/*
 * Draws a rounded rectangle that fills the sprite's draw bounds minus a fixed inset on the right
 * edge. It has no animation of its own, so createAnimation returns null.
 */
package com.solrino.room.mic.spinkit.shape;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solrino.base.AppContextHolder;

/**
 * 圆角矩形
 */

public class RoundRectSprite extends BaseSprite {

    private final int rightInset = com.solrino.library.utils.display.DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 5);

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (getDrawBounds() != null) {
            final Rect cr = getDrawBounds();
            // The radius is a third of the width by integer division: width 30 gives 10, and width
            // 31 also gives 10.
            float r = cr.width() / 3;
            final RectF rect = new RectF(cr.left, cr.top,
                    cr.right - rightInset, cr.bottom);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }

    @Override
    public ValueAnimator createAnimation() {
        return null;
    }
}
