/*
 * Subclasses CountDownHelper as it is; getInstance makes a fresh helper per call, and
 * ScreenshotListener declares no methods of its own.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ScreenshotManager extends CountDownHelper {

    public interface ScreenshotListener extends ScreenShotListener {
    }

    protected ScreenshotManager(Context context) {
        super(context);
    }

    public static ScreenshotManager getInstance(Context context) {
        return new ScreenshotManager(context);
    }
}
