/*
 * Asks the package manager for each QQ client in turn and answers true at the first one installed.
 */
package com.solrino.kilanovel.thirdplatform.share.share.qq;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether QQ can take a share: its client is installed on the device.
 */
public class QqShareUtils {

    /**
     * Either client counts; the order only decides which lookup is tried first.
     */
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    public static boolean isQqAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : QQ_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means this client is present.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed, try the next client
            }
        }
        return false;
    }
}
