/*
 * Subclasses CountDownHelper unchanged; getInstance returns a new helper each call, and
 * ShareListener adds no methods to ScreenShotListener.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The screenshot watching of {@link CountDownHelper} under the names its pages use. */
public class ShareManager extends CountDownHelper {

    public interface ShareListener extends ScreenShotListener {
    }

    protected ShareManager(Context context) {
        super(context);
    }

    public static ShareManager getInstance(Context context) {
        return new ShareManager(context);
    }
}
