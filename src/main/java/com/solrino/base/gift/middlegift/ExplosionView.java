/*
 * Cuts a bitmap into a 6 by 6 grid of pieces and centres it in the view. Over one animation run,
 * each piece moves along its own random direction while all of them fade from opaque to clear.
 * startExplode sets the bitmap, the directions and the animator; each animation frame stores
 * progress and redraws, and onDraw places the pieces from it. At the natural end the bitmap is
 * dropped and the listener is told, while stopExplode ends a run without telling it.
 */
package com.solrino.base.gift.middlegift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.Random;

/**
 * 中礼物的爆炸效果：把图片切成小块向四周飞散并淡出，结束时回调
 */
public class ExplosionView extends View {

    private static final int PIECES_PER_SIDE = 6;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private Bitmap bitmap;
    private float[][] directions;
    private float progress;
    private ValueAnimator animator;
    private ExplosionEndListener listener;

    public ExplosionView(Context context) {
        super(context);
    }

    public void setOnExplodeEndListener(ExplosionEndListener listener) {
        this.listener = listener;
    }

    /**
     * @param level 礼物等级，越高飞得越远、持续越久
     * @param bomb  false 时只显示图片并淡出，不飞散
     */
    public void startExplode(Bitmap bitmap, int level, boolean bomb) {
        stopExplode();
        this.bitmap = bitmap;
        int pieces = PIECES_PER_SIDE * PIECES_PER_SIDE;
        directions = new float[pieces][2];
        // Reach grows by half per level: level 2 with bomb gives 2, so each direction lies between
        // -2 and 2. Without bomb the reach is 0 and the pieces only fade. Negative levels count as
        // 0.
        float reach = bomb ? 1f + Math.max(0, level) * 0.5f : 0f;
        for (int i = 0; i < pieces; i++) {
            directions[i][0] = (random.nextFloat() - 0.5f) * 2 * reach;
            directions[i][1] = (random.nextFloat() - 0.5f) * 2 * reach;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Level 2 runs for 600 + 400 = 1000 ms.
        animator.setDuration(600 + 200L * Math.max(0, level));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ExplosionView.this.bitmap = null;
                invalidate();
                if (listener != null) {
                    listener.onExplodeEnd();
                }
            }
        });
        animator.start();
    }

    public void stopExplode() {
        if (animator != null) {
            // Listeners go first because cancel also ends the animator, which would otherwise fire
            // onExplodeEnd for a stopped run.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || directions == null) {
            return;
        }
        // Integer division drops the remainder: a 100 px wide bitmap gives 16 px pieces that cover
        // 96 px.
        int pw = bitmap.getWidth() / PIECES_PER_SIDE;
        int ph = bitmap.getHeight() / PIECES_PER_SIDE;
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        // Alpha falls linearly with progress: at 0.5 it is 127.
        paint.setAlpha((int) (255 * (1 - progress)));
        Rect src = new Rect();
        Rect dst = new Rect();
        for (int i = 0; i < directions.length; i++) {
            int col = i % PIECES_PER_SIDE;
            int row = i / PIECES_PER_SIDE;
            src.set(col * pw, row * ph, col * pw + pw, row * ph + ph);
            // A piece moves its direction times half the view size, scaled by progress, so with a
            // direction of 2 it ends a full view width from its start.
            int x = (int) (left + col * pw + directions[i][0] * getWidth() / 2 * progress);
            int y = (int) (top + row * ph + directions[i][1] * getHeight() / 2 * progress);
            dst.set(x, y, x + pw, y + ph);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
