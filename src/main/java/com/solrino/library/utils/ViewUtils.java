/*
 * Exposes ScreenshotUtils.captureView under another class name.
 */
package com.solrino.library.utils;

/** The view capture of {@link ScreenshotUtils} under the name some callers use. */
public final class ViewUtils extends ScreenshotUtils {

    private ViewUtils() {
    }
}
