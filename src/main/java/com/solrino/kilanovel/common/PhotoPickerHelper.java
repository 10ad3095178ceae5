/*
 * Wraps ImagePicker under names used by this page. The listener setter and the show call pass
 * straight through, and the listener interface turns ImagePicker's capture and close callbacks
 * into onPhotoUriReady and onSelectFinished.
 */
package com.solrino.kilanovel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solrino.group.helper.ImagePicker;

/**
 * Lets the user take a photo or choose pictures from the album for a post (see ImagePicker): the
 * host starts the camera with the Uri it is handed.
 */
public class PhotoPickerHelper extends ImagePicker {

    public void setListener(PhotoSelectListener listener) {
        // The listener is registered directly as the ImagePicker callback; this class keeps no
        // state of its own.
        setCallback(listener);
    }

    public void showPhotoChooseDialog(Context context) {
        show(context);
    }

    /** The camera's result: the photo it took (or its thumbnail) becomes the post's picture. */
    public void onActivityResult(int resultCode, Context context, Bitmap thumbnail) {
        // Only hands the camera result on to ImagePicker.
        handleCameraResult(resultCode, context, thumbnail);
    }

    public interface PhotoSelectListener extends ImagePicker.ImagePickerCallback {

        /** The camera should write its photo to uri. */
        void onPhotoUriReady(Uri uri);

        /** The picker is done: pictures were chosen, or it was closed. */
        void onSelectFinished();

        /**
         * These defaults send ImagePicker's callbacks to the two methods above, so implementations
         * need not override them.
         */
        @Override
        default void onImageCaptured(Uri imageUri) {
            onPhotoUriReady(imageUri);
        }

        @Override
        default void onClose() {
            onSelectFinished();
        }
    }
}
