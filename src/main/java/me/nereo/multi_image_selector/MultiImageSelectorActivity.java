/*
 * Lists the device's media in a grid and returns what the user picks. onCreate reads the options
 * from the intent, builds the adapter, and loads pictures (plus videos when asked) on a worker
 * thread, then hands the list to the grid on the main thread. Taps come back through
 * OnImageSelectListener. Multi mode collects ticks until the commit button is pressed, single mode
 * and the camera return one path at once, and a video goes to the provider's publish page. Every
 * picture result leaves through finishWith, which fills both the path list and the Image bundle.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.utils.FileProviderUtils;
import com.solrino.opensource.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.adapter.OnImageSelectListener;
import me.nereo.multi_image_selector.bean.IMultiTypeSign;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * The image picker: the device's pictures, newest first, in a grid; in multi mode the user ticks
 * up to a count and confirms, in single mode a tap returns the picture. The chosen paths come back
 * as {@link #EXTRA_RESULT}, and the pictures themselves under {@link #EXTRA_RESULT_IMAGES} in the
 * bundle {@link #EXTRA_RESULT_BUNDLE}. A video picked opens the publish page of the intent
 * provider, and the result then asks the caller to close.
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements OnImageSelectListener {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String EXTRA_RESULT_BUNDLE = "fragment_data";
    public static final String EXTRA_RESULT_IMAGES = "img_list";
    public static final String EXTRA_CLOSE_CALLER = "publish_img_close";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * The grid layout and the adapter both take this column count, so they change together.
     */
    private static final int COLUMNS = 4;
    private static final int REQUEST_CAMERA = 100;
    /**
     * Key under which the camera file's path survives the activity being recreated while the
     * camera app is open.
     */
    private static final String STATE_CAMERA_FILE = "mis_camera_file";

    private ImageGridAdapter adapter;
    private int mode;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that onActivityResult, which can arrive after
        // recreation, still knows where the photo went.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString(STATE_CAMERA_FILE);
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }
        setContentView(R.layout.mis_activity_default);
        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // Single mode forces a count of 1 whatever the intent says; multi mode defaults to 9 when
        // no count was passed.
        int maxCount = mode == MODE_SINGLE ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        final ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Only MEDIA_TYPE_ALL, which is 4, turns videos on; a missing extra means pictures only.
        final boolean withVideos = intent.getIntExtra(EXTRA_MEDIA_TYPE, MultiImageSelector.MEDIA_TYPE_IMAGE)
                == MultiImageSelector.MEDIA_TYPE_ALL;

        TextView titleView = findViewById(R.id.mis_title);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View commit = findViewById(R.id.mis_commit);
        // The commit button exists only in multi mode, since single mode returns on the first tap.
        commit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths keep the order that getSelectedImages gives, and finishWith numbers them
                // 1, 2, 3 in that order.
                ArrayList<String> paths = new ArrayList<>();
                for (Image image : adapter.getSelectedImages()) {
                    paths.add(image.path);
                }
                finishWith(paths);
            }
        });

        adapter = new ImageGridAdapter(this, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true), COLUMNS, maxCount);
        adapter.setShowSelectIndicator(mode == MODE_MULTI);
        adapter.setOnSelectListener(this);
        RecyclerView grid = findViewById(R.id.mis_grid);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        grid.setAdapter(adapter);

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The media queries run off the main thread, and videos are appended after all
                // pictures, so pictures come first in the grid.
                final List<IMultiTypeSign> images = loadImages();
                if (withVideos) {
                    images.addAll(loadVideos());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the user left while loading, so the adapter of a
                        // finishing activity is not filled.
                        if (isFinishing()) {
                            return;
                        }
                        adapter.setData(images);
                        // Selection runs after setData so the origin paths have loaded items to
                        // match.
                        adapter.selectImagesByPath(origin);
                    }
                });
            }
        }).start();
    }

    /** The device's pictures, newest first; none when storage may not be read. */
    private List<IMultiTypeSign> loadImages() {
        List<IMultiTypeSign> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};
        Cursor cursor = null;
        try {
            // The query filters out rows of size 0, and DATE_ADDED DESC puts the newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with an empty path or a missing file, so every Image points at an
                // existing file.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // Column indexes follow the projection: 0 is the path, 1 the display name, 2 the
                // size.
                Image image = new Image(path, cursor.getString(1));
                image.setSize(cursor.getLong(2));
                images.add(image);
            }
        } catch (SecurityException e) {
            // Without storage permission the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /** The device's videos, newest first; none when storage may not be read. */
    private List<IMultiTypeSign> loadVideos() {
        List<IMultiTypeSign> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // No thumbnail path is given, so getThumbPath returns the video's own path;
                    // column 1 is the duration in milliseconds.
                    videos.add(new LocalVideo(path, null, cursor.getLong(1)));
                }
            }
        } catch (SecurityException e) {
            // Without storage permission no video is offered.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * The single exit for picture results: the caller gets the paths under EXTRA_RESULT and, in a
     * bundle, new Image objects named after their files and numbered from 1 in list order.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        ArrayList<Image> images = new ArrayList<>();
        for (String path : paths) {
            Image image = new Image(path, new File(path).getName());
            // Taking images.size() + 1 before adding gives 1 for the first path, 2 for the second,
            // and so on.
            image.setCheckedOrder(images.size() + 1);
            images.add(image);
        }
        Bundle bundle = new Bundle();
        // ArrayList and Image are both Serializable, so the whole list goes into the bundle as one
        // value.
        bundle.putSerializable(EXTRA_RESULT_IMAGES, images);
        data.putExtra(EXTRA_RESULT_BUNDLE, bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Wraps one path in a one-element list so single picks, camera shots and fallback videos share
     * the list result.
     */
    private void finishWith(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        finishWith(paths);
    }

    @Override
    public void onCameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, the user gets a toast and nothing is started.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Makes a new empty file for each shot; if that fails, the user gets the same toast as
            // when there is no camera.
            cameraFile = FileUtils.createTmpFile(this);
        } catch (IOException e) {
            Toast.makeText(this, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // The read and write grants let the camera app open the output URI set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(this, cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public boolean onSelectClick(Image image) {
        // In single mode the tap ends the picker with this image and returns false, so the
        // selection is not changed; multi mode returns true to let it change.
        if (mode == MODE_SINGLE) {
            finishWith(image.path);
            return false;
        }
        return true;
    }

    @Override
    public void onImageClick(ImageView imageView, Image image) {
        // Multi mode ignores taps on the image itself, so there only the select box changes the
        // selection.
        if (mode == MODE_SINGLE) {
            finishWith(image.path);
        }
    }

    @Override
    public void onVideoClick(LocalVideo video) {
        MultiImageSelector.IntentProvider provider = MultiImageSelector.getIntentProvider();
        // With no provider, or a provider that gives no publish intent, the video's path is
        // returned like a picture.
        Intent publish = provider == null ? null : provider.publishIntent();
        if (publish == null) {
            finishWith(video.getPath());
            return;
        }
        // Any bundle the provider already put in the intent is kept and extended, not replaced.
        Bundle args = publish.getBundleExtra(EXTRA_RESULT_BUNDLE);
        if (args == null) {
            args = new Bundle();
        }
        // Stores the video's path and thumb under local_video_info; with no thumbnail loaded, the
        // thumb is the video path too.
        args.putSerializable("local_video_info", new LocalMaterialData(video.getPath(), video.getThumbPath()));
        publish.putExtra(EXTRA_RESULT_BUNDLE, args);
        startActivity(publish);
        // The caller gets RESULT_OK with EXTRA_CLOSE_CALLER true and no EXTRA_RESULT, so it has to
        // check that flag before reading paths.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CLOSE_CALLER, true));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A zero-length file means the camera saved nothing, even with RESULT_OK; such a file,
        // like one from a cancelled shot, is deleted below.
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            // Asks the media scanner to index the new photo so it shows up in the media store.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            finishWith(cameraFile.getAbsolutePath());
        } else if (cameraFile != null) {
            cameraFile.delete();
        }
    }
}
