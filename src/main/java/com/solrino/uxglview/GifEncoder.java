/*
 * Re-encodes a GIF file into a cropped GIF through UxGifflen, with the liveroomeffect native
 * library loaded when the class loads. startGif stores the crop, output path and callback in
 * fields and starts a thread that reads the source with GifDecoder, passing this object as its
 * listener. The listener methods build the encoder in onFrameDelay, crop and append each decoded
 * frame in onFrameDecoded, and close the encoder and report the output Uri in onDecodeComplete.
 * Both startGif overloads share these fields with the callbacks, so a second call before the first
 * finishes overwrites what the first one reads.
 */
package com.solrino.uxglview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.solrino.uxglview.gif.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifEncoder implements GifDecoder.DecodeListener {

    static {
        // Loaded once when the class is initialized; a missing library fails the class load with
        // UnsatisfiedLinkError.
        System.loadLibrary("liveroomeffect");
    }

    private String mSrcPath;

    private String mOutPath;

    /**
     * These defaults apply until startGif overwrites them. Color 128 and quality 40 stay in effect
     * for the overload that takes no color or quality.
     */
    private int mCropX = 0;
    private int mCropY = 0;
    private int mCropWidth = 100;
    private int mCropHeight = 100;

    private int mColor = 128;
    private int mQuality = 40;

    private UxGifflen gifMaker = null;

    private GifCallback mCallback = null;

    /**
     * Counts frames handed to the encoder; it is reset by each startGif and logged at completion.
     */
    private int mSampleGifFrameNum = 0;

    public interface GifCallback {
        void onError(int errorCode);

        void onFinished(Uri gifUri);
    }

    // Use Default Params
    public void startGif(String filePath, String outPath, int cropX, int cropY, int cropWidth, int cropHeight, GifCallback call) {
        // The stored size is 2 pixels smaller than requested in each direction, e.g. 200 by 150
        // becomes 198 by 148. That reduced size is used for decoding, cropping and encoding.
        this.mCropX = cropX;
        this.mCropY = cropY;
        this.mCropWidth = cropWidth - 2;
        this.mCropHeight = cropHeight - 2;
        this.mSrcPath = filePath;
        this.mOutPath = outPath;
        this.mCallback = call;
        this.mSampleGifFrameNum = 0;

        // Decoding runs off the caller's thread. Read exceptions are printed, and the elapsed time
        // is logged in finally whether or not reading succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long TimeStart = System.currentTimeMillis();
                GifDecoder instance = new GifDecoder(GifEncoder.this);
                File file = new File(mSrcPath);
                try {
                    instance.readWithListener(new FileInputStream(file), mCropWidth, mCropHeight);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    long TimeEnd = System.currentTimeMillis();
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(TimeEnd - TimeStart));
                }
            }
        }).start();
    }

    // Use Specified Params
    public void startGif(String filePath, String outPath, int cropX, int cropY, int cropWidth, int cropHeight, int color, int quality, GifCallback call) {
        // Same as the default overload, but also replaces the color and quality used when the
        // encoder is built.
        this.mCropX = cropX;
        this.mCropY = cropY;
        this.mCropWidth = cropWidth - 2;
        this.mCropHeight = cropHeight - 2;
        this.mSrcPath = filePath;
        this.mOutPath = outPath;
        this.mCallback = call;
        this.mSampleGifFrameNum = 0;
        this.mColor = color;
        this.mQuality = quality;

        new Thread(new Runnable() {
            @Override
            public void run() {
                long TimeStart = System.currentTimeMillis();
                GifDecoder instance = new GifDecoder(GifEncoder.this);
                File file = new File(mSrcPath);
                try {
                    instance.readWithListener(new FileInputStream(file), mCropWidth, mCropHeight);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    long TimeEnd = System.currentTimeMillis();
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(TimeEnd - TimeStart));
                }
            }
        }).start();
    }

    @Override
    public void onFrameDelay(GifDecoder decoder, int delay) {
        // A zero or negative delay becomes 2, e.g. delay 0 gives frameDelay 2.
        int frameDelay = (delay <= 0) ? 2 : delay;
        // A new encoder is built on each onFrameDelay call. It is sized to the stored crop and
        // writes to mOutPath after init.
        gifMaker = new UxGifflen.Builder()
                .color(mColor)
                .delay(frameDelay)
                .quality(mQuality)
                .width(mCropWidth)
                .height(mCropHeight)
                .listener(new UxGifflen.OnEncodeFinishListener() {
                    @Override
                    public void onEncodeFinish(String path) {
                        Log.e("UxinGifUtil", "gifflen was finished");
                    }
                })
                .build();
        gifMaker.init(mCropWidth, mCropHeight, mOutPath);
    }

    @Override
    public void onFrameDecoded(GifDecoder decoder, Bitmap bitmap, float progress) {
        // Frames decoded before onFrameDelay has built gifMaker are cropped but not added. A crop
        // that does not fit reports -901 from cropBitmap and then 902 here.
        Bitmap sample = cropBitmap(bitmap, mCropX, mCropY, mCropWidth, mCropHeight);
        if (gifMaker != null) {
            if (sample != null) {
                gifMaker.addFrame(sample, mCropWidth, mCropHeight);
                mSampleGifFrameNum += 1;
            } else if (mCallback != null) {
                mCallback.onError(902);
            }
        }
    }

    @Override
    public void onDecodeComplete(GifDecoder decoder) {
        // Only a built encoder is closed and reported. Clearing gifMaker afterwards drops any
        // frames that arrive later.
        if (gifMaker != null) {
            gifMaker.close();
            if (mCallback != null) {
                mCallback.onFinished(Uri.fromFile(new File(mOutPath)));
            }
            gifMaker = null;
        }
        Log.e("Dorvan -End", String.valueOf(mSampleGifFrameNum));
    }

    @Override
    public void onError(GifDecoder decoder, int errorCode) {
        if (mCallback != null) {
            mCallback.onError(errorCode);
        }
    }

    private Bitmap cropBitmap(Bitmap bitmap, int xCrop, int yCrop, int wCrop, int hCrop) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The crop must end within the frame. For example, a 100-wide frame with xCrop 10 and
        // wCrop 98 ends at 108 and fails.
        if ((xCrop + wCrop > width) || (yCrop + hCrop > height)) {
            if (mCallback != null) {
                mCallback.onError(-901);
            }
            Log.e("UxGifUtil", "Crop size is Illegal");
            return null;
        }
        Log.e("UxGifUtil", "CropBitmap");
        // Copies the region into a new bitmap with no transform matrix and no filtering.
        return Bitmap.createBitmap(bitmap, xCrop, yCrop, wCrop, hCrop, null, false);
    }

    /**
     * Writes the frame as a lossless PNG named by index into a fixed external-storage directory. A
     * failed createNewFile is ignored, and a failed open returns without writing.
     */
    public void saveFrame(Bitmap frame, int index) {
        File file = new File("/storage/emulated/0/AboutLive/image/" + String.valueOf(index) + ".png");
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fop = null;
        try {
            fop = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        frame.compress(Bitmap.CompressFormat.PNG, 100, fop);
        try {
            fop.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fop.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
