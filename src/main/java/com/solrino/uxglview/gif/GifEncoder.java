/*
 * Crops every frame of a GIF file to a rectangle and writes the result to another file as a
 * looping GIF, working on a background thread. encode starts the worker and returns the
 * destination Uri at once, before the file is written. The worker decodes with GifDecoder, crops
 * each frame, re-encodes into memory with AnimatedGifEncoder and then writes the bytes to
 * destPath. Callbacks to the optional listener run on the worker thread.
 */
package com.solrino.uxglview.gif;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifEncoder {

    /**
     * May stay null; every callback checks for that.
     */
    private EncodeListener listener = null;

    public GifEncoder(EncodeListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public Uri encode(final String srcPath, final String destPath, final int x, final int y, final int width, final int height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                GifDecoder decoder = new GifDecoder(null);
                File srcFile = new File(srcPath);
                try {
                    decoder.read(new FileInputStream(srcFile));
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    encoder.start(bo);
                    encoder.setRepeat(0);
                    // Frame 0's delay is used for all frames, so a first frame of 40 ms makes
                    // every frame 40 ms; with no frames getDelay gives -1.
                    encoder.setDelay(decoder.getDelay(0));
                    for (int i = 0; i < decoder.getFrameCount(); i++) {
                        Bitmap bitmap = decoder.getFrame(i);
                        Bitmap target = crop(bitmap, x, y, width, height);
                        if (target == null) {
                            // The worker stops without writing a file, but the finally block still
                            // calls onFinish.
                            return;
                        }
                        // Converted to RGB_565, which has no alpha channel.
                        target = target.copy(Bitmap.Config.RGB_565, false);
                        encoder.addFrame(target);
                        if (listener != null) {
                            // Reports i/count before each frame is finished, so 4 frames give 0,
                            // 0.25, 0.5 and 0.75, followed by 1f after writing.
                            listener.onProgress(GifEncoder.this, i / (float)decoder.getFrameCount());
                        }
                    }
                    encoder.finish();
                    FileOutputStream fo = null;
                    try {
                        fo = new FileOutputStream(destPath);
                        bo.writeTo(fo);
                        bo.flush();
                        fo.flush();
                        bo.close();
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onProgress(GifEncoder.this, 1f);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onFinish(GifEncoder.this);
                    }
                }
                Log.e("GifDebug", "Duration : " + String.valueOf((System.currentTimeMillis() - start)));
            }
        }).start();
        Log.e("GifDebug", "Gif Encode Finish");
        return Uri.fromFile(new File(destPath));
    }

    /**
     * Rejects a rectangle that extends past the right or bottom edge and reports -999 to onError;
     * negative x or y are not checked here.
     */
    private Bitmap crop(Bitmap src, int x, int y, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (x + width > srcWidth || y + height > srcHeight) {
            if (listener != null) {
                listener.onError(this, -999);
            }
            Log.e("GifCroper", "Crop size is Illegal");
            return null;
        } else {
            Log.e("GifDebug", "CropBitmap");
            return Bitmap.createBitmap(src, x, y, width, height, null, false);
        }
    }

    public interface EncodeListener {

        void onError(GifEncoder encoder, int errCode);
        void onProgress(GifEncoder encoder, float progress);
        void onFinish(GifEncoder encoder);
    }
}
