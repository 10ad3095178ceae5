/*
 * Renders falling petals on a transparent SurfaceView placed above the window, drawing from a
 * background thread rather than the UI thread. Layout attributes pick the measured image, scale,
 * flake count and delay. Each size change measures that image, decodes the five petal bitmaps and
 * builds one SurfaceFlake per unit of density. Surface creation starts a thread that, while the
 * shared running flag holds, locks the canvas, clears it, draws every flake and posts the frame.
 * Surface destruction clears the flag and interrupts the thread.
 */
package com.solrino.base.gift.nsjl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrino.base.R;

public class FallingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = FallingSurfaceView.class.getName();

    private static final int DEFAULT_SCALE = 3;

    private static final int DEFAULT_DENSITY = 80;

    private static final int DEFAULT_DELAY = 10;

    /**
     * One flake per unit of density, rebuilt whenever the size or density changes, and read by the
     * draw thread each frame.
     */
    private SurfaceFlake[] flakes;

    /**
     * Parallel to flakeResIds; flake i draws bitmap i modulo its length.
     */
    private Bitmap[] flakeBitmaps;

    private Paint paint;

    private int density = DEFAULT_DENSITY;

    /**
     * Only measured for its width; the drawn bitmaps come from flakeResIds.
     */
    private int imageRes;

    private int scale = DEFAULT_SCALE;

    private int delay = DEFAULT_DELAY;

    private int[] flakeResIds = new int[]{
            R.drawable.pic_nsjl_flower_flake16,
            R.drawable.pic_nsjl_flower_flake18,
            R.drawable.pic_nsjl_flower_flake20,
            R.drawable.pic_nsjl_flower_flake22,
            R.drawable.pic_nsjl_flower_flake26};

    private SurfaceHolder holder;

    private int viewWidth;

    private int viewHeight;

    private int flakeBitmapWidth;

    private BitmapFactory.Options decodeOptions;

    private Thread drawThread;

    private Matrix matrix;

    /**
     * Checked by the draw loop before each frame, and cleared by stopDrawing from the UI thread.
     */
    private boolean running;

    public FallingSurfaceView(Context context) {
        this(context, null);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flakeBitmaps = new Bitmap[flakeResIds.length];
        matrix = new Matrix();
        running = true;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attr) {
        holder = getHolder();
        holder.addCallback(this);
        // Z-order on top plus a transparent pixel format lets the surface sit above the window,
        // while unpainted areas show what lies beneath.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);

        if (attr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.FallingSurfaceView);
            imageRes = typedArray.getResourceId(R.styleable.FallingSurfaceView_flakeSrcSurfaceView, R.drawable.pic_nsjl_flower_flake16);
            scale = typedArray.getInt(R.styleable.FallingSurfaceView_flakeScaleSurfaceView, DEFAULT_SCALE);
            density = typedArray.getInt(R.styleable.FallingSurfaceView_flakeDensitySurfaceView, DEFAULT_DENSITY);
            delay = typedArray.getInt(R.styleable.FallingSurfaceView_fallingDelaySurfaceView, DEFAULT_DELAY);
            typedArray.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Rebuilds only when a dimension really changes, since this re-decodes all bitmaps and
        // replaces every flake.
        if (w != oldW || h != oldH) {
            this.viewWidth = w;
            this.viewHeight = h;
            flakeBitmapWidth = decodeFlakeWidth(scale);
            createFlakes(w, h, flakeBitmapWidth);
        }
    }

    /**
     * Works in two passes: a bounds-only decode reads the image width without allocating pixels,
     * then the options are switched to real decoding and the bitmaps are loaded. Returns the
     * unsampled width, which createFlakes divides by scale.
     */
    private int decodeFlakeWidth(int scale) {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imageRes, decodeOptions);
        flakeBitmapWidth = decodeOptions.outWidth;

        decodeOptions.inSampleSize = scale;
        decodeOptions.inJustDecodeBounds = false;
        loadBitmaps();
        return flakeBitmapWidth;
    }

    private void createFlakes(int w, int h, int width) {
        flakes = new SurfaceFlake[density];
        for (int i = 0; i < density; i++) {
            // Integer division: a 48-pixel-wide image at scale 3 gives each flake 16, and a scale
            // of 0 throws ArithmeticException.
            flakes[i] = SurfaceFlake.create(i, w, h, paint, width / scale);
        }
    }

    private void loadBitmaps() {
        for (int i = 0; i < flakeResIds.length; i++) {
            // Decoded without decodeOptions, at the resource's default size.
            flakeBitmaps[i] = BitmapFactory.decodeResource(getResources(), flakeResIds[i]);
            System.out.println("============  index " + i + "  bitmap byte = " + flakeBitmaps[i].getByteCount());
        }
    }

    /**
     * Re-measures and reloads the bitmaps but leaves existing flakes alone until the next size
     * change or setDensity.
     */
    public void setImageResource(int imageRes) {
        this.imageRes = imageRes;
        decodeFlakeWidth(scale);
    }

    public void setScale(int scale) {
        decodeFlakeWidth(scale);
    }

    public void setDensity(int density) {
        this.density = density;
        // Reuses the last measured size and width, which are both 0 before the first size change.
        createFlakes(viewWidth, viewHeight, flakeBitmapWidth);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a fresh thread, and startDrawing resets running to true.
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawing();
    }

    public void startDrawing() {
        running = true;
        drawThread = new Thread(new DrawLoop());
        drawThread.start();
    }

    public void stopDrawing() {
        if (drawThread != null) {
            // Clearing the flag ends the loop once the current frame finishes.
            running = false;
            drawThread.interrupt();
        }
    }

    class DrawLoop implements Runnable {

        @Override
        public void run() {
            Canvas canvas = null;
            while (running) {
                try {
                    canvas = holder.lockCanvas();
                    Paint paint = new Paint();
                    // The surface keeps old pixels, so each frame first paints everything with
                    // CLEAR to wipe the previous petals; without this they would smear into
                    // trails.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    // The five bitmaps cycle across the flakes, so flake 7 uses bitmap 2.
                    for (int i = 0; i < flakes.length; i++) {
                        //draw a bitmap for this flake
                        flakes[i].draw(canvas, flakeBitmaps[i % flakeBitmaps.length]);
                    }
                } catch (Exception e) {
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
