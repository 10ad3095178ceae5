/*
 * Renders falling leaves on a translucent SurfaceView placed on top of its window, with drawing
 * done on a dedicated HandlerThread. onAttachedToWindow creates the thread and its RenderHandler,
 * surfaceCreated marks the surface ready and posts the first draw, and addLeaves posts add
 * requests only while the surface is ready. The handler draws with the LeafEngine, advances it by
 * the frames elapsed, and reposts itself about every 16.7 ms while leaves remain. surfaceDestroyed
 * and onDetachedFromWindow empty the queue, stop the loop, quit the thread and release the engine.
 */
package com.solrino.room.gift.wsjl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrino.room.gift.nsjl.LeafPositioner;

/**
 * 落叶特效场景
 */
public class FallingLeafView extends SurfaceView implements SurfaceHolder.Callback {

    public static final int FPS = 60;
    /**
     * 1000 / 60 is about 16.67 ms; it is both the target gap between draw passes and the unit that
     * turns elapsed time into a frame count.
     */
    public static final float FRAME_INTERVAL_MS = 1000f / FPS;

    private final LeafPositioner positioner;
    private int screenWidth;
    private int screenHeight;
    private LeafEngine engine;
    /**
     * Stays -1 until setTimeOffset runs, and is used as the leaf style only when addLeaves is
     * called with hasDelay true.
     */
    private int startOffset = -1;
    private RenderHandler renderHandler;
    private SurfaceHolder holder;

