// Stand-in for DanmakuFlameMaster: a view that scrolls each danmaku across itself from right to left at its time on the play clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.Map;

public class DanmakuView extends View {

    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private IDanmakus danmakus = new Danmakus();
    /** The line each danmaku on screen was given. */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private boolean prepared;
    private boolean paused = true;
    /** Uptime at which the play clock stood at 0. */
    private long baseTime;
    private long pausedTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Only switches to a hardware layer here; DanmakuFlameMaster caches each danmaku's drawing
        // as a bitmap.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Takes the parser's danmakus and the settings; the callback hears prepared() when done. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        IDanmakus parsed = parser.getDanmakus();
        danmakus = parsed != null ? parsed : new Danmakus();
        lines.clear();
        prepared = true;
        paused = true;
        pausedTime = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        // Goes on from the paused time here, while DanmakuFlameMaster's start() plays from 0.
        resume();
    }

    public void resume() {
        if (prepared && paused) {
            paused = false;
            baseTime = SystemClock.uptimeMillis() - pausedTime;
            postInvalidateOnAnimation();
        }
    }

    public void pause() {
        if (!paused) {
            pausedTime = currentTime();
            paused = true;
        }
    }

    public void seekTo(Long ms) {
        long time = ms == null ? 0 : ms;
        pausedTime = time;
        baseTime = SystemClock.uptimeMillis() - time;
        lines.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.addItem(danmaku);
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        // Even with false, danmakus already on screen stop being drawn from the next frame,
        // because onDraw walks only this new list; DanmakuFlameMaster leaves the shown ones on
        // screen.
        danmakus = new Danmakus();
        if (isClearDanmakusOnScreen) {
            lines.clear();
            invalidate();
        }
    }

    public void release() {
        prepared = false;
        paused = true;
        danmakus = new Danmakus();
        lines.clear();
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    private long currentTime() {
        return paused ? pausedTime : SystemClock.uptimeMillis() - baseTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || context == null) {
            return;
        }
        long now = currentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        Map<Integer, Float> lineTail = new HashMap<>();
        boolean pending = false;
        for (BaseDanmaku danmaku : danmakus.getItems()) {
            long start = danmaku.getTime();
            if (now < start) {
                pending = true;
                break;
            }
            if (now >= start + danmaku.duration) {
                if (lines.remove(danmaku) != null && stuffer.getProxy() != null) {
                    stuffer.getProxy().releaseResource(danmaku);
                }
                continue;
            }
            pending = true;
            paint.setTextSize(danmaku.textSize * context.getScaleTextSize());
            paint.setColor(danmaku.textColor);
            if (danmaku.textShadowColor != 0) {
                paint.setShadowLayer(2, 0, 0, danmaku.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            if (danmaku.paintWidth < 0 || !lines.containsKey(danmaku)) {
                stuffer.measure(danmaku, paint, false);
            }
            float progress = (now - start) / (float) danmaku.duration;
            float left = danmaku.type == BaseDanmaku.TYPE_SCROLL_RL
                    ? getWidth() - progress * (getWidth() + danmaku.paintWidth)
                    : (getWidth() - danmaku.paintWidth) / 2;
            Integer line = lines.get(danmaku);
            if (line == null) {
                line = freeLine(danmaku, lineTail);
                if (line < 0) {
                    continue;
                }
                lines.put(danmaku, line);
                if (stuffer.getProxy() != null) {
                    stuffer.getProxy().prepareDrawing(danmaku, false);
                }
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
            }
            int key = danmaku.type * 1000 + line;
            float tail = danmaku.type == BaseDanmaku.TYPE_SCROLL_RL ? left + danmaku.paintWidth : getWidth();
            lineTail.put(key, lineTail.containsKey(key) ? Math.max(tail, lineTail.get(key)) : tail);
            float top = danmaku.type == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? getHeight() - (line + 1) * danmaku.paintHeight
                    : line * danmaku.paintHeight;
            stuffer.drawDanmaku(danmaku, canvas, left, top, paint);
        }
        if (!paused && pending) {
            postInvalidateOnAnimation();
        } else if (!pending && callback != null && !paused) {
            callback.drawingFinished();
        }
    }

    /** The first line whose last danmaku has fully come in, within the type's line limit; -1 if none. */
    private int freeLine(BaseDanmaku danmaku, Map<Integer, Float> lineTail) {
        int max = context.getMaximumLines(danmaku.type);
        int fit = danmaku.paintHeight > 0 ? (int) (getHeight() / danmaku.paintHeight) : 1;
        int count = max > 0 ? Math.min(max, Math.max(fit, 1)) : Math.max(fit, 1);
        for (int i = 0; i < count; i++) {
            Float tail = lineTail.get(danmaku.type * 1000 + i);
            if (tail == null || tail < getWidth()) {
                return i;
            }
        }
        return context.isPreventOverlapping(danmaku.type) ? -1 : 0;
    }
}
