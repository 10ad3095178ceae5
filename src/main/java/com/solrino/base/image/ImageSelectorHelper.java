/*
 * Passes image-picker requests on to the inherited start of the permission package's
 * ImageSelectorHelper; the protected constructor still lets subclasses extend it.
 */
package com.solrino.base.image;

import android.app.Activity;

import me.nereo.multi_image_selector.MultiImageSelector;

/** The image picker of {@link com.solrino.base.permission.ImageSelectorHelper} under the name some callers use. */
public class ImageSelectorHelper extends com.solrino.base.permission.ImageSelectorHelper {

    protected ImageSelectorHelper() {
    }

    public static void selectImages(MultiImageSelector selector, Activity activity, int requestCode) {
        start(selector, activity, requestCode);
    }
}
