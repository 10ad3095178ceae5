/*
 * Picture helpers for sharing. loadBitmap fetches from a web address or decodes a local file,
 * getDefaultThumb draws the app icon into a fixed square, compressBitmap fits a bitmap under a
 * byte limit as JPEG, readBytes reads a whole file, and decodeBitmap samples encoded bytes down
 * while decoding. All methods are static and keep no state, and loadBitmap and readBytes give null
 * rather than an exception when the source cannot be had.
 */
package com.solrino.kilanovel.thirdplatform.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads, reads and shrinks the pictures that go with a share. The loads block, so callers run them
 * off the main thread.
 */
public class ShareImageUtil {

    /**
     * Side of the square thumbnail in pixels; the icon is stretched to fill it whatever its own
     * shape.
     */
    private static final int DEFAULT_THUMB_SIZE = 120;

    /** The picture at a web address or a local path, or null when it cannot be had. */
    public static Bitmap loadBitmap(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        // Any string starting with http, so https as well, is taken as a web address and
        // everything else as a file path; a malformed address throws MalformedURLException, which
        // is an IOException, so it also ends as null.
        if (image.startsWith("http")) {
            InputStream in = null;
            try {
                in = new URL(image).openConnection().getInputStream();
                // decodeStream itself returns null for bytes that are not a picture, so null
                // covers both a failed download and undecodable data.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            } finally {
                close(in);
            }
        }
        // decodeFile still returns null for a file that exists but is not a picture.
        return new File(image).exists() ? BitmapFactory.decodeFile(image) : null;
    }

    /** The app's icon as a square thumbnail, for a share that has no picture of its own. */
    public static Bitmap getDefaultThumb(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_THUMB_SIZE, DEFAULT_THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds a Drawable draws into an empty rectangle and the thumbnail would stay
        // transparent.
        icon.setBounds(0, 0, DEFAULT_THUMB_SIZE, DEFAULT_THUMB_SIZE);
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * The picture as JPEG bytes of at most maxSize bytes: the quality drops first, then the picture
     * is halved until it fits. With recycle set the given bitmap is freed afterwards.
     */
    public static byte[] compressBitmap(Context context, Bitmap bitmap, int maxSize, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // current starts as the caller's bitmap; once halved it is a copy made here, which this
        // method must free itself.
        Bitmap current = bitmap;
        byte[] bytes = toJpeg(current, 90);
        // After the first try at 90, quality steps through 80, 60, 40 and 20 and stops as soon as
        // the bytes fit; e.g. 300 KB at 90 and 180 KB at 80 with maxSize 200 KB stops at 80. The
        // size in pixels does not change in this loop.
        for (int quality = 80; bytes.length > maxSize && quality >= 20; quality -= 20) {
            bytes = toJpeg(current, quality);
        }
        // Only when quality 20 is still too big are both sides halved, each pass re-encoded at 60;
        // e.g. 1000x800 becomes 500x400, then 250x200. The loop also stops once a side reaches 1
        // pixel, so the bytes returned can still be over maxSize.
        while (bytes.length > maxSize && current.getWidth() > 1 && current.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            // The previous scaled copy is freed, never the caller's bitmap, which is left to the
            // recycle flag.
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            bytes = toJpeg(current, 60);
        }
        // Frees the last scaled copy once its bytes have been taken.
        if (current != bitmap) {
            current.recycle();
        }
        // The caller's bitmap is freed only on request, and only after every encoding that reads
        // it is done.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** The whole file at path, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        // An empty path or a missing file gives null before any stream is opened.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Decodes the picture, sampled down by powers of two until its encoded size is within maxKb
     * kilobytes.
     */
    public static Bitmap decodeBitmap(byte[] content, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Sampling by s divides the pixel count by s squared, so the encoded length over s squared
        // is compared with maxKb in bytes; e.g. 900 KB with maxKb 100 gives 900, then 225, then
        // 56, so sample ends at 4. The long arithmetic keeps s squared and maxKb * 1024 from
        // overflowing an int.
        while ((long) content.length / ((long) sample * sample) > maxKb * 1024L) {
            sample *= 2;
        }
        // Each side is divided by the sample when decoding, so 4 turns 2000x1600 into 500x400.
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(content, 0, content.length, options);
    }

    /**
     * Encodes to JPEG at the given quality into memory; each call makes a fresh array.
     */
    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * A failed close is swallowed so the finally blocks never replace a method's result with an
     * exception.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
