/*
 * Reads the current display metrics on every call, so results follow the context's resources at
 * that moment.
 */
package com.solrino.novel.reading;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversions used by the reader and its lists.
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5 =
        // 5.0, so 5 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float px2dp(Context context, float px) {
        return px / density(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int statusBarHeight(Context context) {
        // The height is looked up by name in the platform resources; 0 is returned when the lookup
        // finds no id.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static float density(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
