/*
 * Crops a rectangle out of every frame of a GIF file and writes the cropped frames as a new GIF on
 * a background thread, reporting to a caller-supplied listener. Each of the two entry points
 * copies its arguments into shared instance fields and starts a worker. The worker decodes the
 * source with FrameSequence, renders the frames in turn into one full-size bitmap, cuts the
 * rectangle out through cropBitmap and hands each piece to an encoder. StartCropGif encodes
 * through UxGifflen, with a delay taken from the first frame, while StartCropGif2 writes through
 * AnimatedGifEncoder to a FileOutputStream.
 */
package com.solrino.giflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UxGifCropper {
    private static final String TAG = UxGifCropper.class.getSimpleName();
    //x,y 剪切坐标点
    private int mMinX = 0;
    private int mMinY = 0;
    /**
     * Crop size in pixels; the defaults of 100 are replaced by each StartCropGif or StartCropGif2
     * call before the worker reads them.
     */
    private int mWidth = 100;
    private int mHeight = 100;
    /**
     * The worker thread reads these fields rather than the method parameters, so they hold
     * whatever the most recent call stored.
     */
    private String mSrcPath;
    private String mDstPath;
    private UxGifEncodeListener mEncoderLister = null;
    private UxGifflen mGifflen = null;
    /**
     * Fixed settings passed to the color and quality steps of the UxGifflen builder; StartCropGif2
     * does not read them.
     */
    private int mColorArea = 128;
    private int mColorQuality = 40;

    /**
     * Callbacks arrive on the worker thread, not on the caller's thread; onError is raised only by
     * cropBitmap, with -901.
     */
    public interface UxGifEncodeListener {
        void onError(int errorId);

        void onProgress(int percent);

        void onFinish(Uri uri);
    }

    /**
     * Returns at once after starting the worker, and results come only through the listener; a
     * missing or unreadable source file just prints a stack trace with no listener call.
     */
    public void StartCropGif(final Context context,
                             final String src,
                             final String dst,
                             final int minX,
                             final int minY,
                             final int width,
                             final int height,
                             UxGifEncodeListener listener) {
        this.mMinX = minX;
        this.mMinY = minY;
        this.mWidth = width;
        this.mHeight = height;
        this.mSrcPath = src;
        this.mDstPath = dst;
        this.mEncoderLister = listener;
        Thread encoder_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                File inputFile = new File(mSrcPath);
                try {
                    InputStream is = new FileInputStream(inputFile);
                    FrameSequence frameSequence = FrameSequence.decodeStream(is);
                    // An empty sequence ends the worker with only a log line and no listener call.
                    if (frameSequence.getFrameCount() <= 0) {
                        Log.e(TAG, "Gif Frame Count is less than zero");
                        return;
                    }
                    FrameSequence.State frameSequenceState = frameSequence.createState();
                    // One full-size ARGB_8888 bitmap is reused for every frame, and each crop is
                    // taken from it.
                    Bitmap bitmap = Bitmap.createBitmap(frameSequence.getWidth(),
                            frameSequence.getHeight(), Bitmap.Config.ARGB_8888);
                    // Frame 0 is decoded with no previous frame (-1) to read its display duration,
                    // which becomes the single delay for every output frame; a zero or negative
                    // duration falls back to 50.
                    long delay = frameSequenceState.getFrame(0, bitmap, -1);
                    if (delay<=0){
                        delay = 50;
                    }
                    // The encoder is sized to the crop rectangle, not to the source frame.
                    mGifflen = new UxGifflen.Builder()
                            .color(mColorArea)
                            .delay((int)delay)
                            .quality(mColorQuality)
                            .width(mWidth)
                            .height(mHeight)
                            .listener(new UxGifflen.OnEncodeFinishListener() {
                                @Override
                                public void onEncodeFinish(String path) {
                                    Log.e("UxinGifUtil", "gifflen was finished");
                                }
                            }).build();
                    mGifflen.startEncode(mWidth, mHeight, mDstPath);
                    for (int i = 0; i < frameSequence.getFrameCount(); i++) {
                        // Passing i - 1 tells the decoder which frame the bitmap already holds,
                        // which is why the frames are visited strictly in order.
                        frameSequenceState.getFrame(i, bitmap, i - 1);
                        Bitmap curFrame = cropBitmap(bitmap, mMinX, mMinY, mWidth, mHeight);
                        // A rejected crop frees the full-size bitmap, closes the encoder and the
                        // input stream, and leaves the worker.
                        if (curFrame == null) {
                            bitmap.recycle();
                            mGifflen.closeEncoder();
                            is.close();
                            return;
                        }
                        mGifflen.addBitmap(curFrame,mWidth,mHeight);
                        // Progress is computed before the current frame is counted, so with 4
                        // frames it reports 0, 25, 50 and 75 and never 100; onFinish marks
                        // completion.
                        mEncoderLister.onProgress((int) (((float) i / frameSequence.getFrameCount()) * 100));
                    }
                    bitmap.recycle();
                    mGifflen.closeEncoder();
                    // onFinish fires only after the encoder is closed, with a file Uri built from
                    // the destination path.
                    mEncoderLister.onFinish(Uri.fromFile(new File(mDstPath)));
                    is.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // The finally log runs on every exit, including the early returns, while the
                    // two lines after the try run only when it completes or an exception is
                    // caught.
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(System.currentTimeMillis() - startTime));
                }
                Log.e("UxGifUtil","ElapseTime : " + String.valueOf(System.currentTimeMillis()-startTime));
                Log.e(TAG, "Gif Crop finished");
            }
        });
        encoder_thread.start();
    }

    /**
     * Same flow as StartCropGif, but the frames go to AnimatedGifEncoder writing straight into the
     * destination file, and no delay or colour settings are set here.
     */
    public void StartCropGif2(final Context context,
                              final String src,
                              final String dst,
                              final int minX,
                              final int minY,
                              final int width,
                              final int height,
                              UxGifEncodeListener listener){
        this.mMinX = minX;
        this.mMinY = minY;
        this.mWidth = width;
        this.mHeight = height;
        this.mSrcPath = src;
        this.mDstPath = dst;
        this.mEncoderLister = listener;
        Thread _thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                File inputFile = new File(mSrcPath);
                try {
                    FrameSequence frameSequence = FrameSequence.decodeStream(new FileInputStream(inputFile));
                    if (frameSequence.getFrameCount() <= 0) {
                        Log.e(TAG, "Gif Frame Count is less than zero");
                        return;
                    }
                    FrameSequence.State frameSequenceState = frameSequence.createState();
                    Bitmap bitmap = Bitmap.createBitmap(frameSequence.getWidth(),
                            frameSequence.getHeight(), Bitmap.Config.ARGB_8888);
                    frameSequenceState.getFrame(0, bitmap, -1);
                    AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    File outputFile = new File(mDstPath);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    // The encoder writes into fos, so fos has to stay open until finish has run.
                    encoder.start(fos);
                    for (int i = 0; i < frameSequence.getFrameCount(); i++) {
                        frameSequenceState.getFrame(i, bitmap, i - 1);
                        Bitmap curFrame = cropBitmap(bitmap, mMinX, mMinY, mWidth, mHeight);
                        // On a rejected crop the output stream is closed without calling finish on
                        // the encoder.
                        if (curFrame == null) {
                            bitmap.recycle();
                            fos.close();
                            return;
                        }
                        encoder.addFrame(curFrame);
                        mEncoderLister.onProgress((int) (((float) i / frameSequence.getFrameCount()) * 100));
                    }
                    // finish runs before fos.close so the encoder's last bytes reach the file
                    // before it is closed.
                    encoder.finish();
                    fos.close();
                    bitmap.recycle();
                    mEncoderLister.onFinish(Uri.fromFile(new File(mDstPath)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    Log.e("UxGifUtil", "ElapseTime : " + String.valueOf(System.currentTimeMillis() - startTime));
                }
                Log.e("UxGifUtil","ElapseTime : " + String.valueOf(System.currentTimeMillis()-startTime));
                Log.e(TAG, "Gif Crop finished");
            }
        });
        _thread.start();
    }


    /**
     * Accepts the rectangle only when its right and bottom edges fit inside the frame: on a 200 by
     * 150 frame, x = 50 with width 150 reaches 200 and passes, while x = 60 reaches 210 and is
     * rejected.
     */
    private Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height) {
        int sWidth = src.getWidth();
        int sHeight = src.getHeight();
        if ((x + width) <= sWidth && (y + height) <= sHeight) {
            Log.e("UxGifUtil", "CropBitmap");
            // With a null matrix and filtering off, the rectangle is cut out at its original
            // scale.
            return Bitmap.createBitmap(src, x, y, width, height, null, false);
        } else {
            // On a rejected crop the listener receives error -901 and the method returns null, and
            // the crop stops there without onFinish.
            if (mEncoderLister != null)
                mEncoderLister.onError(-901);
                Log.e("UxGifUtil", "Crop size is Illegal");
        }
        return null;
    }

}
