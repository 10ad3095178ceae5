/*
 * Starts a MultiImageSelector for an Activity only after storage permission is granted, asking the
 * user first if needed.
 */
package com.solrino.base.permission;

import android.app.Activity;

import java.lang.ref.SoftReference;

import me.nereo.multi_image_selector.MultiImageSelector;

/** Opens the image picker once the app may read the user's pictures, asking for it if needed. */
public class ImageSelectorHelper {

    protected ImageSelectorHelper() {
    }

    /** The picker's result comes to activity's onActivityResult with requestCode. */
    public static void start(final MultiImageSelector selector, final Activity activity, final int requestCode) {
        // Without both a selector and an Activity nothing happens and no permission is asked.
        if (selector == null || activity == null) {
            return;
        }
        ActivityPermissionHelper.getInstance().requestStoragePermission(new SoftReference<>(activity), true,
                new PermissionCallback() {
                    @Override
                    public void granted() {
                        selector.start(activity, requestCode);
                    }
                });
    }
}
