/*
 * Offers the camera or the album for a post's images, and can also fetch one video or open the
 * novel editor, reporting each outcome to one callback. For the camera it only names a target file
 * and hands its Uri to the callback, keeping the file so that handleCameraResult can read it
 * later. Album and video requests go through a fragment with no view added to the activity, whose
 * onActivityResult passes the results back. A new capture replaces the kept file, so one picker
 * serves one capture at a time.
 */
package com.solrino.group.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.UrlUtils;
import com.solrino.group.R;
import com.solrino.library.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Picks the images of a post: taken with the camera or chosen from the album. The host starts the
 * camera with the Uri it is given and hands the camera's result back to handleCameraResult.
 */
public class ImagePicker {

    /**
     * The fragment is looked up by this tag, so repeated picks reuse one fragment instead of
     * adding another each time.
     */
    private static final String FRAGMENT_TAG = "group_image_picker";
    /**
     * These request codes let the fragment tell the album's result from the video's.
     */
    private static final int REQUEST_ALBUM = 31;
    private static final int REQUEST_VIDEO = 32;
    /**
     * The album returns at most 9 images in one pick.
     */
    private static final int MAX_IMAGES = 9;

    private ImagePickerCallback callback;
    private File captureFile;

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Offers the camera and the album; cancelling closes the picker.
     */
    public void show(final Context context) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        CharSequence[] items = {context.getString(R.string.group_picker_camera), context.getString(R.string.group_picker_album)};
        dialog.setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The view's id is taken as the item index: 0 is the camera and any other is the
                // album. The album needs an Activity, so from any other context that choice only
                // closes the sheet.
                if (v.getId() == 0) {
                    capture(context);
                } else if (context instanceof Activity) {
                    pickImage((Activity) context);
                }
            }
        });
        dialog.setCancelButton(context.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only cancel tells the callback that the picker closed; choosing an item does
                // not.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        dialog.show();
    }

    private void capture(Context context) {
        // External app storage is used when available, and internal files when it returns null.
        // The timestamp in the name keeps one capture from overwriting another.
        File dir = context.getExternalFilesDir(null);
        captureFile = new File(dir != null ? dir : context.getFilesDir(), "group_capture_" + System.currentTimeMillis() + ".jpg");
        if (callback != null) {
            // The file is only named here, not created. The host's camera is expected to write
            // into it through this Uri.
            callback.onImageCaptured(UrlUtils.getUriForFile(context, captureFile));
        }
    }

    /**
     * The photo the camera took, or its thumbnail when no file was written, becomes the post's image.
     */
    public void handleCameraResult(int resultCode, Context context, Bitmap thumbnail) {
        // A cancelled or failed camera, or a missing callback, leaves everything unchanged and
        // reports nothing.
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        File photo = captureFile;
        // Falls back to the thumbnail when no capture was started, the file is missing, or it is
        // empty. Example: a camera that ignored the Uri leaves a missing or zero-length file, so
        // the thumbnail is written to the cache as JPEG at quality 90.
        if ((photo == null || !photo.exists() || photo.length() == 0) && thumbnail != null && context != null) {
            photo = new File(context.getCacheDir(), "group_capture_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // A failed write drops the result without telling the callback.
                return;
            }
        }
        // Reached with no file when there was no capture and no thumbnail, and then nothing is
        // reported.
        if (photo == null || !photo.exists()) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        // The result is always a list of one image, the same shape the album gives.
        images.add(new Image(photo.getAbsolutePath(), photo.getName()));
        callback.onImagesSelected(images);
    }

    public void pickImage(Activity activity) {
        // of binds this picker to the fragment before the request, so the result reaches the
        // picker that asked.
        ResultFragment.of(activity, this).pickImages();
    }

    public void pickVideo(Activity activity) {
        ResultFragment.of(activity, this).pickVideo();
    }

    /**
     * Opens the novel editor with no result back to the callback. Does nothing when no navigator
     * is registered.
     */
    public void pickNovel(Activity activity) {
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        if (navigator != null) {
            navigator.openNovelEditor(activity);
        }
    }

    /**
     * Called by the fragment. A null or empty path list reports nothing, and each path becomes an
     * image named by its last path segment.
     */
    void onAlbumResult(ArrayList<String> paths) {
        if (callback == null || paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new Image(path, new File(path).getName()));
        }
        callback.onImagesSelected(images);
    }

    /**
     * A null Uri is dropped. onVideoSelected does nothing unless the callback overrides it.
     */
    void onVideoResult(Uri video) {
        if (callback != null && video != null) {
            callback.onVideoSelected(video);
        }
    }

    public interface ImagePickerCallback {
        /**
         * The camera should write its photo to imageUri.
         */
        void onImageCaptured(Uri imageUri);

        void onClose();

        void onImagesSelected(ArrayList<Image> imageList);

        default void onVideoSelected(Uri video) {
        }
    }

    /**
     * Receives the album's and the video picker's results for the picker, with no view.
     */
    public static class ResultFragment extends Fragment {
        private ImagePicker picker;

        static ResultFragment of(Activity activity, ImagePicker picker) {
            // The activity must be a FragmentActivity; the cast throws ClassCastException
            // otherwise.
            FragmentActivity host = (FragmentActivity) activity;
            ResultFragment fragment = (ResultFragment) host.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                // commitNow adds the fragment at once, so it can start a request right after this
                // returns.
                host.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            // Set on a reused fragment too, so the picker that called last receives the results.
            fragment.picker = picker;
            return fragment;
        }

        void pickImages() {
            // The selector's own camera is turned off, and it allows several images up to
            // MAX_IMAGES.
            MultiImageSelector.create().showCamera(false).count(MAX_IMAGES).multi().start(this, REQUEST_ALBUM);
        }

        void pickVideo() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Started from the fragment, so the result comes back to its onActivityResult rather
            // than to the activity's.
            startActivityForResult(intent, REQUEST_VIDEO);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A missing picker, a result other than OK, or no data ends here without any callback,
            // so a cancelled pick is silent.
            if (picker == null || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            if (requestCode == REQUEST_ALBUM) {
                picker.onAlbumResult(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
            } else if (requestCode == REQUEST_VIDEO) {
                picker.onVideoResult(data.getData());
            }
        }
    }
}
