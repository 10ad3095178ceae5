/*
 * Draws falling flower flakes on a transparent SurfaceView from a background thread. Attributes
 * set the base flake image, a down-scale factor, the flake count and a delay value. When the view
 * gets a size, the base image's width is measured, the five flower bitmaps are decoded, and
 * density Flake objects are created for that canvas size. Creating the surface starts a DrawLoop
 * thread that clears the canvas and has each Flake draw itself with one of the bitmaps; destroying
 * the surface stops it. The running flag and the flake and bitmap arrays are shared between the UI
 * thread and the draw thread.
 */
package com.solrino.room.gift.nsjl;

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

import com.solrino.room.R;

/**
 * 下花的SurfaceView
 */

public class FallingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final        String TAG            = FallingSurfaceView.class.getName();
    private static final int    DEFAULT_DENSITY       = 80;
    private static final int    DEFAULT_DELAY         = 10;
    /**
     * This divisor turns the measured image width into each flake's size: a 60-pixel-wide image
     * gives 20.
     */
    private static final int    DEFAULT_SCALE         = 3;

    private Paint    paint;
    private Matrix   matrix;

    private BitmapFactory.Options decodeOptions;

    //下花的源图片资源和每次缩小倍数
    private int flakeResId;
    private int flakeScale = DEFAULT_SCALE;

    //花的宽度
    private int flakeWidth;

    //画布的宽高，由Layout大小决定
    private int viewWidth;
    private int viewHeight;

    /** 下花的数量 */
    private int density = DEFAULT_DENSITY;
    private int delay   = DEFAULT_DELAY;

    private int[] flakeResIds = {
            R.drawable.pic_nsjl_flower_flake16,
            R.drawable.pic_nsjl_flower_flake18,
            R.drawable.pic_nsjl_flower_flake20,
            R.drawable.pic_nsjl_flower_flake22,
            R.drawable.pic_nsjl_flower_flake26};
    /**
     * Holds one decoded bitmap per resource id, filled by loadFlakeBitmaps, so both arrays have
     * the same length.
     */
    private Bitmap[] flakeBitmaps = new Bitmap[flakeResIds.length];

    private Flake[]    flakes;
    /**
     * The draw thread checks this flag before each frame, and stopDrawing clears it.
     */
    private boolean           running = true;
    private SurfaceHolder     holder;
    private Thread            drawThread;

    public FallingSurfaceView(Context context) {
        this(context, null);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        holder = getHolder();
        holder.addCallback(this);

        // Putting the surface on top with a transparent format lets content behind the view show
        // between the flakes.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);//设置为透明
        setBackgroundColor(Color.TRANSPARENT);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FallingSurfaceView);
            // Without this attribute, the first flower image becomes the base.
            flakeResId = a.getResourceId(R.styleable.FallingSurfaceView_flakeSrcSurfaceView, R.drawable.pic_nsjl_flower_flake16);
            flakeScale = a.getInt(R.styleable.FallingSurfaceView_flakeScaleSurfaceView, DEFAULT_SCALE);
            density = a.getInt(R.styleable.FallingSurfaceView_flakeDensitySurfaceView, DEFAULT_DENSITY);
            delay = a.getInt(R.styleable.FallingSurfaceView_fallingDelaySurfaceView, DEFAULT_DELAY);
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Flakes are rebuilt only when the size actually changes, because they are created for the
        // given canvas size.
        if (w != oldw || h != oldh) {
            this.viewWidth = w;
            this.viewHeight = h;
            flakeWidth = loadFlakeWidth(flakeScale);
            createFlakes(w, h, flakeWidth);
        }

    }

    /**
     * 加载花的宽度
     * @param size 缩小比例
     * @return 花的宽度
     */
    private int loadFlakeWidth(int size) {
        decodeOptions = new BitmapFactory.Options();
        // This first pass reads only the image bounds into outWidth and allocates no pixels.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), flakeResId, decodeOptions);
        flakeWidth = decodeOptions.outWidth;
        decodeOptions.inSampleSize = size;
        decodeOptions.inJustDecodeBounds = false;
        loadFlakeBitmaps();
        // The returned width is the base image's unscaled width; the scale is applied later in
        // createFlakes.
        return flakeWidth;
    }

    /**
     * 创建花朵对象
     * @param w 放置花的画布宽度
     * @param h 放置花的画布高度
     * @param flakeWidth 花的图片的宽度
     */
    private void createFlakes(int w, int h, int flakeWidth) {
        // This replaces the whole array, so the previous flakes and their state are discarded.
        flakes = new Flake[density];
        for (int i = 0; i < density; i++) {
            // Each Flake gets its index and the scaled width: a width of 60 with scale 3 gives 20.
            flakes[i] = Flake.create(i, w, h, paint, flakeWidth / flakeScale);
        }
    }


    /**
     * 加载花的资源bitmap
     */
    private void loadFlakeBitmaps() {
        //加载 5 张资源图片
        for (int i = 0; i < flakeResIds.length; i++) {
            flakeBitmaps[i] = BitmapFactory.decodeResource(getResources(), flakeResIds[i]);
            System.out.println("============  index " + i + "  bitmap byte = " + flakeBitmaps[i].getByteCount());
        }
    }

    public void setImageResource(int res) {
        this.flakeResId = res;
        // This re-measures the image and reloads the bitmaps but does not rebuild the flakes, so
        // existing flakes keep their old width.
        loadFlakeWidth(flakeScale);
    }

    public void setScale(int scale) {
        loadFlakeWidth(scale);

    }

    public void setDensity(int density) {
        this.density = density;
        // This uses the last size seen by onSizeChanged; before layout, both values are 0.
        createFlakes(viewWidth, viewHeight, flakeWidth);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new draw thread starts on every surface creation and is matched by stopDrawing in
        // surfaceDestroyed.
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawing();
    }


    /**
     * 在子线程开始从天而降花
     */
    public void startDrawing() {
        running = true;
        drawThread = new Thread(new DrawLoop());
        drawThread.start();
    }


    /**
     * 停止画花
     */
    public void stopDrawing() {
        if (drawThread != null) {
            running = false;
            // Clearing running ends the loop after its current frame. interrupt only affects the
            // thread while it is blocked in an interruptible call.
            drawThread.interrupt();
        }
    }

    class DrawLoop implements Runnable {
        @Override
        public void run() {
            Canvas canvas = null;
            while (running) {
                try {
                    // lockCanvas can return null when the surface is not ready. The resulting
                    // exception is swallowed below, and the loop tries again.
                    canvas = holder.lockCanvas();

                    Paint clearPaint = new Paint();
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    // CLEAR wipes every pixel to transparent, so flakes from the previous frame do
                    // not smear.
                    canvas.drawPaint(clearPaint);
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                    for (int i = 0; i < flakes.length; i++) {
                        // Flakes cycle through the five bitmaps by index: flake 7 uses bitmap 7 %
                        // 5 = 2.
                        flakes[i].draw(canvas, flakeBitmaps[i % flakeBitmaps.length]);
                    }
                } catch (Exception e) {
                } finally {
                    if (canvas != null) {
                        // Posting inside finally returns the canvas even when drawing threw, so
                        // the surface is not left locked.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