    public FallingLeafView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);

        engine = new LeafEngine(context);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        positioner = new LeafPositioner();
    }

    public boolean isAnimating() {
        return engine.isRunning();
    }

    public void setTimeOffset(long timeOffset) {
        // Reduces the offset modulo the engine's style count, so an offset of 7 with 3 styles
        // gives style 1.
        startOffset = (int) (timeOffset % engine.getStyleCount());
    }

    @Override
    protected void onAttachedToWindow() {
        // A new thread per attach, named after this view's hash code; its looper is quit in
        // onDetachedFromWindow.
        HandlerThread handlerThread = new HandlerThread("surface." + hashCode());
        handlerThread.start();
        renderHandler = new RenderHandler(handlerThread.getLooper(), this, engine);
        super.onAttachedToWindow();
    }

    /**
     * Runs on the caller's thread and only builds a message; the engine is touched on the render
     * thread in handleMessage. Requests made before the surface is created or after it is
     * destroyed are dropped.
     */
    public void addLeaves(int count, boolean hasDelay) {
        if (renderHandler == null || !renderHandler.surfaceReady) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = RenderHandler.MSG_ADD_LEAVES;
        LeafParams oParams = new LeafParams();
        // All leaves of one call share a single x from the positioner and start at y 0.
        oParams.posX = positioner.nextX(screenWidth);
        oParams.posY = 0;
        oParams.style = hasDelay ? startOffset : -1;

        msg.obj = oParams;
        msg.arg1 = count;
        renderHandler.sendMessage(msg);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("aaaasurfaceCreated");
        // The flag is set before MSG_DRAW is posted; otherwise that first pass would skip drawing
        // and end the loop.
        renderHandler.surfaceReady = true;
        renderHandler.sendEmptyMessage(RenderHandler.MSG_DRAW);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("aaaasurfaceDestroyed");
        renderHandler.surfaceReady = false;
        // Pending draw and add messages are dropped before MSG_STOP is queued. MSG_STOP falls to
        // the default case, and with surfaceReady false that pass clears the engine and resets
        // scheduled.
        renderHandler.removeCallbacksAndMessages(null);
        renderHandler.sendEmptyMessage(RenderHandler.MSG_STOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLUE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Quitting the looper ends the render thread. Exceptions are swallowed so that a failure
        // here or in engine.release does not skip super.onDetachedFromWindow.
        try {
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler.getLooper().quit();
        } catch (Exception e) {
        }
        try {
            engine.release();
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class RenderHandler extends Handler {
        public static final int MSG_DRAW = 1;

        public static final int MSG_ADD_LEAVES = 2;

        public static final int MSG_STOP = 3;

        /**
         * Volatile because it is written on the main thread in the surface callbacks and read on
         * the render thread.
         */
        public volatile boolean surfaceReady;
        private FallingLeafView view;
        private LeafEngine engine;
        /**
         * nanoTime of the previous pass that scheduled a draw. It is zero until the first
         * reschedule, so the first draw does not advance the engine.
         */
        private long lastFrameTime;
        /**
         * True while a draw is pending or being handled, so MSG_ADD_LEAVES starts the loop only
         * when it is idle.
         */
        private boolean scheduled;

        public RenderHandler(Looper looper, FallingLeafView view, LeafEngine engine) {
            super(looper);
            this.view = view;
            this.engine = engine;
        }

        @Override
        public void handleMessage(Message msg) {
            boolean needNextFrame = false;
            // Sampled once, so the frame delta and the next delay both measure from the start of
            // this pass.
            final long now = System.nanoTime();

            switch (msg.what) {
                case MSG_DRAW: {
                    scheduled = true;
                    if (surfaceReady) {
                        Canvas canvas = null;
                        try {
                            canvas = view.holder.lockCanvas();
                            // surfaceReady is checked again after lockCanvas because
                            // surfaceDestroyed can run on the main thread between the two checks.
                            if (canvas != null && surfaceReady) {
                                engine.draw(canvas, this);

                            }
                        } catch (Exception e) {
                        } finally {
                            if (canvas != null)
                                try {
                                    view.holder.unlockCanvasAndPost(canvas);
                                } catch (Exception e) {
                                }
                        }
                        if (lastFrameTime != 0 && surfaceReady) {
                            // Converts elapsed nanoseconds to frames at 60 fps: 33,333,333 ns is
                            // 33.33 ms, and 33.33 / 16.67 gives 2 frames, so a late pass advances
                            // the engine twice as far.
                            final float frames = (float) ((now - lastFrameTime) * 1.0 / 1000000 /
                                    FRAME_INTERVAL_MS);
                            engine.update(frames, this);
                        }

                        // The loop continues only while leaves remain; after the last one is gone
                        // no draw is posted and scheduled drops to false.
                        if (engine.hasLeaves() && surfaceReady) {
                            needNextFrame = true;
                        }
                    }
                }
                break;
                case MSG_ADD_LEAVES: {
                    LeafParams oParams = (LeafParams) msg.obj;
                    for (int i = 0; i < msg.arg1; i += 1) {
                        // The i * -8 argument differs per leaf of a batch, so a count of 3 passes
                        // 0, -8 and -16.
                        engine.addLeaf(oParams.posX, oParams.posY, oParams.scale, i * -8, oParams.style);
                    }
                    // Starts the draw loop only if no draw is pending; otherwise the running loop
                    // picks up the new leaves.
                    needNextFrame = !scheduled;
                }
                break;
                default:
                    break;
            }
            if (needNextFrame) {
                scheduled = true;
                // The delay subtracts the time this pass took, clamped at 0: a 5 ms pass waits
                // (long)(16.67 - 5) = 11 ms, and a 20 ms pass waits 0.
                this.sendEmptyMessageDelayed(RenderHandler.MSG_DRAW,
                        Math.max(0, (long) (FRAME_INTERVAL_MS - ((System.nanoTime() - now) / 1000000))));
                lastFrameTime = now;
            } else {
                // Reached on MSG_STOP, on unknown messages, or when the loop runs out of leaves;
                // the engine is cleared only if the surface is gone.
                if (!surfaceReady)
                    engine.clear();
                scheduled = false;
            }
        }
    }

    /**
     * Carries the position, scale and style of one addLeaves call to the render thread; scale is
     * not assigned in this view, so it keeps the float default 0.
     */
    private static class LeafParams {
        public float posX;
        public float posY;
        public float scale;
        public int style;
    }

}
