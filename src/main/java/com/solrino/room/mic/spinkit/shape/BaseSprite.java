/*
 * An abstract Drawable for one animated shape. Subclasses draw with a single shared anti-aliased
 * paint and supply their own animator. Alpha and colour filter are applied to that paint, so they
 * reach whatever a subclass draws with it. The bounds are kept as a copy for the subclasses.
 */
package com.solrino.room.mic.spinkit.shape;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 加载动画里的一个图形：在自己的绘制区域里画出形状，动画由子类给出
 */
public abstract class BaseSprite extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect drawBounds;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ValueAnimator createAnimation();

    public Rect getDrawBounds() {
        return drawBounds;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Stores a copy so later changes to the Rect passed in do not move the sprite;
        // getDrawBounds stays null until bounds are first set.
        drawBounds = new Rect(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Passes the one shared paint so that setAlpha and setColorFilter affect the subclass's
        // drawing.
        draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
