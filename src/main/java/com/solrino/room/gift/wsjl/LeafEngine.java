/*
 * Keeps a list of falling leaves, advances them by elapsed frames in update and paints them as
 * rotated ovals in draw. addLeaf, update and draw all lock on the engine, so leaves can be added
 * from another thread while the render thread steps and draws them. A leaf waits out its delay,
 * then falls, drifts on a sine wave and spins. It is dropped once it passes below the screen, and
 * an empty list means there is nothing left to animate.
 */
package com.solrino.room.gift.wsjl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 落叶的运动与绘制，运行在 {@link FallingLeafView} 的渲染线程上
 */
public class LeafEngine {

    private static final int[] STYLE_COLORS = {
            Color.rgb(0xE0, 0x6A, 0x2B), Color.rgb(0xC9, 0xA2, 0x27), Color.rgb(0x8B, 0x3A, 0x1E)
    };
    /** 每帧下落的像素（按 dp 换算前） */
    private static final float FALL_SPEED = 4f;
    private static final float LEAF_SIZE = 14f;

    private final List<Leaf> leaves = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Random random = new Random();
    private final float density;
    private final int screenHeight;
    private int nextStyle;

    public LeafEngine(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getStyleCount() {
        return STYLE_COLORS.length;
    }

    public synchronized boolean isRunning() {
        return !leaves.isEmpty();
    }

    public synchronized boolean hasLeaves() {
        return !leaves.isEmpty();
    }

    /**
     * @param delayFrames 小于 0 时晚这么多帧才开始下落
     * @param style       小于 0 时依次轮换样式
     */
    public synchronized void addLeaf(float x, float y, float scale, int delayFrames, int style) {
        Leaf leaf = new Leaf();
        leaf.x = x;
        leaf.y = y;
        // A scale of zero or less picks a random one in the range 0.8 to 1.2, upper bound
        // excluded.
        leaf.scale = scale > 0 ? scale : 0.8f + random.nextFloat() * 0.4f;
        // Only a negative delayFrames sets a wait: -30 waits 30 frames, while 0 or any positive
        // value starts the leaf at once.
        leaf.wait = Math.max(0, -delayFrames);
        // A negative style takes the next color in rotation, so three such calls give styles 0, 1,
        // 2, then 0 again. An explicit style wraps with modulo, so 4 becomes 1.
        if (style < 0) {
            style = nextStyle;
            nextStyle = (nextStyle + 1) % STYLE_COLORS.length;
        }
        leaf.style = style % STYLE_COLORS.length;
        leaf.swing = random.nextFloat() * 6.28f;
        leaves.add(leaf);
    }

    public synchronized void update(float frames, Handler handler) {
        // Iterates backwards so that removing a leaf does not shift the leaves still to be
        // visited.
        for (int i = leaves.size() - 1; i >= 0; i--) {
            Leaf leaf = leaves.get(i);
            if (leaf.wait > 0) {
                leaf.wait -= frames;
                continue;
            }
            // Movement scales with frames, so a late frame catches up. At density 2 and 1.5 frames
            // a leaf falls 4 × 2 × 1.5 = 12 px and turns 4.5 degrees.
            leaf.y += FALL_SPEED * density * frames;
            leaf.swing += 0.05f * frames;
            leaf.x += (float) Math.sin(leaf.swing) * density * frames;
            leaf.angle = (leaf.angle + 3 * frames) % 360;
            // A leaf is removed only once it is a full leaf size below the bottom edge, so it does
            // not vanish while still partly visible.
            if (leaf.y > screenHeight + LEAF_SIZE * density) {
                leaves.remove(i);
            }
        }
    }

    public synchronized void draw(Canvas canvas, Handler handler) {
        // Clears the whole canvas to transparent every frame, since nothing else erases the
        // previous frame's leaves.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Leaf leaf : leaves) {
            if (leaf.wait > 0) {
                continue;
            }
            // The oval is twice as wide as it is tall. At density 2 and scale 1, half is 14 px,
            // which gives a 28 × 14 px oval centered on the leaf.
            float half = LEAF_SIZE * density * leaf.scale / 2;
            paint.setColor(STYLE_COLORS[leaf.style]);
            canvas.save();
            canvas.rotate(leaf.angle, leaf.x, leaf.y);
            rect.set(leaf.x - half, leaf.y - half / 2, leaf.x + half, leaf.y + half / 2);
            canvas.drawOval(rect, paint);
            canvas.restore();
        }
    }

    public synchronized void clear() {
        leaves.clear();
    }

    public void release() {
        clear();
    }

    private static class Leaf {
        float x;
        float y;
        float scale;
        float wait;
        float swing;
        float angle;
        int style;
    }
}
