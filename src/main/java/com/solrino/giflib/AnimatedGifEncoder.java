/*
 * Each frame goes from addFrame through writeFrame. The pixels are counted into a palette, every
 * pixel is mapped to its nearest palette entry, and then the frame's delay block, image
 * descriptor, local colour table and LZW-compressed indices are written in that order. The header
 * goes out only with the first frame, which is flagged by a width of 0 that start resets, and
 * finish adds the trailer. All state lives in one encoder, so it writes one file at a time.
 */
package com.solrino.giflib;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF, looping forever, frame by frame: start with the stream, addFrame for
 * each bitmap (all the size of the first), finish to close the file format. Each frame gets its
 * own palette of up to maxColors colours, the ones that occur most often in it.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private boolean started;
    private int width;
    private int height;
    private int delayCentis;
    private int maxColors = 256;
    private int sampleStep = 1;

    /** Display time of each frame that follows, in milliseconds. */
    public void setDelay(int ms) {
        // GIF delays are in hundredths of a second, so ms is rounded to the nearest 10: 100 ms
        // gives 10, 104 gives 10 and 105 gives 11.
        delayCentis = Math.round(ms / 10f);
    }

    /** At most this many colours a frame, 2 to 256. */
    public void setColorCount(int colors) {
        maxColors = Math.max(2, Math.min(256, colors));
    }

    /** Every step-th pixel is counted when choosing a frame's colours; 1 counts all. */
    public void setSampleStep(int step) {
        sampleStep = Math.max(1, step);
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        started = true;
        width = 0;
        height = 0;
        return true;
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            // The first frame fixes the size for the whole file and writes the header, which needs
            // that size.
            if (width == 0) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeHeader();
            }
            int[] pixels = new int[width * height];
            Bitmap source = frame;
            // Later frames of another size are stretched to the first frame's size, because every
            // frame is written at 0,0 at full size.
            if (frame.getWidth() != width || frame.getHeight() != height) {
                source = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            writeFrame(pixels);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer and flushes; the stream stays open. */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeHeader() throws IOException {
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(width);
        writeShort(height);
        out.write(0); // no global colour table
        out.write(0); // background colour index
        out.write(0); // pixel aspect ratio
        // Application extension: loop forever.
        out.write(new byte[]{0x21, (byte) 0xff, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1});
        // A loop count of 0 means the animation repeats without end; the final 0 closes the
        // extension's sub-blocks.
        writeShort(0);
        out.write(0);
    }

    private void writeFrame(int[] pixels) throws IOException {
        int[] palette = choosePalette(pixels);
        // The smallest number of bits, at least 1, whose power of two holds the palette: 1 colour
        // gives 1 bit, and 5 colours give 3 bits, a table of 8.
        int bits = 1;
        while ((1 << bits) < palette.length) {
            bits++;
        }
        byte[] indices = mapPixels(pixels, palette);

        // Graphic control extension: the frame's delay.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        writeShort(delayCentis);
        out.write(0);
        out.write(0);
        // Image descriptor with a local colour table of 2^bits entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The top bit flags a local colour table and the low three bits give its size as
        // 2^(value+1), so bits - 1 here yields 2^bits entries.
        out.write(0x80 | (bits - 1));
        for (int i = 0; i < (1 << bits); i++) {
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xff);
            out.write((c >> 8) & 0xff);
            out.write(c & 0xff);
        }
        // GIF requires an LZW minimum code size of at least 2, so a 1-bit table still starts from
        // 2.
        new LzwWriter(Math.max(2, bits), out).write(indices);
    }

    /** The most frequent colours, counted on 5 bits a channel. */
    private int[] choosePalette(int[] pixels) {
        // One counter per 15-bit colour key, 32768 in all; with sampleStep 3 only pixels 0, 3, 6
        // and so on are counted.
        int[] counts = new int[1 << 15];
        for (int i = 0; i < pixels.length; i += sampleStep) {
            counts[key(pixels[i])]++;
        }
        int used = 0;
        for (int count : counts) {
            if (count > 0) {
                used++;
            }
        }
        long[] ranked = new long[used];
        int n = 0;
        for (int k = 0; k < counts.length; k++) {
            if (counts[k] > 0) {
                // The count goes in the high bits and the key in the low 16, so an ascending sort
                // orders by count and breaks ties by key, leaving the most frequent colours at the
                // end.
                ranked[n++] = ((long) counts[k] << 16) | k;
            }
        }
        Arrays.sort(ranked);
        // No more entries than colours actually seen, and at least one, so a frame of a single
        // colour gets a one-entry palette.
        int size = Math.max(1, Math.min(maxColors, used));
        int[] palette = new int[size];
        for (int i = 0; i < size && i < used; i++) {
            int k = (int) (ranked[used - 1 - i] & 0xffff);
            // Turns a key back into a colour by moving each 5-bit channel up by 3 bits: 0xFF8040
            // has key 32264 and comes back as 0xF88040.
            palette[i] = ((k >> 10) & 0x1f) << 19 | ((k >> 5) & 0x1f) << 11 | (k & 0x1f) << 3;
        }
        return palette;
    }

    private byte[] mapPixels(int[] pixels, int[] palette) {
        int[] nearest = new int[1 << 15];
        Arrays.fill(nearest, -1);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int k = key(pixels[i]);
            // Pixels with the same key share the index found for the first of them, so the search
            // runs once per key.
            if (nearest[k] < 0) {
                nearest[k] = closest(pixels[i], palette);
            }
            indices[i] = (byte) nearest[k];
        }
        return indices;
    }

    private static int closest(int color, int[] palette) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = r - ((palette[i] >> 16) & 0xff);
            int dg = g - ((palette[i] >> 8) & 0xff);
            int db = b - (palette[i] & 0xff);
            int distance = dr * dr + dg * dg + db * db;
            // Squared RGB distance; on a tie the earlier, more frequent entry wins because the
            // comparison is strict.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private static int key(int color) {
        // Keeps the top 5 bits of each channel, with red in bits 10 to 14, green in 5 to 9 and
        // blue in 0 to 4; alpha is dropped.
        return ((color >> 19) & 0x1f) << 10 | ((color >> 11) & 0x1f) << 5 | ((color >> 3) & 0x1f);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** GIF's LZW compression with variable-length codes, written in data sub-blocks. */
    private static final class LzwWriter {

        private static final int MAX_BITS = 12;

        private final int minCodeSize;
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;

        LzwWriter(int minCodeSize, OutputStream out) {
            this.minCodeSize = minCodeSize;
            this.out = out;
        }

        void write(byte[] indices) throws IOException {
            out.write(minCodeSize);
            // Codes below clear stand for single indices; clear resets the dictionary, end closes
            // the data, and new strings take codes from end + 1.
            int clear = 1 << minCodeSize;
            int end = clear + 1;
            int codeSize = minCodeSize + 1;
            int next = end + 1;
            // Dictionary: key = prefix code << 8 | next index.
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
            writeCode(clear, codeSize);
            if (indices.length == 0) {
                writeCode(end, codeSize);
                flushBits();
                out.write(0);
                return;
            }
            int prefix = indices[0] & 0xff;
            // The current string is extended one index at a time while the table has it. When it
            // doesn't, the string's code is written and the extended string gets the next free
            // code. Example with minimum size 2 and indices 0,0,0: clear 4, then 0 (adding the
            // pair 0,0 as 6), then 6 for the last pair, then end 5.
            for (int i = 1; i < indices.length; i++) {
                int c = indices[i] & 0xff;
                int k = (prefix << 8) | c;
                Integer code = table.get(k);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                writeCode(prefix, codeSize);
                if (next < (1 << MAX_BITS)) {
                    table.put(k, next);
                    // Once code 2^codeSize has been handed out, later codes need one more bit, up
                    // to 12.
                    if (next == (1 << codeSize) && codeSize < MAX_BITS) {
                        codeSize++;
                    }
                    next++;
                } else {
                    // When all 4096 codes are used, a clear code is sent and the table and code
                    // size start over.
                    writeCode(clear, codeSize);
                    table.clear();
                    codeSize = minCodeSize + 1;
                    next = end + 1;
                }
                prefix = c;
            }
            writeCode(prefix, codeSize);
            writeCode(end, codeSize);
            flushBits();
            out.write(0);
        }

        private void writeCode(int code, int size) throws IOException {
            // Codes are packed low bit first; after the loop fewer than 8 bits remain, so a 12-bit
            // code never overflows the int.
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void flushBits() throws IOException {
            if (bitCount > 0) {
                addByte(bitBuffer & 0xff);
                bitBuffer = 0;
                bitCount = 0;
            }
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLength++] = (byte) b;
            // Each full sub-block goes out at once, as its length byte 255 followed by its 255
            // bytes.
            if (blockLength == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLength = 0;
            }
        }
    }
}
