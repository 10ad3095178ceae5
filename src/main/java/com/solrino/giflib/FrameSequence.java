/*
 * Holds a GIF's bytes and reads its size and frame count once, at construction, through Glide's
 * StandardGifDecoder. Each State from createState gets its own decoder over the same bytes, so
 * states can step through frames independently. Frames are decoded only on demand by
 * State.getFrame, which keeps its decoder's position between calls.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The frames of a GIF, decoded by Glide's GIF decoder. */
public class FrameSequence {

    private final byte[] data;
    private final int width;
    private final int height;
    private final int frameCount;

    private FrameSequence(byte[] data) {
        this.data = data;
        // This decoder only reads the header values and is cleared straight after.
        StandardGifDecoder decoder = newDecoder(data);
        width = decoder.getWidth();
        height = decoder.getHeight();
        frameCount = decoder.getFrameCount();
        decoder.clear();
    }

    /** Reads the whole stream; a stream that is no GIF gives a sequence of no frames. */
    public static FrameSequence decodeStream(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads until the end of the stream and leaves the stream open for the caller.
        while ((read = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return new FrameSequence(bytes.toByteArray());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public State createState() {
        return new State(newDecoder(data));
    }

    private static StandardGifDecoder newDecoder(byte[] data) {
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        decoder.read(data);
        return decoder;
    }

    /** Decodes frames one after the other into a caller's bitmap. */
    public static class State {

        private final StandardGifDecoder decoder;

        State(StandardGifDecoder decoder) {
            this.decoder = decoder;
        }

        /**
         * Draws frame frameNr, as the GIF shows it after the frames before it, into output and
         * returns how long it shows, in milliseconds. A number below 0 means the first frame.
         * previousFrameNr is the frame drawn last; going on from it is the cheap case.
         */
        public long getFrame(int frameNr, Bitmap output, int previousFrameNr) {
            // Frame numbers are clamped into range, so -1 gives frame 0 and a number past the end
            // gives the last frame.
            int target = Math.max(0, Math.min(frameNr, decoder.getFrameCount() - 1));
            // Going back resets the decoder's index and advances it again up to the target; going
            // forward advances from where the decoder already is.
            if (decoder.getCurrentFrameIndex() > target) {
                decoder.resetFrameIndex();
            }
            while (decoder.getCurrentFrameIndex() < target) {
                decoder.advance();
            }
            Bitmap frame = decoder.getNextFrame();
            if (frame != null && output != null) {
                Canvas canvas = new Canvas(output);
                // Clearing first stops the bitmap's earlier contents from showing through
                // transparent parts of the frame.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(frame, 0, 0, null);
            }
            // The delay of the clamped frame, so it matches the frame drawn.
            return decoder.getDelay(target);
        }
    }

    /**
     * Allocates fresh bitmaps and arrays for the decoder and does nothing on release, leaving them
     * to garbage collection.
     */
    private static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
