/*
 * Hosts the renderer in a TextureView: when the surface appears it starts a UxImageEffRender,
 * clears to the default background and redraws the last image, and when the surface goes away it
 * queues the renderer's release. transImage sends a bitmap that is either shown at once or
 * uploaded hidden and then animated. It keeps an ARGB_8888 copy so the image survives a recreated
 * surface. A listener hears when the view becomes available or is destroyed.
 */
package com.solrino.avgrela;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

public class UxImageEffView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * A private copy of the last bitmap passed to transImage; the renderer recycles the bitmap it
     * is handed after upload, so this copy is what gets redrawn.
     */
    private Bitmap backupBmp                   =   null;
    private UxImageEffRender imageEffRender    =   null;
    private UxImageEffViewListener mViewListener = null;
    private static String TAG = UxImageEffView.class.getName();

    //构造函数
    public UxImageEffView(Context context) {
        this(context, null);
    }

    public UxImageEffView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxImageEffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setSurfaceTextureListener(this);
        setClickable(true);
    }

    public void setViewListener(UxImageEffViewListener listener) {
        mViewListener = listener;
    }

    /*called internally*/
    public void onDestroy() {

        if (backupBmp != null) {
            backupBmp.recycle();
            backupBmp = null;
        }
    }

    /*Monitor some events, and call the image render function*/
    //Monitor the surface is available and call the method of onSurfaceTextureAvailable when it is available.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new renderer is made for each surface; clearCanvas(0) selects its built-in background.
        imageEffRender = new UxImageEffRender(getContext(), surface, width, height);
        imageEffRender.start();
        imageEffRender.clearCanvas(0);

        Log.e(TAG, "onSurfaceTextureAvailable is called");
        if (backupBmp != null && !backupBmp.isRecycled()) {
            // Passing the copy with no animation shows it at once; the renderer recycles it after
            // upload, while transImage stores a fresh copy.
            transImage(backupBmp, null);
        }
        if (mViewListener != null) {
            mViewListener.onViewAvailable();
        }
    }

    //when window size changed
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //called internally
        Log.e(TAG, "onSurfaceTextureDestroyed is called");
        if (imageEffRender != null) {
            imageEffRender.release();
        }

        if (mViewListener != null) {
            mViewListener.onViewDestroy();
        }
        // Returning false leaves releasing the SurfaceTexture to the app, so the queued release
        // can still use it on the render thread.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /*if image is valid, send the image to render module*/
    private void showImage(final Bitmap bitmap, final boolean bShow) {

        if (imageEffRender == null) {
            return;
        }
        if (!bitmap.isRecycled()) {
            imageEffRender.setImage(bitmap, bShow);
        }

    }

    /*called outside, clear the screen*/
    public void clearCanvas(int color) {
        if (imageEffRender != null) {
            // Drops the reference to the copy without recycling it, so a recreated surface shows
            // only the cleared canvas. Ignored before the surface exists.
            backupBmp = null;
            imageEffRender.clearCanvas(color);
        }
    }

    /*process the call through animation*/
    public void transImage(final Bitmap bitmap, UxAnimation animation) {

        // Before the surface is available the call returns before copying, so that image is not
        // kept for later.
        if (imageEffRender == null) {
            return;
        }

        Log.v(TAG, "bitmap copy start");
        if (bitmap != null && !bitmap.isRecycled()) {
            // The copy is taken before the original is queued, because the renderer recycles the
            // original.
            backupBmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        Log.v(TAG, "bitmap copy success");
        //through animation to start
        if (animation != null) {
            // With an animation but a null bitmap, the animation starts on whatever texture is
            // already loaded.
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    // With an animation, the image is uploaded hidden. The listener hears
                    // onFinished from the render thread once the animation has run.
                    this.showImage(bitmap, false);

                    if (animation.aniListener == null) {
                        Log.e(TAG, "showBitmap animation.anilistener is null");
                    }
                }
                else {
                    // A recycled bitmap with an animation reports ERR_BITMAP_MISS and starts
                    // nothing; codes 1 and 2 in checkBitmap tell the two call sites apart in the
                    // log.
                    checkBitmap(1, bitmap);

                    if (animation.aniListener != null) {
                        animation.aniListener.onError(animation, UxAnimation.ERR_BITMAP_MISS);
                    }
                    else {
                        Log.e(TAG, "AVG Animation hasn't listener");
                    }

                    return;
                }
            }
            imageEffRender.startAni(animation);
        }
        else {
            Log.v(TAG, "start Action, Show Img");
            if (bitmap != null && !bitmap.isRecycled()) {
                this.showImage(bitmap, true);
            } else {
                checkBitmap(2, bitmap);
            }
        }
    }

    private void checkBitmap(int code, Bitmap bitmap) {

        String number = String.valueOf(code);

        if (bitmap == null) {
            Log.e(TAG, "bmp is null " + number);
        }
        else if (bitmap.isRecycled()) {
            Log.e(TAG, "bmp is recycled " + number);
        }
        else {
            Log.e(TAG, "bmp is ready " + number);
        }
    }
}
