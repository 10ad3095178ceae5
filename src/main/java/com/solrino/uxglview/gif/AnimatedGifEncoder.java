/*
 * Builds the GIF byte by byte: start writes the signature, the first addFrame adds the screen
 * descriptor, the colour table and, if repeat is 0 or more, the loop extension, and every addFrame
 * writes a delay block, an image descriptor and LZW data. finish writes the trailer and flushes
 * but leaves the stream open for the caller to close. setRepeat must come before the first frame;
 * setDelay applies to frames added after it.
 */
package com.solrino.uxglview.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes frames as an animated GIF89a: a fixed 3-3-2 colour table of 256 entries, one LZW-coded
 * image a frame, a loop extension when a repeat count is set.
 */
public class AnimatedGifEncoder {
    private OutputStream out;
    /**
     * -1 means no loop extension is written.
     */
    private int repeat = -1;
    /**
     * Hundredths of a second, written into each frame's delay block.
     */
    private int delay = 0;
    private boolean firstFrame = true;

    public void start(OutputStream os) throws IOException {
        out = os;
        firstFrame = true;
        writeString("GIF89a");
    }

    /** 0 loops forever; a negative count writes no loop extension. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** The delay of each frame in milliseconds. */
    public void setDelay(int ms) {
        // 50 ms becomes 5; 55 ms rounds to 6.
        delay = Math.round(ms / 10.0f);
    }

    public void addFrame(Bitmap frame) throws IOException {
        // Before start or after finish, out is null and frames are dropped silently.
        if (out == null || frame == null) {
            return;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        // The logical screen takes the first frame's size; later frames are placed at 0,0 with
        // their own size.
        if (firstFrame) {
            writeShort(w);
            writeShort(h);
            out.write(0xF7); // global table of 256 colours
            // Background colour index 0 and no aspect ratio.
            out.write(0);
            out.write(0);
            // Index bits are rrrgggbb: red and green scale 0..7 and blue 0..3 up to 0..255, so
            // index 224 gives 255, 0, 0.
            for (int i = 0; i < 256; i++) {
                out.write(((i >> 5) & 7) * 255 / 7);
                out.write(((i >> 2) & 7) * 255 / 7);
                out.write((i & 3) * 255 / 3);
            }
            if (repeat >= 0) {
                // Application extension: block size 11, the NETSCAPE2.0 name, a 3-byte sub-block
                // with id 1 and the loop count, then a terminator.
                out.write(0x21);
                out.write(0xFF);
                out.write(11);
                writeString("NETSCAPE2.0");
                out.write(3);
                out.write(1);
                writeShort(repeat);
                out.write(0);
            }
            firstFrame = false;
        }
        // Graphic control extension with no disposal or transparency flags, the delay, and
        // transparent index 0.
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
        // Image descriptor with no local colour table, so the global table applies.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(w);
        writeShort(h);
        out.write(0);
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] pixels = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Keeps the top 3 bits of red, top 3 of green and top 2 of blue to match the table;
            // opaque red 0xFFFF0000 maps to 224, and alpha is dropped.
            pixels[i] = (byte) ((((c >> 21) & 7) << 5) | (((c >> 13) & 7) << 2) | ((c >> 6) & 3));
        }
        writeLzw(pixels);
    }

    /**
     * Returns false if never started, already finished or the write fails; out is cleared either
     * way, so later frames are ignored.
     */
    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            out = null;
        }
    }

    private void writeLzw(byte[] pixels) throws IOException {
        // Codes 0 to 255 are pixels, 256 clears the table, 257 ends the data, and new strings
        // start at 258 with 9-bit codes.
        final int minCodeSize = 8;
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        out.write(minCodeSize);
        BlockWriter bw = new BlockWriter();
        HashMap<Integer, Integer> table = new HashMap<>();
        int next = end + 1;
        int codeSize = minCodeSize + 1;
        bw.code(clear, codeSize);
        if (pixels.length > 0) {
            int prefix = pixels[0] & 0xFF;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xFF;
                // The key is the current prefix code shifted by 8 plus the next pixel; codes below
                // 4096 keep it well inside an int.
                Integer found = table.get((prefix << 8) | k);
                if (found != null) {
                    prefix = found;
                    continue;
                }
                bw.code(prefix, codeSize);
                if (next < 4096) {
                    table.put((prefix << 8) | k, next++);
                    // The width grows once the next free code passes the current limit: when next
                    // becomes 513 with 9-bit codes, codes become 10 bits wide, up to 12.
                    if (next > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                } else {
                    // With 4096 codes used the table is full; a clear code at the current width
                    // resets both table and width.
                    bw.code(clear, codeSize);
                    table.clear();
                    next = end + 1;
                    codeSize = minCodeSize + 1;
                }
                prefix = k;
            }
            // Writes the last pending string; an image with no pixels gets only the clear and end
            // codes.
            bw.code(prefix, codeSize);
        }
        bw.code(end, codeSize);
        bw.flush();
        // A zero-length block ends the image data.
        out.write(0);
    }

    /**
     * Packs codes least significant bit first into bytes and writes them as sub-blocks of at most
     * 255 bytes, each preceded by its length.
     */
    private class BlockWriter {
        private final byte[] block = new byte[255];
        private int count;
        private int bits;
        private int nbits;

        void code(int code, int size) throws IOException {
            // nbits is below 8 on entry, so even a 12-bit code fits in the int.
            bits |= code << nbits;
            nbits += size;
            while (nbits >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                nbits -= 8;
            }
        }

        void put(int b) throws IOException {
            block[count++] = (byte) b;
            if (count == 255) {
                out.write(255);
                out.write(block, 0, 255);
                count = 0;
            }
        }

        void flush() throws IOException {
            // Leftover bits are padded with zeros to a full byte before the last block is written.
            if (nbits > 0) {
                put(bits & 0xFF);
                bits = 0;
                nbits = 0;
            }
            if (count > 0) {
                out.write(count);
                out.write(block, 0, count);
                count = 0;
            }
        }
    }

    /**
     * Little-endian: 300 becomes 0x2C, 0x01.
     */
    private void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    /**
     * Each char is written as one byte, so only ASCII text comes out unchanged.
     */
    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
