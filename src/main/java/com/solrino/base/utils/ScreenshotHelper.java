/*
 * Subclasses CountDownHelper unchanged; getInstance constructs a new helper on each call, so two
 * calls give two independent objects.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ScreenshotHelper extends CountDownHelper {

    public interface ScreenshotListener extends ScreenShotListener {
    }

    protected ScreenshotHelper(Context context) {
        super(context);
    }

    public static ScreenshotHelper getInstance(Context context) {
        return new ScreenshotHelper(context);
    }
}
