package com.solrino.base.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import me.nereo.multi_image_selector.MultiImageSelector;

/** The image picker of {@link com.solrino.base.permission.ImageSelectorHelper}, and the camera. */
public class ImageSelectorHelper extends com.solrino.base.permission.ImageSelectorHelper {

    protected ImageSelectorHelper() {
    }

    public static void startSelector(MultiImageSelector selector, Activity activity, int requestCode) {
        start(selector, activity, requestCode);
    }

    /** Has the camera app take a photo into output; its result comes back with requestCode. */
    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
