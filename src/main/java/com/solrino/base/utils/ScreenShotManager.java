/*
 * Subclasses CountDownHelper unchanged; newInstance returns a new object on each call, and
 * OnScreenShotListener is ScreenShotListener with no extra methods.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ScreenShotManager extends CountDownHelper {

    public interface OnScreenShotListener extends ScreenShotListener {
    }

    protected ScreenShotManager(Context context) {
        super(context);
    }

    public static ScreenShotManager newInstance(Context context) {
        return new ScreenShotManager(context);
    }
}
