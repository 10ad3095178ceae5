/*
 * Holds the corner radii and stroke paint for one view. Each setter invalidates that view. In
 * draw, clip rebuilds the rounded path at the view's current size and clips to it, and restore
 * undoes the clip and then strokes that same path. restore depends on the path built by the
 * preceding clip.
 */
package com.solrino.library.view.round;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆角裁剪与描边：四个角的半径各自可设，描边沿裁剪后的轮廓绘制
 */
class RoundHelper {

    private final View view;
    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect expects:
     * top-left first, then clockwise. Both values of a pair are always written together, so
     * corners stay circular.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth;

    RoundHelper(View view) {
        this.view = view;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    void setRadius(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        view.invalidate();
    }

    /**
     * @param corner 0 左上、1 右上、2 右下、3 左下
     */
    void setCornerRadius(int corner, float radius) {
        // Example: corner 2 (bottom right) writes indexes 4 and 5; a corner outside 0 to 3 throws.
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        view.invalidate();
    }

    void setStrokeColor(int color) {
        strokePaint.setColor(color);
        view.invalidate();
    }

    void setStrokeWidth(int width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        view.invalidate();
    }

    private void updatePath() {
        // Rebuilt on every clip so the path follows the view's current size without a layout hook.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    /**
     * 在绘制内容前调用，返回 save 的层级
     */
    int clip(Canvas canvas) {
        // Saved before clipping so that restoreToCount removes the clip again.
        int count = canvas.save();
        updatePath();
        canvas.clipPath(path);
        return count;
    }

    /**
     * 在内容绘制后调用：复原画布并描边
     */
    void restore(Canvas canvas, int count) {
        canvas.restoreToCount(count);
        // The stroke is drawn only for a positive width. It is clipped to the same path, so only
        // the half of the stroke inside the edge shows.
        if (strokeWidth > 0) {
            canvas.save();
            canvas.clipPath(path);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
    }
}
