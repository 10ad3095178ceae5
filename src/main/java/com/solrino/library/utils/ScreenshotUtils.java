/*
 * Copies a laid-out view's current drawing into a new bitmap that the caller owns.
 */
package com.solrino.library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws a view into a bitmap. */
public class ScreenshotUtils {

    protected ScreenshotUtils() {
    }

    /** The view as drawn now, at its own size; null when it has no size yet. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes a pixel: a 1080×1920 view costs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
