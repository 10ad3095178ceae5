/*
 * Displays one image under a single Matrix that the user can drag and pinch-zoom. On the first
 * draw with a drawable, fitImageToView centres the image and scales it to fit the view. After
 * that, onTouchEvent passes each event to a GestureDetector for drags and a ScaleGestureDetector
 * for pinches, and both post their changes onto the same matrix. A drag is refused if any image
 * edge would pass the view by more than half the displayed image size, and zoom keeps the matrix X
 * scale between minScale and maxScale. The fit stores the image and view sizes, and the drag
 * bounds check reads them.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PhotoGroupResultView extends AppCompatImageView {

    private int viewWidth,viewHeight;
    private int imageWidth;
    private int imageHeight;
    private int touchSlop;
    /**
     * These bounds apply to the absolute matrix scale against the drawable's intrinsic size,
     * including the initial fit scale, not to a scale relative to the fitted size.
     */
    private float maxScale = 2f;
    private float minScale = 0.5f;


    private GestureDetector  gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    private Matrix matrix = new Matrix();
    /**
     * This is set after the first fit so later draws skip it. It is never cleared, so an image set
     * later keeps the current matrix.
     */
    private boolean initialized = false;
    /**
     * This scratch buffer is reused by every getValues read.
     */
    private float[] matrixValues = new float[9];


    public PhotoGroupResultView(Context context) {
        this(context,null);
    }
    public PhotoGroupResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public PhotoGroupResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }


    private void setup(Context context) {
        // The MATRIX scale type makes the view draw with whatever is passed to setImageMatrix, and
        // every transform here relies on that.
        setScaleType(ScaleType.MATRIX);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The slop is checked against the total distance since the down event, so every
                // step of a drag moves the image once the finger has left the slop region.
                if(e1 == null || isDragBeyondSlop(e2.getX() - e1.getX(), e2.getY() - e1.getY())){
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    translateImage(-distanceX,-distanceY);
                }
                return  true;
            }

        });

        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector ScaleDetector) {
                float scale = ScaleDetector.getScaleFactor();
                // A step that would leave the range is dropped whole, not clamped. At scale 1.8, a
                // factor of 1.2 gives 2.16, so nothing changes.
                if(isScaleWithinBounds(scale)){
                    // Zoom happens about the centre of the image's drawn rectangle, not about the
                    // pinch focus point.
                    PointF pointF = getScaleCenter();
                    matrix.postScale(scale,scale ,pointF.x,pointF.y);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        // Returning true claims the gesture, so later move and up events keep arriving.
        return true;
    }

    private void fitImageToView() {
        float scale= 1f;
        Drawable drawable = getDrawable();
        if( drawable == null ){
            return;
        }
        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();
        viewWidth = getWidth();
        viewHeight = getHeight();

            // If no branch matches, for example when one side equals the view's, the scale stays
            // 1. A 2000x1000 image in a 1000x1000 view takes the first branch and gets scale 0.5.
            if (imageWidth > viewWidth && imageHeight < viewHeight) {
                scale = (viewWidth * 1.0f / imageWidth);
            } else if (imageWidth < viewWidth && imageHeight > viewHeight) {
                scale = (viewHeight * 1.0f / imageHeight);
            } else if (imageWidth < viewWidth && imageHeight < viewHeight) {
                scale = Math.min((viewWidth * 1.0f / imageWidth), (viewHeight * 1.0f / imageHeight));
            } else if( imageWidth > viewWidth && imageHeight >viewHeight ){
                scale = Math.min((viewWidth * 1.0f / imageWidth), (viewHeight * 1.0f / imageHeight));
            }

        // The unscaled image is centred first and then scaled about the view centre. For the
        // example, dx is -500 and dy is 0. Scaling by 0.5 about (500,500) maps left -500 to 0,
        // right 1500 to 1000, top to 250 and bottom to 750.
        int dx = (viewWidth - imageWidth ) / 2;
        int dy  = (viewHeight - imageHeight) /2;
        matrix.postTranslate(dx,dy);
        matrix.postScale(scale,scale ,viewWidth/2,viewHeight/2);
        setImageMatrix(matrix);
    }

    private boolean isDragBeyondSlop(float dx,float dy){
       return  Math.sqrt(dx * dx + dy * dy) > touchSlop ?  true : false;
    }

    private boolean isScaleWithinBounds(float scale) {
        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X] * scale;//当前X轴上的缩放比例
        if(scaleX >= minScale && scaleX <= maxScale){
            return true;
        }
        return false;
    }

    /**
     * Maps the intrinsic bounds through the matrix to give the drawn area in view coordinates.
     * With no drawable, the rectangle stays all zero.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    private PointF getScaleCenter(){
        RectF rectF = getMatrixRectF();
        float centerX = (rectF.left + rectF.right) / 2;
        float centerY = (rectF.top  + rectF.bottom) / 2;
        return new PointF(centerX,centerY);
    }

    private void translateImage(float dx,float dy){
        //检测边界
        matrix.getValues(matrixValues);
        // The displayed size comes from the scale entries. Only postTranslate and postScale are
        // applied here, so there is no rotation or skew.
        float scaleX = matrixValues[Matrix.MSCALE_X] * imageWidth;//当前图片显示宽度
        float scaleY = matrixValues[Matrix.MSCALE_Y] * imageHeight;//当前图片显示高度
        RectF rectF = getMatrixRectF();
        // For example, a displayed width of 1000 lets left go down to -500 and right go up to
        // viewWidth + 500.
        if((rectF.left + dx >= - scaleX * 0.5f
                && rectF.right + dx <= viewWidth + scaleX * 0.5f
                && rectF.top + dy >= - scaleY * 0.5f
                && rectF.bottom + dy <= viewHeight + scaleY * 0.5f)){
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
    }

    public void setImagePath(String path){
        try {
            // A missing file only prints the stack trace and leaves the current image in place.
            setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fit waits for a draw because getWidth and getHeight are zero before layout. The
        // first frame is drawn with the matrix as it was before the fit.
        if( getDrawable() != null && !initialized){
            fitImageToView();
            initialized = true;
        }
    }
}
