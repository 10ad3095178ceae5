/*
 * A plain-view version of the falling flower effect. It draws the flakes over its children in
 * dispatchDraw and keeps the animation going by posting an invalidate after delay milliseconds,
 * which triggers the next dispatchDraw. Attributes and onSizeChanged set up the base image width,
 * the five sub-sampled flower bitmaps and density Flake objects. stop removes the pending redraw,
 * so the flakes freeze where they are.
 */
package com.solrino.room.gift.nsjl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrino.room.R;

/**
 * 下花的View
 */

public class FallingView extends RelativeLayout {
    private static final        String TAG            = FallingView.class.getName();
    private static final int    DEFAULT_DENSITY       = 80;
    private static final int    DEFAULT_DELAY         = 10;
    private static final int    DEFAULT_SCALE         = 3;

    private Paint    paint;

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
    private Bitmap[] flakeBitmaps = new Bitmap[flakeResIds.length];

    private com.solrino.room.gift.nsjl.Flake[]  flakes;

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FallingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs, flakeResId stays 0 and flakeScale keeps DEFAULT_SCALE.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // A transparent background leaves the children, and whatever lies behind the view, visible
        // under the flakes.
        setBackgroundColor(Color.TRANSPARENT);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FallingView);
            flakeResId = a.getResourceId(R.styleable.FallingView_flakeSrc, R.drawable.pic_nsjl_flower_flake16);
            flakeScale = a.getInt(R.styleable.FallingView_flakeScale, DEFAULT_SCALE);
            density = a.getInt(R.styleable.FallingView_flakeDensity, DEFAULT_DENSITY);
            delay = a.getInt(R.styleable.FallingView_fallingDelay, DEFAULT_DELAY);
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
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
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), flakeResId, decodeOptions);
        flakeWidth = decodeOptions.outWidth;
        // Unlike the bounds pass, this sub-sampling takes effect: loadFlakeBitmaps decodes every
        // bitmap with these options, so size 2 halves both width and height.
        decodeOptions.inSampleSize = size;
        decodeOptions.inJustDecodeBounds = false;
        loadFlakeBitmaps();
        // The returned width belongs to the full-resolution base image, not to the sub-sampled
        // bitmaps.
        return flakeWidth;
    }

    /**
     * 创建花朵对象
     * @param w 放置花的画布宽度
     * @param h 放置花的画布高度
     * @param flakeWidth 花的图片的宽度
     */
    private void createFlakes(int w, int h, int flakeWidth) {
        flakes = new Flake[density];
        for (int i = 0; i < density; i++) {
            // Each flake is sized to the base width divided by flakeScale: 60 / 3 = 20 pixels.
            flakes[i] = com.solrino.room.gift.nsjl.Flake.create(i, w, h, paint, flakeWidth / flakeScale);
        }
    }


    /**
     * 加载花的资源bitmap
     */
    private void loadFlakeBitmaps() {
        for (int i = 0; i < flakeResIds.length; i++) {
            // All five images share decodeOptions, so each is sub-sampled by the same factor.
            flakeBitmaps[i] = BitmapFactory.decodeResource(getResources(), flakeResIds[i], decodeOptions);
        }
    }

    public void setImageResource(int res) {
        this.flakeResId = res;
        loadFlakeWidth(flakeScale);
    }

    public void setScale(int scale) {
        loadFlakeWidth(scale);
    }

    public void setDensity(int density) {
        this.density = density;
        // This rebuilds the flakes at the current size; before the first onSizeChanged, that size
        // is 0 by 0.
        createFlakes(viewWidth, viewHeight, flakeWidth);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void reset() {

    }

    /** 停止下一次重画，花停在当前位置 */
    public void stop() {
        // Only dispatchDraw posts the redraw, so removing it breaks the chain; any later draw of
        // this view posts it again and resumes the fall.
        removeCallbacks(redrawTask);
    }


    /**
     * 开始画花
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            // invalidate leads to another dispatchDraw, which posts this task again, forming the
            // animation loop.
            invalidate();
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        for (int i = 0; i < flakes.length; i++) {
            // Bitmaps are chosen by index modulo 5: flake 12 uses bitmap 2.
            this.flakes[i].draw(canvas, this.flakeBitmaps[i % this.flakeBitmaps.length]);
        }

        // Each frame schedules exactly one more after delay milliseconds; the default of 10 caps
        // the rate near 100 frames a second.
        getHandler().postDelayed(redrawTask, delay);
    }
}
