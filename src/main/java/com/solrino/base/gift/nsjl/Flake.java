/*
 * Moves one falling sprite a step on each draw call, swaying it sideways on a sine curve. After it
 * passes the bottom, it wraps back to the top at a random column. Speed and sway amplitude are
 * fixed for each flake when it is created.
 */
package com.solrino.base.gift.nsjl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * 一片飘落的花瓣：从顶部随机位置落下，左右摆动，落出底部后回到顶部
 */
public class Flake {

    private static final Random RANDOM = new Random();

    private final int viewWidth;
    private final int viewHeight;
    private final Paint paint;
    private final int size;
    private final Rect dst = new Rect();
    private float x;
    private float y;
    private float angle;
    private final float speed;
    private final float swing;

    protected Flake(int viewWidth, int viewHeight, Paint paint, int size) {
        // Sizes are clamped to at least 1 because Random.nextInt rejects a bound of 0.
        this.viewWidth = Math.max(1, viewWidth);
        this.viewHeight = Math.max(1, viewHeight);
        this.paint = paint;
        this.size = Math.max(1, size);
        // Falls 2 to 6 px per call and sways with an amplitude of 0.5 to 1.5 px.
        speed = 2 + RANDOM.nextFloat() * 4;
        swing = 0.5f + RANDOM.nextFloat();
        x = RANDOM.nextInt(this.viewWidth);
        // Starting heights of up to one view height above the top stagger when the flakes arrive.
        y = -RANDOM.nextInt(this.viewHeight);
    }

    /**
     * @param index 第几片，只用来区分
     * @param size  花瓣的宽（像素）
     */
    public static Flake create(int index, int viewWidth, int viewHeight, Paint paint, int size) {
        return new Flake(viewWidth, viewHeight, paint, size);
    }

    /**
     * 前进一步并画出来
     */
    public void draw(Canvas canvas, Bitmap bitmap) {
        angle += 0.05f;
        // The angle grows by 0.05 per call, so one sway cycle takes about 126 calls.
        x += (float) Math.sin(angle) * swing;
        y += speed;
        if (y > viewHeight) {
            y = -size;
            x = RANDOM.nextInt(viewWidth);
        }
        if (bitmap != null) {
            // The drawn height keeps the bitmap's aspect ratio: size 40 with an 80 by 120 bitmap
            // draws 40 by 60.
            dst.set((int) x, (int) y, (int) x + size, (int) y + size * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
