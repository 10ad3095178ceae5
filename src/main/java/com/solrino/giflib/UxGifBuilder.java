package com.solrino.giflib;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Drives a UxGifflen encoder to write a GIF file. Settings held in fields go to a new encoder when
 * startBuildGif runs, addFrame feeds bitmaps to it, and endGif closes it and reports the file Uri
 * to the listener. Calls must follow that order; frames added before any start are rejected
 * through onError.
 */
public class UxGifBuilder {
    public static String TAG = UxGifBuilder.class.getSimpleName();
    public static int Gif_ERR_BmpInvalidate = 201;

    private UxGifflen mGifflen = null;

    private int mColorArea = 128;
    private int mColorQuality = 40;
    private int mDelayTime = 100;
    private int mWidth = 100;
    private int mHeight = 100;

    private String mDstGifPath = null;
    private boolean mIsStartBuild = false;

    private UxGifBuilderListener mListener = null;


    public interface UxGifBuilderListener {
        void onFinish(Uri gifUri);
        void onError(int errCode);
    }

    public UxGifBuilder(UxGifBuilderListener listener) {
        mListener = listener;
    }

    public UxGifBuilder(int width, int height,UxGifBuilderListener listener){
        mListener = listener;
        setGifSize(width, height);
    }


    public void startBuildGif(
            String DstGifPath) {

        mIsStartBuild = true;
        mDstGifPath = DstGifPath;
        // Size, delay and color settings are read here, so setFrameDelay or setGifSize calls made
        // after this point do not affect the running encoder.
        mGifflen = new UxGifflen.Builder()
                .color(mColorArea)
                .delay(mDelayTime)
                .quality(mColorQuality)
                .width(mWidth)
                .height(mHeight)
                .listener(new UxGifflen.OnEncodeFinishListener() {
                    @Override
                    public void onEncodeFinish(String path) {
                        Log.e("UxinGifUtil", "gifflen was finished");
                    }
                }).build();

        mGifflen.startEncode(mWidth, mHeight, mDstGifPath);
    }


    public void addFrame(Bitmap srcBmp) {
        // A missing encoder, a null bitmap or a recycled bitmap are all reported as
        // Gif_ERR_BmpInvalidate (201), and the frame is skipped.
        if (mGifflen == null || srcBmp == null || srcBmp.isRecycled()) {
            Log.e(TAG, "bmp is null or isRecycled");
            if (mListener!=null){
                mListener.onError(Gif_ERR_BmpInvalidate);
            }
            return;
        }

        mGifflen.addBitmap(srcBmp, mWidth, mHeight);
    }

    public void endGif() {
       if (mGifflen!=null){
           mGifflen.closeEncoder();
           Log.e(TAG,"gif is finished,path:"+mDstGifPath);
           if (mListener!=null){
               mListener.onFinish(Uri.fromFile(new File(mDstGifPath)));
           }
           // Clearing the flag lets setGifSize change the size again for the next build.
           mIsStartBuild = false;
       }

    }


    public void setFrameDelay(int delay){
        mDelayTime = delay;
    }


    public void setGifSize(int width,int height){
        // While a build is running the new size is ignored and only logged.
        if (!mIsStartBuild){
            mWidth = width;
            mHeight = height;
        }else {
            Log.e(TAG,"gifSize is not setted");
        }
    }




}
