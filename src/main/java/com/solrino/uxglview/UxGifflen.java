/*
 * Writes Bitmap frames to a GIF file: the Builder fixes the frame delay and a finish listener,
 * init opens the file and writes the header, addFrame encodes each frame, and close ends the file
 * and notifies the listener with its path. Calls must come in that order. If init fails, encoder
 * stays null, so every later addFrame and close does nothing and the listener is never called.
 */
package com.solrino.uxglview;

import android.graphics.Bitmap;
import android.util.Log;

import com.solrino.uxglview.gif.AnimatedGifEncoder;

import java.io.FileOutputStream;
import java.io.IOException;

/** Encodes the frames it is given into a GIF file, through AnimatedGifEncoder. */
public class UxGifflen {
    private final int delay;
    private final OnEncodeFinishListener listener;
    private AnimatedGifEncoder encoder;
    private FileOutputStream out;
    private String path;

    private UxGifflen(Builder builder) {
        this.delay = builder.delay;
        this.listener = builder.listener;
    }

    public interface OnEncodeFinishListener {
        void onEncodeFinish(String path);
    }

    public void init(int width, int height, String path) {
        this.path = path;
        try {
            out = new FileOutputStream(path);
            encoder = new AnimatedGifEncoder();
            // Repeat 0 makes the GIF loop forever.
            encoder.setRepeat(0);
            // The delay is in hundredths of a second, as GIF counts it.
            encoder.setDelay(delay * 10);
            // With delay 5, setDelay receives 50 ms and the encoder stores 5 hundredths per frame;
            // start then writes the GIF signature.
            encoder.start(out);
        } catch (IOException e) {
            Log.e("UxGifflen", "init", e);
            encoder = null;
        }
    }

    /**
     * The encoder takes the size from the bitmap itself, and the first frame's size becomes the
     * image size.
     */
    public void addFrame(Bitmap frame, int width, int height) {
        if (encoder == null) {
            return;
        }
        try {
            encoder.addFrame(frame);
        } catch (IOException e) {
            // A frame that fails to encode is logged and the next frame is still accepted.
            Log.e("UxGifflen", "addFrame", e);
        }
    }

    public void close() {
        if (encoder == null) {
            return;
        }
        encoder.finish();
        // Clearing encoder makes a second close do nothing, so the listener is told at most once.
        encoder = null;
        try {
            out.close();
        } catch (IOException e) {
            Log.e("UxGifflen", "close", e);
        }
        // The listener is called even when closing the stream failed.
        if (listener != null) {
            listener.onEncodeFinish(path);
        }
    }

    public static class Builder {
        private int delay;
        private OnEncodeFinishListener listener;

        public Builder color(int color) {
            return this;
        }

        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder quality(int quality) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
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
