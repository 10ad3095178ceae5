/*
 * An inline image span that draws a drawable resource scaled to a given height and centred
 * vertically in its line. An optional background colour fills the full line height behind the
 * image. getDrawable loads and sizes the drawable once, and draw reaches it through a
 * weak-reference cache before positioning it on the canvas.
 */
package com.solrino.kilanovel.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class ResourceImageSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resId;
    private final int baseSize;
    private int drawWidth;
    private int drawHeight;
    private int backgroundColor;
    private Drawable cachedDrawable;

    private final int containerHeight;
    private int verticalOffset;

    private WeakReference<Drawable> drawableRef;

    public ResourceImageSpan(Context context, int resourceId, int containerHeight,int color) {
        super(ALIGN_BASELINE);
        this.context = context;
        this.resId = resourceId;
        // The image height equals the container height; the width is derived from the drawable's
        // aspect ratio when it loads.
        this.baseSize = (int) (containerHeight * 1.0f);
        this.drawHeight = baseSize;
        this.drawWidth = baseSize;
        this.containerHeight = containerHeight;
        this.backgroundColor = color;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        // The constructor passes ALIGN_BASELINE, so the centring formula below replaces this
        // bottom-aligned default. Example: top 10, bottom 70 and a 48 px tall drawable at offset 0
        // give transY = 30 + 10 - 24 = 16.
        int transY = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = (bottom - top) / 2 + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 - verticalOffset;
        }

        canvas.translate(x, transY);

        // A colour of 0 means no background. The clip runs from the line's top to its bottom,
        // shifted into the translated coordinates by subtracting transY, and spans the drawable's
        // width; with the numbers above it covers y -6 to 54.
        if (backgroundColor != 0) {
            canvas.save();
            // 在 drawable 本地坐标系中 clip 实际需要填充的区域
            // 使用 canvas.translate 之后的本地坐标系是 canvas.translate 平移之前的
            // 如果在平移之前使用 Y 坐标那么是绘制不成功的。
            canvas.clipRect(0, top - transY,drawable.getBounds().right - drawable.getBounds().left,bottom - transY);
            canvas.drawColor(backgroundColor);
            canvas.restore();
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        // When the weak reference has been cleared, it is refilled from getDrawable, which returns
        // the same strongly held instance once loaded.
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public Drawable getDrawable() {
        // The drawable is loaded and sized only once; later calls return the same instance.
        if (cachedDrawable == null) {
            // Any exception while loading or sizing is swallowed, and the method returns whatever
            // cachedDrawable holds.
            try {
                cachedDrawable = context.getResources().getDrawable(resId);
                drawHeight = baseSize;
                // The width keeps the intrinsic aspect ratio: a 100 by 50 drawable in a 48 px
                // container becomes 96 by 48.
                drawWidth = drawHeight * cachedDrawable.getIntrinsicWidth() / cachedDrawable.getIntrinsicHeight();
                // drawHeight equals containerHeight, so this offset is 0 and the bounds start at
                // the top.
                verticalOffset = (containerHeight - drawHeight) / 2;
                cachedDrawable.setBounds(0, verticalOffset, drawWidth, verticalOffset + drawHeight);
            } catch (Exception e) {
            }
        }
        return cachedDrawable;
    }
}
