/*
 * Subclasses CountDownHelper without changes; create builds a new helper on every call, and
 * Listener adds nothing beyond ScreenShotListener.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ScreenListener extends CountDownHelper {

    public interface Listener extends ScreenShotListener {
    }

    protected ScreenListener(Context context) {
        super(context);
    }

    public static ScreenListener create(Context context) {
        return new ScreenListener(context);
    }
}
