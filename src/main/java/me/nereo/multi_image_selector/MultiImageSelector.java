/*
 * Builds and launches the picker activity: each setter stores one option on this builder and
 * returns the builder for chaining, and start packs the options into intent extras. The video
 * intent provider cannot travel in an intent, so start copies it into a static field that the
 * activity reads back through getIntentProvider. Each later start replaces that field for every
 * open picker.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Opens the image picker, {@link MultiImageSelectorActivity}: made with create, set up with the
 * other calls, opened with start; the picked paths come back in the result under
 * {@link MultiImageSelectorActivity#EXTRA_RESULT}. With MEDIA_TYPE_ALL it offers the device's
 * videos too; a video picked goes to the page the intent provider names.
 */
public class MultiImageSelector {

    /** Pictures only. */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /** Pictures and videos. */
    public static final int MEDIA_TYPE_ALL = 4;

    /** The pages a picked video opens, for the picker that runs now. */
    private static IntentProvider intentProvider;

    /**
     * Defaults: the camera cell is shown, multi mode is used, and up to 9 pictures may be picked.
     */
    private boolean showCamera = true;
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> originList;
    private String title;
    private int mediaType = MEDIA_TYPE_IMAGE;
    private IntentProvider provider;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the first cell takes a photo. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** At most this many images in multi mode. */
    public MultiImageSelector count(int count) {
        // Ignored in single mode, where the activity forces a count of 1.
        maxCount = count;
        return this;
    }

    /** One image, returned at the first tap. */
    public MultiImageSelector single() {
        mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    public MultiImageSelector multi() {
        mode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /** Paths shown as already picked. */
    public MultiImageSelector origin(ArrayList<String> paths) {
        // The list goes into the intent only when it is non-null; the activity then ticks the
        // matching paths once the grid has loaded.
        originList = paths;
        return this;
    }

    public MultiImageSelector title(String title) {
        this.title = title;
        return this;
    }

    public MultiImageSelector mediaType(int mediaType) {
        // Only MEDIA_TYPE_ALL adds videos; any other value, such as 2, acts like MEDIA_TYPE_IMAGE.
        this.mediaType = mediaType;
        return this;
    }

    /** The pages a picked video opens. */
    public MultiImageSelector intentProvider(IntentProvider provider) {
        this.provider = provider;
        return this;
    }

    /**
     * Package-private so that only the activity reads the provider saved by the last start.
     */
    static IntentProvider getIntentProvider() {
        return intentProvider;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        // requireContext throws if the fragment is not attached, so call this only on an attached
        // fragment.
        fragment.startActivityForResult(createIntent(fragment.requireContext()), requestCode);
    }

    private Intent createIntent(Context context) {
        // Saved here and not in the intent, because an interface instance cannot be an extra; a
        // null provider also clears the previous one.
        intentProvider = provider;
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MEDIA_TYPE, mediaType);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        // A null title is still put; the activity then keeps its layout's own title.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_TITLE, title);
        if (originList != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originList);
        }
        return intent;
    }

    /** Makes the intents of the pages a picked video opens: its preview, and its publish page. */
    public interface IntentProvider {
        Intent previewIntent();

        Intent publishIntent();
    }
}
