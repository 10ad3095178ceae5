/*
 * Overlays a moving diagonal shine on an image view, visible only where a placeholder bitmap has
 * alpha. On the first layout with a nonzero width, onSizeChanged builds two shaders: one that
 * center-crops the placeholder and a banded gradient. It joins them on paint with a SRC_IN
 * ComposeShader. startShine runs an animator that slides the gradient and invalidates on each
 * frame, and onDraw paints the overlay above the image only while that animator runs.
 */
package com.solrino.kilanovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.kilanovel.R;

/**
 * 光泽效果
 */
public class ShineImageView extends ImageView {

    private Paint paint;

    private BitmapShader bitmapShader;
    private LinearGradient gradient;
    private ComposeShader composeShader;

    private int placeholderResId = R.drawable.bg_middle_placeholder;

    /**
     * Current gradient offset. Over one run, x sweeps from minus two shineWidths to plus two
     * shineWidths, and y goes from 0 to shineHeight.
     */
    private float translateX;
    private float translateY;
    private Matrix gradientMatrix;

    /**
     * Zero until the first nonzero layout. onSizeChanged checks this zero so the shaders are built
     * only once.
     */
    private int shineWidth;
    private int shineHeight;
    private ValueAnimator animator;
    private Rect bounds;

    public ShineImageView(Context context) {
        this(context, null);
    }

    public ShineImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShineImageView);
        // Index 0 overrides the default placeholder, whose bitmap alpha decides where the shine
        // shows.
        placeholderResId = typedArray.getResourceId(0, placeholderResId);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        bounds = new Rect();
        paint = new Paint();
        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue(); // 0 - 1
                // With shineWidth 100 and shineHeight 50, value 0 gives translateX -200 and
                // translateY 0, and value 0.5 gives 0 and 25.
                translateX = (shineWidth * 4) * value - shineWidth * 2;
                translateY = shineHeight * value;

                if (gradientMatrix != null) {
                    gradientMatrix.setTranslate(translateX, translateY);
                }

                // Before the first sizing no shaders exist, so frames only invalidate. After it,
                // the ComposeShader is rebuilt around the moved gradient.
                if (null != gradient) {
                    gradient.setLocalMatrix(gradientMatrix);
                    composeShader = new ComposeShader(bitmapShader, gradient, PorterDuff.Mode.SRC_IN);
                    paint.setShader(composeShader);
                }
                invalidate();
            }
        });
    }

    public void startShine(int duration) {
        if (null != animator) {
            // Cancelling first makes a running shine restart from the beginning with the new
            // duration.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.setDuration(duration);
            animator.start();
        }

    }

    public void stopShine() {
        if (null != animator) {
            // Once cancelled, onDraw skips the overlay, so this invalidate removes it from the
            // screen.
            animator.cancel();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight report the size from the last layout, so onSizeChanged sets
        // bounds again with the new size.
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later resizes keep the first shaders. A width of 0 leaves shineWidth at 0, so the next
        // size change tries again.
        if (shineWidth == 0) {
            shineWidth = getWidth();
            shineHeight = getHeight();
            if (shineWidth <= 0) return;
            int[] colors = new int[]{0x00000000, 0x99FFFFFF, 0x99FFFFFF, 0x00000000, 0x00000000, 0x99FFFFFF, 0x99FFFFFF, 0x00000000, 0x00000000};
            // Pairs of equal stops give hard edges: two translucent white bands, from 0.2 to 0.27
            // and from 0.4 to 0.5 along the line, with transparent everywhere else. CLAMP keeps
            // both ends transparent.
            float[] stops = new float[]{0.2f, 0.2f, 0.27f, 0.27f, 0.4f, 0.4f, 0.5f, 0.5f, 1.0f};
            // The gradient line runs from the top-left corner to one and a half widths across at
            // full height, so the bands lie diagonally.
            gradient = new LinearGradient(0, 0, shineWidth * 3 / 2, shineHeight, colors, stops, Shader.TileMode.CLAMP);


            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), placeholderResId);
            float scale = computeScale(mBitmap);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            //移动到中心,不移动的话会发现支剪切了图片右侧和下边部分
            float dx = (getMeasuredWidth() - mBitmap.getWidth() * scale) / 2;
            float dy = (getMeasuredHeight() - mBitmap.getHeight() * scale) / 2;
            // Centers the scaled bitmap. With a 200x100 view and a 100x100 bitmap, scale 2 gives
            // 200x200, so dx is 0 and dy is -50.
            matrix.postTranslate(dx, dy);

            bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setLocalMatrix(matrix);

            // SRC_IN keeps the gradient's color only where the bitmap shader has alpha.
            composeShader = new ComposeShader(bitmapShader, gradient, PorterDuff.Mode.SRC_IN);
            paint.setShader(composeShader);

            gradientMatrix = new Matrix();
            // Parks the gradient two widths to the left until the animator moves it.
            gradientMatrix.setTranslate(-shineWidth * 2, shineHeight);
            gradient.setLocalMatrix(gradientMatrix);
            bounds.set(0, 0, w, h);
        }
    }

    /**
     * 当图片宽高与view不匹配时，计算scale的方法
     */
    private float computeScale(Bitmap bitmap) {
        float scale = 1;
        // Takes the larger ratio so the bitmap covers the view in both directions and the overflow
        // is cropped. Equal sizes keep a scale of 1.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        return scale;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is painted only while a shine runs and after the shaders exist.
        if (null != animator && animator.isRunning() && gradientMatrix != null) {
            canvas.drawRect(bounds, paint);
        }
    }
}
