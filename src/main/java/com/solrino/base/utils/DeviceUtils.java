/*
 * Gathers device facts from two helpers: the id and screen size come from DensityUtils, and the
 * model and distribution channel come from AudioUtils. Each method passes its context through
 * unchanged, so results match calling those helpers directly.
 */
package com.solrino.base.utils;

import android.content.Context;

import com.solrino.library.utils.display.DensityUtils;

/** Facts about the device for reports: its id, model, screen size and the app's channel. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        return DensityUtils.getDeviceId(context);
    }

    public static String getDeviceModel(Context context) {
        return AudioUtils.getModel();
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }

    /** The distribution channel, as {@link AudioUtils#getChannel}. */
    public static String getChannelId(Context context) {
        return AudioUtils.getChannel(context);
    }
}
