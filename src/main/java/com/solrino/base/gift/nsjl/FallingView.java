/*
 * Draws falling petals inside a RelativeLayout, on the UI thread and above its children. Each size
 * change measures the image and builds density Flakes. Every dispatchDraw paints all flakes and
 * then, unless stop was called, posts a task that invalidates the view after delay milliseconds.
 * That invalidation triggers the next dispatchDraw and keeps the animation going.
 */
package com.solrino.base.gift.nsjl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrino.base.R;

public class FallingView extends RelativeLayout {
    private static final String TAG = FallingView.class.getName();

    private static final int DEFAULT_SCALE = 3;

    private static final int DEFAULT_DENSITY = 80;

    private static final int DEFAULT_DELAY = 10;

    private Flake[] flakes;

    private Bitmap[] flakeBitmaps;

    private Paint paint;

    private int density = DEFAULT_DENSITY;

    private int imageRes;

    private int scale = DEFAULT_SCALE;

    private int delay = DEFAULT_DELAY;

    private int[] flakeResIds = new int[]{
            R.drawable.pic_nsjl_flower_flake16,
            R.drawable.pic_nsjl_flower_flake18,
            R.drawable.pic_nsjl_flower_flake20,
            R.drawable.pic_nsjl_flower_flake22,
            R.drawable.pic_nsjl_flower_flake26};

    private int viewWidth;

    private int viewHeight;

    private int flakeBitmapWidth;

    private BitmapFactory.Options decodeOptions;

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flakeBitmaps = new Bitmap[flakeResIds.length];
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attr) {
        setBackgroundColor(Color.TRANSPARENT);

        if (attr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.FallingView);
            imageRes = typedArray.getResourceId(R.styleable.FallingView_flakeSrc, R.drawable.pic_nsjl_flower_flake16);
            scale = typedArray.getInt(R.styleable.FallingView_flakeScale, DEFAULT_SCALE);
            density = typedArray.getInt(R.styleable.FallingView_flakeDensity, DEFAULT_DENSITY);
            delay = typedArray.getInt(R.styleable.FallingView_fallingDelay, DEFAULT_DELAY);
            typedArray.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only a real size change re-decodes the bitmaps and rebuilds the flakes.
        if (w != oldW || h != oldH) {
            this.viewWidth = w;
            this.viewHeight = h;
            flakeBitmapWidth = decodeFlakeWidth(scale);
            createFlakes(w, h, flakeBitmapWidth);
        }
    }

    /**
     * Set by stop and checked after every frame to end the redraw chain.
     */
    private boolean stopped;

    /**
     * Only invalidates; the drawing itself happens in the dispatchDraw that the invalidation
     * schedules.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the petals appear over them.
        super.dispatchDraw(canvas);
        for (int i = 0; i < flakes.length; i++) {
            //draw a bitmap for this flake
            flakes[i].draw(canvas, flakeBitmaps[i % flakeBitmaps.length]);
        }
        //repost the task - the delay here can be used to control the frame rate
        if (!stopped) {
            // The next invalidate runs at least delay milliseconds later, so a delay of 10 keeps
            // frames at least 10 ms apart. getHandler returns null while the view is detached, so
            // this relies on the view being attached.
            getHandler().postDelayed(redrawTask, delay);
        }
    }

    public void start() {
    }

    /**
     * 不再重画，花瓣停止飘落
     */
    public void stop() {
        stopped = true;
        // Drops an already-posted task, and with stopped set dispatchDraw posts no new one, so the
        // chain ends.
        removeCallbacks(redrawTask);
    }

    private void createFlakes(int w, int h, int width) {
        // One Flake per unit of density; a density of 0 leaves an empty array and nothing is
        // drawn.
        flakes = new Flake[density];
        for (int i = 0; i < density; i++) {
            flakes[i] = Flake.create(i, w, h, paint, width / scale);
        }
    }

    /**
     * A bounds-only pass reads the unsampled image width, then inSampleSize = scale makes
     * loadBitmaps decode each petal subsampled. The returned full width is later divided by scale,
     * so 48 at scale 3 gives flakes a width of 16.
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

    private void loadBitmaps() {
        for (int i = 0; i < flakeResIds.length; i++) {
            // All five petals share decodeOptions, so they are subsampled by the same scale.
            flakeBitmaps[i] = BitmapFactory.decodeResource(getResources(), flakeResIds[i], decodeOptions);
        }
    }

    /**
     * Reloads bitmaps only; existing flakes keep their size until the next size change or
     * setDensity.
     */
    public void setImageResource(int imageRes) {
        this.imageRes = imageRes;
        //load the flake scaled to the right size
        decodeFlakeWidth(scale);
    }

    public void setScale(int scale) {
        //load the flake scaled to the right size
        decodeFlakeWidth(scale);
    }

    public void setDensity(int density) {
        this.density = density;
        // Uses the last measured size, so if called before the first size change the flakes are
        // built for a 0 by 0 view.
        createFlakes(viewWidth, viewHeight, flakeBitmapWidth);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
