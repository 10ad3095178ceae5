/*
 * Draws the view's image clipped to the alpha of a shape drawable. The shape comes from XML
 * attributes or a setter, and it follows the view's bounds, drawable state and invalidation. Each
 * draw renders into an offscreen ARGB bitmap the size of the view. It paints the shape first, then
 * the image through a SRC_IN layer, and finally draws that bitmap onto the real canvas.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solrino.kilanovel.R;

public class MaskImageView extends AppCompatImageView {
    private Drawable shapeDrawable;
    private int shapeResId;
    private int shapeResIdV21;

    private Paint paint;
    private Rect bounds;
    private RectF boundsF;
    /**
     * Offscreen target for the composed result. It starts at 1x1, so the first draw at a real size
     * reallocates it.
     */
    private Bitmap maskBitmap;

    /**
     * Current size of maskBitmap, compared with bounds to choose between erasing and reallocating.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Cleared when the frame changes. While it is false, or when the size differs, onDraw renders
     * maskBitmap again.
     */
    private boolean cacheValid = false;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        // Index 1 is the fallback shape resource and index 0 is the one preferred on API 21 and
        // above. A value of 0 means unset.
        shapeResId = ta.getResourceId(1, 0);
        shapeResIdV21 = ta.getResourceId(0, 0);
        loadShapeDrawable();
        ta.recycle();

        initPaint();
    }

    /**
     * Called from the constructor and from both setters. Resetting maskBitmap to 1x1 forces the
     * next onDraw at any size other than 1x1 to reallocate it and redraw it with the current
     * shape.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmapWidth = 1;
        bitmapHeight = 1;
    }

    /**
     * Keeps bounds at the view's own origin with the new width and height, e.g. a frame of
     * 10,20,210,120 gives 0,0,200,100. The shape drawable is resized to match on every call.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        bounds = new Rect(0, 0, r - l, b - t);
        boundsF = new RectF(bounds);

        if (shapeDrawable != null)
            shapeDrawable.setBounds(bounds);

        if (changed) {
            cacheValid = false;
        }
        return changed;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null)
            return;

        int w = bounds.width();
        int h = bounds.height();

        if (w == 0 || h == 0)
            return;
        if (!cacheValid || w != bitmapWidth || h != bitmapHeight) {
            // At the same size the old pixels are cleared and the bitmap is reused. Otherwise the
            // bitmap is freed and a new one is allocated at w by h, e.g. the initial 1x1 becomes
            // 200x100.
            if (w == bitmapWidth && h == bitmapHeight) {
                maskBitmap.eraseColor(0);
            } else {
                maskBitmap.recycle();
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmapWidth = w;
                bitmapHeight = h;
            }
            Canvas cacheCanvas = new Canvas(maskBitmap);
            if (shapeDrawable != null) {
                int count = cacheCanvas.save();
                shapeDrawable.draw(cacheCanvas);
                // The layer paint carries SRC_IN, so when the layer is restored the image drawn
                // into it survives only where the shape drawn just before has alpha.
                cacheCanvas.saveLayer(boundsF, paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                super.onDraw(cacheCanvas);

                // Pops both the layer and the earlier save, which composites the layer onto the
                // shape.
                cacheCanvas.restoreToCount(count);
            } else {
                // Without a shape, the image is drawn unclipped.
                super.onDraw(cacheCanvas);
            }
        }
        // bounds always starts at 0,0, so the bitmap lands at the view's top-left corner.
        canvas.drawBitmap(maskBitmap, bounds.left, bounds.top, null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps a stateful shape in the same pressed, checked or other state as the view.
        if (shapeDrawable != null && shapeDrawable.isStateful()) {
            shapeDrawable.setState(getDrawableState());
        }
        if (isDuplicateParentStateEnabled()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Redraw requests from the shape drawable redraw the whole view. Other drawables get the
        // image view's default handling.
        if (who == shapeDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(who);
        }
    }

    /**
     * Accepting the shape drawable lets it invalidate and schedule through this view, which is set
     * as its callback.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == shapeDrawable || super.verifyDrawable(who);
    }

    /**
     * Passing null removes the shape, so the image is drawn unclipped.
     */
    public void setShapeDrawable(Drawable drawable) {
        shapeDrawable = drawable;
        if (shapeDrawable != null) {
            shapeDrawable.setCallback(this);
            if (bounds != null)
                shapeDrawable.setBounds(bounds);
        }
        initPaint();
    }

    public void setShapeDrawable(int resId) {
        shapeResId = resId;
        loadShapeDrawable();
        initPaint();
    }

    private void loadShapeDrawable() {
        // A nonzero V21 id wins on API 21 and above. When both ids are 0, the current
        // shapeDrawable is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shapeResIdV21 != 0) {
            shapeDrawable = getResources().getDrawable(shapeResIdV21, null);
        } else if (shapeResId != 0) {
            //noinspection deprecation
            shapeDrawable = getResources().getDrawable(shapeResId);
        }
        if (shapeDrawable != null) {
            shapeDrawable.setCallback(this);
            if (bounds != null)
                shapeDrawable.setBounds(bounds);
        }
    }
}
