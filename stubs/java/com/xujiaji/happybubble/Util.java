// Stand-in for the HappyBubble library's screen helper.
package com.xujiaji.happybubble;

import android.content.Context;
import android.util.DisplayMetrics;

public final class Util {

    private Util() {
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
