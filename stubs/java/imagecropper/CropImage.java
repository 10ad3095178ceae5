// Stand-in for the image-cropper library: reads the outcome that a crop screen put in its result intent.
package imagecropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    /** Result code of a crop that failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    public static final String CROP_IMAGE_EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** The cropped image or the error in the intent, or null when there is no intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_URI);
        if (uri == null) {
            uri = data.getData();
        }
        return new ActivityResult(uri, (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_ERROR));
    }

    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        public ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
