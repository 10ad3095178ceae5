/*
 * Wraps AnimatedGifEncoder around a buffered file stream. startEncode opens the file and sets up
 * the encoder from the builder's colours, delay and quality; addBitmap passes frames on;
 * closeEncoder finishes the GIF, closes the file and tells the listener. The encoder field also
 * serves as the started flag: it is null before startEncode, after a failed open and after
 * closeEncoder, and in those states the other calls do nothing.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bitmaps into a GIF file with {@link AnimatedGifEncoder}: set up with the Builder,
 * then startEncode, addBitmap for each frame and closeEncoder, which tells the listener.
 */
public class UxGifflen {

    private static final String TAG = "UxGifflen";

    /** Told the path of the GIF once it is written. */
    public interface OnEncodeFinishListener {
        void onEncodeFinish(String path);
    }

    private final int colors;
    private final int delay;
    private final int quality;
    private final OnEncodeFinishListener listener;
    private AnimatedGifEncoder encoder;
    private OutputStream out;
    private String path;

    private UxGifflen(Builder builder) {
        colors = builder.colors;
        delay = builder.delay;
        quality = builder.quality;
        listener = builder.listener;
    }

    /** Starts a GIF at path; its size is that of the first frame added. */
    public void startEncode(int width, int height, String path) {
        this.path = path;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            encoder = new AnimatedGifEncoder();
            encoder.setColorCount(colors);
            encoder.setDelay(delay);
            // Higher quality counts more pixels when choosing colours: 100 counts every one.
            encoder.setSampleStep(Math.max(1, (100 - quality) / 10 + 1));
            encoder.start(out);
        } catch (IOException e) {
            // On failure the encoder stays null, so later addBitmap and closeEncoder calls do
            // nothing and the listener is never told.
            Log.e(TAG, "startEncode " + e.getMessage());
            encoder = null;
        }
    }

    /** Adds a frame, scaled to width by height; null or recycled bitmaps are skipped. */
    public void addBitmap(Bitmap bitmap, int width, int height) {
        if (encoder == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // This resizing is separate from the encoder's own, which still scales every frame to
            // the size of the first one it received.
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        encoder.addFrame(frame);
    }

    public void closeEncoder() {
        if (encoder == null) {
            return;
        }
        // The trailer is written before the file is closed, and the listener is told even if
        // closing fails.
        encoder.finish();
        encoder = null;
        try {
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "closeEncoder " + e.getMessage());
        }
        if (listener != null) {
            listener.onEncodeFinish(path);
        }
    }

    public static class Builder {

        /**
         * Defaults: 256 colours, 100 ms a frame, and full quality, which counts every pixel.
         */
        private int colors = 256;
        private int delay = 100;
        private int quality = 100;
        private int width;
        private int height;
        private OnEncodeFinishListener listener;

        /** Colours a frame, at most 256. */
        public Builder color(int colors) {
            // Values outside 2 to 256 are clamped by the encoder when encoding starts.
            this.colors = colors;
            return this;
        }

        /** Milliseconds each frame shows. */
        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        /** 1 to 100: how many pixels are counted when choosing a frame's colours. */
        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        /** The frame size; startEncode's and addBitmap's sizes are the ones used. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder listener(OnEncodeFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public UxGifflen build() {
            return new UxGifflen(this);
        }
    }
}
