/*
 * Tells network urls, local paths and gifs apart, and prepares photos for upload. The upload path
 * runs from showPhotoChoiceDialog, which starts the camera or gallery, through an optional
 * startPhotoCrop. Then toFile or a compress variant turns the resulting Uri into a file. All
 * compress variants meet in the private compress. It reads file Uris in place, copies other Uris
 * through copyToTemp, and writes a new JPEG or gif into PathConfig's temp folder.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.storage.PathConfig;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.display.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Checks on image urls and paths, and the taking, cropping and shrinking of photos to upload. */
public final class UrlUtils {

    /** The longer side of a thumbnail made for upload, in pixels. */
    private static final int THUMB_SIDE = 1080;

    private UrlUtils() {
    }

    public static boolean isEmpty(String url) {
        // Whitespace-only urls count as empty too.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim());
    }

    public static boolean isHttpUrl(String url) {
        return DensityUtils.isUrl(url);
    }

    public static boolean isNetworkUrl(String url) {
        return isHttpUrl(url);
    }

    /** A path on the device: "/...", "file://..." or "content://...". */
    public static boolean isLocalPath(String url) {
        // Only the prefix is checked; the file need not exist.
        return !TextUtils.isEmpty(url) && (url.startsWith("/") || url.startsWith("file://")
                || url.startsWith("content://"));
    }

    public static boolean isFileExist(String path) {
        return FileUtils.isFileExist(path);
    }

