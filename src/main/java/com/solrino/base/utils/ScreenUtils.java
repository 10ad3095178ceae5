/*
 * Subclasses CountDownHelper and offers two factories, each of which builds a new object per call.
 * Its two listener interfaces add nothing to ScreenShotListener, and setOnShotListener passes its
 * listener to the inherited setListener.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ScreenUtils extends CountDownHelper {

    public interface OnShotListener extends ScreenShotListener {
    }

    public interface OrientationListener extends ScreenShotListener {
    }

    protected ScreenUtils(Context context) {
        super(context);
    }

    public static ScreenUtils create(Context context) {
        return new ScreenUtils(context);
    }

    public static ScreenUtils newInstance(Context context) {
        return new ScreenUtils(context);
    }

    public void setOnShotListener(OnShotListener listener) {
        setListener(listener);
    }
}
