/*
 * A single falling picture with its own position, speed, sideways drift and spin, all drawn from
 * one Random shared by every flake. create places a new flake above the canvas, and each draw
 * paints it at its current place and then moves it one step. When it leaves the bottom or either
 * side, restart picks new random values and puts it back just above the top.
 */
package com.solrino.room.gift.nsjl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * 一朵下落的花：从画布上方随机位置落下，边落边转，落出底部后回到顶部重新落下
 */
public class Flake {

    private static final Random RANDOM = new Random();

    private final int canvasWidth;
    private final int canvasHeight;
    private final int size;
    private final Paint paint;
    private final Matrix matrix = new Matrix();
    private float x;
    private float y;
    private float speed;
    private float drift;
    private float rotation;
    private float rotationSpeed;

    private Flake(int canvasWidth, int canvasHeight, Paint paint, int size) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.paint = paint;
        // Clamped to at least 1 pixel.
        this.size = Math.max(1, size);
    }

    /**
     * @param index 第几朵，决定它一开始在画布上方多高的地方
     * @param size  花画出来的宽度（像素）
     */
    public static Flake create(int index, int width, int height, Paint paint, int size) {
        Flake flake = new Flake(width, height, paint, size);
        // restart sets x, speed and spin, and its y of -size is then replaced. For height 800,
        // size 40 and index 5, y falls between -844 and -45.
        flake.restart();
        // 一开始分散在画布上方，不会同时落下
        flake.y = -flake.size - RANDOM.nextInt(Math.max(1, height)) - index;
        return flake;
    }

    private void restart() {
        x = canvasWidth > 0 ? RANDOM.nextInt(canvasWidth) : 0;
        y = -size;
        // Speed is 2 to 6 px per frame, drift -1 to 1 px, and spin -3 to 3 degrees per frame.
        speed = 2f + RANDOM.nextFloat() * 4f;
        drift = (RANDOM.nextFloat() - 0.5f) * 2f;
        rotation = RANDOM.nextInt(360);
        rotationSpeed = (RANDOM.nextFloat() - 0.5f) * 6f;
    }

    /** 画出当前这一帧，并移到下一帧的位置 */
    public void draw(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Scales the bitmap to size pixels wide, and the same factor applies to height; 40 px on a
        // 120 px bitmap gives 1/3.
        float scale = (float) size / bitmap.getWidth();
        matrix.reset();
        matrix.postScale(scale, scale);
        // Rotates about the point (size/2, size/2), then moves the result so its top-left is at x,
        // y.
        matrix.postRotate(rotation, size / 2f, size / 2f);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);

        y += speed;
        x += drift;
        rotation += rotationSpeed;
        // There is one step per draw call, so how fast it falls on screen depends on how often
        // draw runs.
        if (y > canvasHeight || x < -size || x > canvasWidth) {
            restart();
        }
    }
}