    public static boolean isGif(String url) {
        return DensityUtils.isGif(url);
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    /** True when the file's content is a gif, by its header. */
    public static boolean isGifFile(String path) {
        // inJustDecodeBounds reads only the header and allocates no pixels. outMimeType stays null
        // when the file can't be decoded, so missing or unreadable files give false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return "image/gif".equals(options.outMimeType);
    }

    /** Gifs are shown as they are, not shrunk, so their animation stays. */
    public static boolean isOriginalImageUrl(String url) {
        return isGif(url);
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProviderUtils.getUriForFile(context, file);
    }

    /** The bitmap at path, decoded at about width x height or a little larger. */
    public static Bitmap decodeSampledBitmap(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample while halving again would still leave both sides at or above the
        // wanted size, so the result is never smaller than asked. For example, a 4000 x 3000 file
        // asked for 1080 x 810 stops at sample 2 and decodes as 2000 x 1500. With a size of zero
        // or less, the full image is decoded.
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Asks whether to take a photo into output or to pick one from the gallery. */
    public static void showPhotoChoiceDialog(final Activity activity, final Uri output, final int cameraRequest,
                                             final int galleryRequest) {
        // Item 0 is the camera and any other item is the gallery, so the order of this array must
        // match the branch below.
        String[] items = {activity.getString(R.string.utils_take_photo), activity.getString(R.string.utils_pick_photo)};
        DialogUtils.showSafely(new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    // The camera app writes its photo into output, so it needs write access to
                    // that Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, cameraRequest);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, galleryRequest);
                }
            }
        }).create());
    }

    /** Lets the system crop input to width / height = ratio, written to output. */
    public static void startPhotoCrop(Activity activity, Uri input, Uri output, int requestCode, float ratio) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (ratio > 0) {
            // The ratio is sent as a whole-number pair scaled by 1000, so 0.75 becomes 750:1000
            // and 16/9 becomes 1778:1000. A ratio of 0 or less leaves the crop free.
            intent.putExtra("aspectX", Math.round(ratio * 1000));
            intent.putExtra("aspectY", 1000);
        }
        intent.putExtra("scale", true);
        // With return-data false the crop is written to output instead of coming back as a bitmap
        // in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    /** Copies the content behind uri to a new file in the temp folder; null when it can't be read. */
    private static File copyToTemp(Uri uri, String extension) {
        File out = new File(PathConfig.getTempPath(), System.currentTimeMillis() + extension);
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // The resolver may give null for a Uri it can't open. The caught exceptions cover
            // unreadable streams and Uris the app has no permission for, and in those cases the
            // partly written copy is deleted.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }

    /** The file behind uri, shrunk for upload when compress is set. */
    public static File toFile(boolean compress, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Compressing here shrinks the picture to 1080 pixels, keeps gifs as gifs and sets no byte
        // limit.
        if (compress) {
            return compress(uri, false, true, -1);
        }
        // A file Uri is returned as that same file, not a copy, so callers can't treat it as a
        // temporary file.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Other Uris, such as gallery content Uris, are copied under a ".jpg" name whatever their
        // real format.
        return copyToTemp(uri, ".jpg");
    }

    public static File compressImage(Uri uri, long maxBytes, boolean supportGif) {
        // This variant always keeps the size and only lowers quality to meet maxBytes.
        return compress(uri, true, supportGif, maxBytes);
    }

    /** With keepSize the picture keeps its size and is only re-encoded. */
    public static File compressImage(Uri uri, boolean keepSize, boolean supportGif, int maxBytes) {
        return compress(uri, keepSize, supportGif, maxBytes);
    }

    public static File compressThumbImage(Uri uri, boolean keepSize, boolean supportGif) {
        return compress(uri, keepSize, supportGif, -1);
    }

    public static File compressThumbImage(Uri uri, boolean keepSize, boolean supportGif, long maxBytes) {
        return compress(uri, keepSize, supportGif, maxBytes);
    }

    /**
     * Re-encodes the picture at uri as a JPEG in the temp folder: shrunk to a longer side of 1080
     * pixels unless keepSize, and with lower quality until it fits maxBytes (no limit when
     * maxBytes is -1 or less). A gif is copied as it is when supportGif.
     */
    private static File compress(Uri uri, boolean keepSize, boolean supportGif, long maxBytes) {
        if (uri == null) {
            return null;
        }
        // A content Uri is first copied under a neutral ".img" name, because the format is only
        // found later by decoding.
        File source = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copyToTemp(uri, ".img");
        if (source == null || !source.isFile()) {
            return null;
        }
        // Gif detection reads the content, not the name, so a gif saved under another extension
        // still stays animated.
        if (supportGif && isGifFile(source.getAbsolutePath())) {
            File gif = new File(PathConfig.getTempPath(), System.currentTimeMillis() + ".gif");
            return FileUtils.copyFile(source.getAbsolutePath(), gif.getAbsolutePath()) ? gif : null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        Bitmap bitmap;
        // A failed bounds read leaves both sizes at -1, which takes this branch; the full decode
        // then fails too, and null is returned.
        if (keepSize || Math.max(bounds.outWidth, bounds.outHeight) <= THUMB_SIDE) {
            bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        } else {
            // For a 4000 x 3000 photo the scale is 1080 / 4000 = 0.27, giving 1080 x 810.
            // decodeSampledBitmap first brings the picture to 2000 x 1500 cheaply, and
            // createScaledBitmap then makes the exact size. Math.max(1, ...) keeps a very thin
            // picture from getting a zero-pixel side.
            float scale = THUMB_SIDE / (float) Math.max(bounds.outWidth, bounds.outHeight);
            Bitmap decoded = decodeSampledBitmap(source.getAbsolutePath(), bounds.outWidth * scale,
                    bounds.outHeight * scale);
            bitmap = decoded == null ? null : Bitmap.createScaledBitmap(decoded,
                    Math.max(1, Math.round(bounds.outWidth * scale)), Math.max(1, Math.round(bounds.outHeight * scale)), true);
        }
        if (bitmap == null) {
            return null;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass lowers quality by 10 and re-encodes the same bitmap, from 90 down to 10 at
        // most, so the bytes may still exceed maxBytes after the last pass. For example, 500 KB at
        // quality 90 with a 200 KB limit tries 80, 70 and so on until it fits.
        while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Locale.US keeps the digits ASCII whatever the device language.
        File target = new File(PathConfig.getTempPath(),
                String.format(Locale.US, "compress_%d.jpg", System.currentTimeMillis()));
        // The result is null when the write fails, as on every other failure path here.
        return FileUtils.writeBytes(out.toByteArray(), target.getAbsolutePath()) ? target : null;
    }
}
