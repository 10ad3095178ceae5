/*
 * Draws each danmaku as a rounded, semi-transparent dark rectangle and draws no text. The
 * spanned-text parent does the measuring, text drawing is a no-op, and the background fills the
 * measured paint size trimmed by the vertical padding. Sizes are given in dp and converted to
 * pixels once, in the constructor.
 */
package com.solrino.base.danmaku.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.solrino.base.AppContextHolder;
import com.solrino.library.utils.display.DensityUtils;

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuRoundRectStyle extends SpannedCacheStuffer {
    /**
     * This one Paint is reused for every background draw, and drawBackground sets anti-aliasing
     * and color on it each call.
     */
    private final Paint paint = new Paint();
    // 上下padding
    private int paddingVertical = 5;
    // 圆角
    private int cornerRadius = 16;
    // 左右padding
    private int horizontalPadding = 0;
    // 磨边
    private int verticalInset = 1;

    public DanmakuRoundRectStyle() {
        // The app context holder must already hold a context before any instance is built, because
        // the dp-to-pixel conversion needs it.
        Context context = AppContextHolder.getInstance().getContext();
        paddingVertical = DensityUtils.dip2px(context, paddingVertical);
        cornerRadius = DensityUtils.dip2px(context, cornerRadius);
        horizontalPadding = DensityUtils.dip2px(context, horizontalPadding);
        verticalInset = DensityUtils.dip2px(context, verticalInset);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left,
                  float top, Paint paint) {
        // draw nothing
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left,
                  float top) {
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#66000000"));
        // The top moves down by paddingVertical minus the inset, and the bottom moves up by
        // paddingVertical minus twice the inset. For example, if the padding converts to 10px and
        // the inset to 2px, the box starts 8px below top and ends 6px above top plus paintHeight.
        RectF roundRect = new RectF(
                left,
                top + paddingVertical - verticalInset,
                left + danmaku.paintWidth,
                top + danmaku.paintHeight - paddingVertical + verticalInset * 2
        );
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
    }
}
