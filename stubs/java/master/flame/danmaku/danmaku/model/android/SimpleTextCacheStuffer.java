// Stand-in for DanmakuFlameMaster: draws a danmaku as a background and one line of text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Newlines are not split here, so the text is measured and drawn as one line;
        // DanmakuFlameMaster measures and draws each line.
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        float textHeight = metrics.descent - metrics.ascent + 2 * danmaku.padding;
        if (danmaku.paintHeight < textHeight) {
            danmaku.paintHeight = textHeight;
        }
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textTop = top + (danmaku.paintHeight - (metrics.descent - metrics.ascent)) / 2;
        drawText(danmaku, text, canvas, left + danmaku.padding, textTop - metrics.ascent, paint);
    }

    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Draws the line with its baseline at top. */
    protected void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }
}
