/*
 * Parses a whole GIF byte stream held in memory, one block at a time, and turns each image into a
 * Bitmap that is stored with its delay. read and readWithListener move a shared cursor, position,
 * through the data and branch on the byte found there. Graphic-control extensions set the pending
 * disposal and delay, other extensions are skipped by their computed size, and each image
 * separator triggers a frame decode. Each frame is rebuilt as a small standalone GIF, decoded by
 * BitmapFactory and drawn over the previous frame. reset must run before parsing and advance after
 * each frame, because together they manage the per-frame state the loop reads.
 */
package com.solrino.uxglview.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * Separator bytes are compared with data[position], and extension labels with data[position +
     * 1], the byte that follows EXTENSION_INTRODUCER.
     */
    private static final byte TRAILER = 0x3b, IMAGE_SEPARATOR = 0x2c,
            EXTENSION_INTRODUCER = 0x21, GRAPHIC_CONTROL_LABEL = (byte)0xf9, APPLICATION_LABEL = (byte)0xff,
            COMMENT_LABEL = (byte)0xfe, PLAIN_TEXT_LABEL = 1;
    /**
     * Reference to the outer instance that GraphicControlExt.forceTransparency uses to call
     * toHexPadded.
     */
    private final GifDecoder self = this;
    private static final String TAG = GifDecoder.class.getSimpleName();

    private LogicalScreenDescriptor header;
    private ImageDescriptor imageDescriptor;
    private GraphicControlExt graphicControl;

    /**
     * frameCount is incremented before a frame is decoded, so during the decode it already counts
     * the current image.
     */
    protected int frameCount;
    protected int width;
    protected int height;
    /**
     * disposal holds the method from the latest graphic control (0 after advance means none has
     * been seen yet), and lastDisposal holds the value of the frame just finished.
     */
    protected int disposal = 0;
    protected int lastDisposal = 0;
    /**
     * Delay in milliseconds for the pending frame; GIF stores hundredths of a second, so the
     * parser multiplies by 10.
     */
    protected int delay = 0;

    /**
     * Read cursor into the byte array, shared by both parse methods; every block parser's size is
     * added to it.
     */
    private int position = 0;
    private boolean notified = false;
    /**
     * getDelay reports DEFAULT_DELAY for any stored delay below MIN_DELAY, including the 0 left
     * when an image had no graphic control.
     */
    private static final int DEFAULT_DELAY	= 100;
    private static final int MIN_DELAY		= 20;

    /**
     * Only reset (OK) and a null stream (OPEN_ERROR) assign status; STATUS_FORMAT_ERROR is
     * returned directly and never stored.
     */
    protected int status;
    protected Bitmap currentFrame;
    /**
     * Base image for the next composite; advance sets it to the last composite, and disposal
     * method 3 can replace it.
     */
    protected Bitmap previousFrame;
    protected ArrayList<GifFrame> frames;

    private DecodeListener listener = null;

    public GifDecoder(DecodeListener listener) {
        this.listener = listener;
        this.notified = false;
    }

    /**
     * Returns -1 for an out-of-range index; otherwise a stored 50 gives 50, and a stored 10 or 0
     * gives 100. It writes its result into the shared delay field.
     */
    public int getDelay(int n) {
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            delay = frames.get(n).delay;
            if (delay < MIN_DELAY) {
                delay = DEFAULT_DELAY;
            }
        }
        return delay;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public Bitmap getImage() {
        return getFrame(0);
    }

    /**
     * The index wraps modulo frameCount, so with 5 frames n = 7 returns frame 2. A negative n
     * stays negative after % and makes frames.get throw.
     */
    public Bitmap getFrame(int n) {
        if (frameCount <= 0) {
            return null;
        }
        n = n % frameCount;
        return frames.get(n).image;
    }

    public int read(InputStream is) throws IOException {
        reset();
        if (is != null) {
            // The whole stream is buffered in memory, and readStream closes it.
            byte[] data = readStream(is);
            try {
                header = new LogicalScreenDescriptor(data, position);
                position += header.size;
                width = header.getWidth();
                height = header.getHeight();
                // The signature is checked only after the descriptor is parsed, so input too short
                // for one throws instead of returning STATUS_FORMAT_ERROR.
                if (!header.getSignature().equals("GIF")) {
                    return STATUS_FORMAT_ERROR;
                }

                // The loop ends only at TRAILER; running past the end of the array throws
                // ArrayIndexOutOfBoundsException, which becomes an IOException below.
                while (true) {
                    if (data[position] == TRAILER) {
                        break;
                    } else if (data[position] == IMAGE_SEPARATOR) {
                        imageDescriptor = new ImageDescriptor(data, position);
                        position += imageDescriptor.size;
                        frameCount++;
                        // After a frame with disposal 3, the base becomes a frame stored earlier:
                        // for the fourth image (frameCount 4) that is getFrame(1), and for the
                        // second image the base is cleared.
                        if (lastDisposal > 0 && lastDisposal == 3) {
                            if (frameCount > 2) {
                                previousFrame = getFrame(frameCount - 2 - 1);
                            } else {
                                previousFrame = null;
                            }
                        }
                        // The decode uses the delay and graphicControl set by extensions before
                        // this image. advance resets delay, but graphicControl stays, so a later
                        // image without its own control block reuses it.
                        currentFrame = decodeCurrentFrame();
                        frames.add(new GifFrame(currentFrame, delay));
                        advance();
                    } else if (data[position] == EXTENSION_INTRODUCER) {
                        if (data[position + 1] == GRAPHIC_CONTROL_LABEL) {
                            graphicControl = new GraphicControlExt(data, position);
                            position += graphicControl.size;
                            // An unspecified disposal (0) is stored as 1.
                            disposal = graphicControl.getDisposalMethod();
                            if (disposal == 0) {
                                disposal = 1;
                            }
                            // Converts hundredths to milliseconds; a stored 5 becomes 50.
                            delay = graphicControl.getDelay() * 10;
                        } else if (data[position + 1] == APPLICATION_LABEL) {
                            ApplicationExt app = new ApplicationExt(data, position);
                            position += app.size;
                        } else if (data[position + 1] == COMMENT_LABEL) {
                            CommentExt comment = new CommentExt(data, position);
                            position += comment.size;
                        } else if (data[position + 1] == PLAIN_TEXT_LABEL) {
                            PlainTextExt txt = new PlainTextExt(data, position);
                            position += txt.size;
                        } else {
                            // An unknown extension label or an unknown block byte stops parsing
                            // with an IOException.
                            throw new IOException();
                        }
                    } else {
                        throw new IOException();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IOException(e);
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }
        return status;
    }

    /**
     * Same walk as read, with listener callbacks added: a delay notice once, one call per decoded
     * frame and a completion call.
     */
    public int readWithListener(InputStream is, int MIN, int MAX) throws IOException {
        reset();

        if (is != null) {
            byte[] data = readStream(is);
            try {
                header = new LogicalScreenDescriptor(data, position);
                position += header.size;
                width = header.getWidth();
                height = header.getHeight();
                if (!header.getSignature().equals("GIF")) {
                    return STATUS_FORMAT_ERROR;
                }

                while (true) {
                    if (data[position] == TRAILER) {
                        break;
                    } else if (data[position] == IMAGE_SEPARATOR) {
                        imageDescriptor = new ImageDescriptor(data, position);
                        position += imageDescriptor.size;
                        frameCount++;
                        if (lastDisposal > 0 && lastDisposal == 3) {
                            if (frameCount > 2) {
                                previousFrame = getFrame(frameCount - 2 - 1);
                            } else {
                                previousFrame = null;
                            }
                        }
                        currentFrame = decodeCurrentFrame();
                        frames.add(new GifFrame(currentFrame, delay));
                        if (listener != null) {
                            // Every frame reports the same progress value, 0.3f.
                            listener.onFrameDecoded(this, currentFrame, 0.3f);
                        }

                        advance();
                    } else if (data[position] == EXTENSION_INTRODUCER) {
                        if (data[position + 1] == GRAPHIC_CONTROL_LABEL) {
                            graphicControl = new GraphicControlExt(data, position);
                            position += graphicControl.size;
                            int label = graphicControl.getLabel();
                            disposal = graphicControl.getDisposalMethod();
                            if (disposal == 0) {
                                disposal = 1;
                            }
                            delay = graphicControl.getDelay() * 10;
                            // Only the first graphic control's delay is reported; reset clears
                            // notified for the next read.
                            if (!notified) {
                                if (listener != null) {
                                    listener.onFrameDelay(this, delay);
                                }
                                notified = true;
                            }
                        } else if (data[position + 1] == APPLICATION_LABEL) {
                            ApplicationExt app = new ApplicationExt(data, position);
                            position += app.size;
                        } else if (data[position + 1] == COMMENT_LABEL) {
                            CommentExt comment = new CommentExt(data, position);
                            position += comment.size;
                        } else if (data[position + 1] == PLAIN_TEXT_LABEL) {
                            PlainTextExt txt = new PlainTextExt(data, position);
                            position += txt.size;
                        } else {
                            throw new IOException();
                        }
                    } else {
                        throw new IOException();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IOException(e);
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }

        // Called after a null stream too, but not after an early STATUS_FORMAT_ERROR return or a
        // thrown IOException.
        if (listener != null) {
            listener.onDecodeComplete(this);
        }
        return status;
    }

    // Resets the status to OK and clears previously collected frames.
    protected void reset() {
        status = STATUS_OK;
        frameCount = 0;
        // A new list is allocated rather than cleared, so lists returned from earlier reads are
        // not emptied.
        frames = new ArrayList<GifFrame>();
        position = 0;
        previousFrame = null;
        currentFrame = null;
        graphicControl = null;
        notified = false;
        disposal = 0;
        lastDisposal = 0;
        delay = 0;
    }

    // Sets previous frame to current frame and clears the per-frame disposal and delay.
    protected void advance() {
        // Saves the finished frame's disposal for the base choice made at the next image, and
        // makes its composite that image's base.
        lastDisposal = disposal;
        previousFrame = currentFrame;
        disposal = 0;
        delay = 0;
    }

    // Decodes current frame as bitmap.
    private Bitmap decodeCurrentFrame() {
        // Assembles a one-image GIF: header.data includes any global color table,
        // imageDescriptor.data includes any local color table and all LZW sub-blocks, and TRAILER
        // closes it.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(header.data);
            if (graphicControl != null) {
                // For an image whose size differs from the screen and that has no transparency
                // flag, the flag is set in the shared graphicControl bytes. The change also stays
                // for frames that reuse this block.
                if ((width != imageDescriptor.getWidth()
                        || height != imageDescriptor.getHeight()
                        )
                    && (graphicControl.hasTransparency() == 0)) {
                    graphicControl.forceTransparency();
                }

                bo.write(graphicControl.data);
            }
            bo.write(imageDescriptor.data);
            bo.write(TRAILER);
            bo.flush();
            Bitmap bitmap = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inMutable = true;
            o.inPreferredConfig = Bitmap.Config.ARGB_4444;
            if ((bitmap = BitmapFactory.decodeStream(new BufferedInputStream(new ByteArrayInputStream(bo.toByteArray())))) != null) {
                // Both bitmaps are drawn at (0,0), so pixels left transparent in the new image
                // show the previous composite.
                if (previousFrame != null) {
                    // Draw the decoded frame over the previous one
                    Bitmap composed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(composed);
                    canvas.drawBitmap(previousFrame, 0, 0, null);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bitmap = composed;
                }
            } else if (previousFrame != null) {
                bitmap = previousFrame;
            } else {
                bitmap = null;
            }

            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 13 fixed bytes (signature, version, screen size, packed flags, background index, aspect
     * ratio), plus a global color table of 3·2^(n+1) bytes when flagged. For n = 7 that is 768
     * bytes, 781 in total.
     */
    private class LogicalScreenDescriptor {
        public int size;
        public byte[] data;

        public LogicalScreenDescriptor(byte[] data, int offset) {
            boolean globalColorTableFlag = (data[10 + offset] & 0x80) != 0;
            int sizeOfGlobalColorTable = (data[10 + offset] & (byte)0x07);
            size = 13;

            if (globalColorTableFlag) {
                size += 3 * Math.pow(2, sizeOfGlobalColorTable + 1);
            }

            this.data = new byte[size];
            System.arraycopy(data, offset, this.data, 0, size);
        }

        public String getSignature() {
            return new String(data, 0, 3);
        }

        public String getVersion() {
            return new String(data, 3, 3);
        }

        /**
         * Little-endian 16-bit value: bytes 0x40, 0x01 give 320.
         */
        public int getWidth() {
            return (data[6] & 0xFF) + ((data[7] & 0xFF) << 8);
        }

        public int getHeight() {
            return (data[8] & 0xFF) + ((data[9] & 0xFF) << 8);
        }

        public int hasGlobalColorTable() {
            return (data[10] & 0x80) >> 7;
        }

        public int getColorResolution() {
            return (data[10] & 0x70) >> 4;
        }

        public int isSorted() {
            return (data[10] & 0x08) >> 3;
        }

        public int getColorTableSize() {
            return data[10] & 0x07;
        }

        public int getBackgroundColorIndex() {
            return data[11] & 0xFF;
        }

        public int getPixelAspectRatio() {
            return data[12];
        }

        /**
         * Packs each RGB triple after the 13-byte header into a 0xRRGGBB int.
         */
        public int[] getGlobalColorTable() {
            if (hasGlobalColorTable() == 0) return new int[0];
            int[] res = new int[(int)Math.pow(2D, getColorTableSize() + 1)];
            for (int i = 0; i < res.length; i++) {
                res[i] = ((data[13 + i * 3] & 0xFF) << 16) + ((data[13 + i * 3 + 1] & 0xFF) << 8) + (data[13 + i * 3 + 2] & 0xFF);
            }
            return res;
        }
    }

    /**
     * Size covers 10 fixed bytes, any local color table, the LZW minimum code size byte and
     * length-prefixed sub-blocks up to the zero terminator. With no table and sub-blocks of 255
     * and 10 bytes, the trace gives 279.
     */
    private class ImageDescriptor {
        public int size;
        public byte[] data;

        public ImageDescriptor(byte[] data, int offset) {
            boolean localColorTableFlag = (data[9 + offset] & 0x80) != 0;
            int sizeOfLocalColorTable = (data[9 + offset] & 0x07);
            size = 10;

            if (localColorTableFlag) {
                size += 3 * Math.pow(2, sizeOfLocalColorTable + 1);
            }

            size++;
            // Reads each sub-block length and moves size past the length byte; the final zero
            // length is included in size.
            int len = data[offset + size++] & 0xFF;
            while (len != 0) {
                size += len;
                len = data[offset + size++] & 0xFF;
            }
            this.data = new byte[size];
            System.arraycopy(data, offset, this.data, 0, size);
        }

        public int getSeparator() {
            return (data[0] & 0xFF);
        }

        public int getLeft() {
            return (data[1] & 0xFF) + ((data[2] & 0xFF) << 8);
        }

        public int getTop() {
            return (data[3] & 0xFF) + ((data[4] & 0xFF) << 8);
        }

        public int getWidth() {
            return (data[5] & 0xFF) + ((data[6] & 0xFF) << 8);
        }

        public int getHeight() {
            return (data[7] & 0xFF) + ((data[8] & 0xFF) << 8);
        }

        public int hasLocalColorTable() {
            return (data[9] & 0x80) >> 7;
        }

        public int isInterlaced() {
            return (data[9] & 0x40) >> 6;
        }

        public int isSorted() {
            return (data[9] & 0x20) >> 5;
        }

        public int getReserved() {
            return (data[9] & 0x18) >> 2;
        }

        public int getColorTableSize() {
            return data[9] & 0x03;
        }

        public int[] getLocalColorTable() {
            if (hasLocalColorTable() == 0) return new int[0];
            int[] res = new int[(int)Math.pow(2D, getColorTableSize() + 1)];
            for (int i = 0; i < res.length; i++) {
                res[i] = ((data[10 + i * 3] & 0xFF) << 16) + ((data[10 + i * 3 + 1] & 0xFF) << 8) + (data[10 + i * 3 + 2] & 0xFF);
            }
            return res;
        }

        public int getLzwMinCodeSize() {
            return hasLocalColorTable() == 0 ? (data[10] & 0xFF) : (data[10 + (int)Math.pow(2D, getColorTableSize() + 1) * 3] & 0xFF);
        }
    }

    /**
     * Fixed 8-byte block: introducer, label, block size, packed flags, 2-byte delay, transparent
     * index and terminator.
     */
    private class GraphicControlExt {
        public int size = 8;
        public byte[] data;

        public GraphicControlExt(byte[] data, int offset) {
            this.data = new byte[size];
            System.arraycopy(data,  offset, this.data, 0, size);
        }

        public int getIntroducer() {
            return data[0] & 0xFF;
        }

        public int getLabel() {
            return data[1] & 0xFF;
        }

        public int getBlockSize() {
            return data[2] & 0xFF;
        }

        public int getReserved() {
            return (data[3] & 0xE0) >> 5;
        }

        /**
         * Disposal occupies bits 2 to 4 of the packed byte, so 0x08 gives 2.
         */
        public int getDisposalMethod() {
            return (data[3] & 0x1C) >> 2;
        }

        public int hasUserInput() {
            return (data[3] & 0x02) >> 1;
        }

        public int hasTransparency() {
            return data[3] & 0x01;
        }

        public int getDelay() {
            return (data[4] & 0xFF) + ((data[5] & 0xFF) << 8);
        }

        /**
         * Returned as a signed byte, so indexes above 127 come out negative.
         */
        public int getTransparentIndex() {
            return data[6];
        }

        /**
         * Overwrites the packed byte data[3] in place with the OR of these getter values and 1;
         * the two-digit hex round trip keeps only the low 8 bits.
         */
        public void forceTransparency() {
            int flags = getReserved() |
                        getDisposalMethod() |
                        hasUserInput() | 1;
            data[3] = (byte)Integer.parseInt(self.toHexPadded(flags, 2), 16);
        }
    }

    /**
     * 14 fixed bytes (introducer, label, block size, 8-byte id, 3-byte code), followed by
     * length-prefixed sub-blocks up to a zero length.
     */
    private class ApplicationExt {
        public int size = 14;
        public byte[] data;

        public ApplicationExt(byte[] data, int offset) {
            int len = data[offset + size++] & 0xFF;
            while (len != 0) {
                size += len;
                len = data[offset + size++] & 0xFF;
            }
            this.data = new byte[size];
            System.arraycopy(data, offset, this.data, 0, size);
        }

        public int getIntroducer() {
            return data[0] & 0xFF;
        }

        public int getLabel() {
            return data[1] & 0xFF;
        }

        public int getBlockSize() {
            return data[2] & 0xFF;
        }

        public String getAppId() {
            return new String(data, 3, 8);
        }

        public String getAuthCode() {
            return new String(data, 11, 3);
        }
    }

    /**
     * Introducer and label, then sub-blocks read the same way as in ApplicationExt.
     */
    private class CommentExt {
        public int size = 2;
        public byte[] data;

        public CommentExt(byte[] data, int offset) {
            int len = data[offset + size++] & 0xFF;
            while (len != 0) {
                size += len;
                len = data[offset + size++] & 0xFF;
            }
            this.data = new byte[size];
            System.arraycopy(data, offset, this.data, 0, size);
        }
    }

    /**
     * Introducer, label, block size and 12 bytes of text parameters make 15 fixed bytes before the
     * sub-blocks.
     */
    private class PlainTextExt {
        public int size = 15;
        public byte[] data;

        public PlainTextExt(byte[] data, int offset) {
            int len = data[offset + size++] & 0xFF;
            while (len != 0) {
                size += len;
                len = data[offset + size++] & 0xFF;
            }
            this.data = new byte[size];
            System.arraycopy(data, offset, this.data, 0, size);
        }
    }

    /**
     * Copies the stream in 1 KB chunks until EOF, then closes it; a close failure is printed, not
     * thrown. An empty stream gives an empty array, and header parsing then fails.
     */
    public byte[] readStream(InputStream is) throws IOException, OutOfMemoryError {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream keeper = new ByteArrayOutputStream();
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            keeper.write(buffer, 0, len);
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keeper.toByteArray();
    }

    /**
     * Upper-case hex, left-padded with zeros or cut to the last padTo digits: (5, 2) gives "05",
     * (0x1AB, 2) gives "AB" and (-1, 2) gives "FF".
     */
    public String toHexPadded(int input, int padTo) {
        String hex = Integer.toHexString(input).toUpperCase();
        if (hex.length() < padTo) {
            while (hex.length() < padTo) {
                hex = "0" + hex;
            }
        } else if (hex.length() > padTo) {
            hex = hex.substring(hex.length() - padTo);
        }
        return hex;
    }

    /**
     * The image is null when a frame failed to decode and had no previous frame to fall back on.
     */
    private static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    public static interface DecodeListener {
        void onError(GifDecoder decoder, int errCode);
        void onFrameDelay(GifDecoder decoder, int delay);
        void onFrameDecoded(GifDecoder deocder, Bitmap bitmap, float progress);
        void onDecodeComplete(GifDecoder decoder);
    }
}
