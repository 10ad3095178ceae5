/*
 * Detects a GIF by reading a file's first four bytes.
 */
package me.nereo.multi_image_selector.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells a GIF file by its first bytes, "GIF8". */
public final class GifUtils {

    private GifUtils() {
    }

    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file shorter than four bytes, or a single read that returns fewer, counts as not a
            // GIF.
            if (in.read(head) != head.length) {
                return false;
            }
            return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            // A missing or unreadable file also gives false instead of throwing.
            return false;
        } finally {
            // Closed in finally so the stream is freed on every return; a failing close is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
