/*
 * Shows a combined photo over a background the user can pick, and exports a snapshot of that
 * composition for publishing, saving or sharing. A click on an export action shows a waiting
 * dialog and captures the shot container on a pool thread. The capture is written as a PNG to one
 * temp file per activity instance, and the action then runs on the UI thread. The background
 * dialog fragment reports picks through the listener callbacks, and the upload callbacks from the
 * base activity drive its progress display. imageUrl holds the current background so that a
 * reopened dialog receives it.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.config.StorageConfig;
import com.solrino.base.image.BitmapUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.community.imagetext.PublishImageActivity;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper2;
import com.solrino.kilanovel.tabme.makeface.listener.PhotoGroupBgListener;
import com.solrino.kilanovel.tabme.makeface.view.PhotoGroupResultView;
import com.solrino.library.thread.ThreadPoolManager;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 照片合成结果界面
 *
 */

public class PhotoGroupResultActivity extends BasePhotoMVPActivity<PhotoGroupResultPresenter>
        implements View.OnClickListener, PhotoGroupBgListener,
        ImageUploadView {

    /**
     * Used only as the log tag when a gallery scan completes.
     */
    private static final String TAG = "GroupPhotoResultActivity";

    private static final String EXTRA_PHOTO_PATH = "photo_path";
    /**
     * Holds the latest dialog fragment so that upload callbacks can reach it; it stays null until
     * the dialog is first opened.
     */
    private PhotoGroupBgImageFragment bgImageFragment;

    //当前选中背景图的路径
    private String imageUrl;

    /**
     * A null context is ignored, so callers need not check it.
     */
    public static void start(Context context, String photoPath) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PhotoGroupResultActivity.class);
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        context.startActivity(intent);
    }

    private View shotContainer;
    private View bgImageContainer;
    private View publishContainer;
    private View saveContainer;
    private View shareContainer;

    private ImageView backButton;
    private ImageView backgroundImage;
    private PhotoGroupResultView groupImageView;

    //截图的临时存储img路径
    private String savedImagePath;

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before initViews, and views must be found before listeners are
        // bound and data is applied.
        setContentView(R.layout.activity_photo_group_result);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        shotContainer = this.findViewById(R.id.container_shot);
        bgImageContainer = this.findViewById(R.id.container_bg_image);
        publishContainer = this.findViewById(R.id.container_publish);
        saveContainer = this.findViewById(R.id.container_save);
        shareContainer = this.findViewById(R.id.container_share);
        backButton = (ImageView) this.findViewById(R.id.iv_back);
        backgroundImage = (ImageView) this.findViewById(R.id.iv_background);
        groupImageView = (PhotoGroupResultView) this.findViewById(R.id.iv_group_image);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bgImageContainer.setOnClickListener(this);
        publishContainer.setOnClickListener(this);
        saveContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
    }

    private void initData() {
        if (null != getData()) {
            // Without extras the group view gets no image path, but the temp path below is still
            // prepared.
            groupImageView.setImagePath(getData().getString(EXTRA_PHOTO_PATH));
        }
        // The hash code gives each activity instance its own temp file name, and every export from
        // this instance overwrites that file. A fixed locale keeps the number's digits independent
        // of the device language.
        savedImagePath = StorageConfig.TEMP_IMAGE_DIR + File.separator + String.format(Locale.CHINA, "screenshot_photo_group_%d.png", hashCode());

    }

    @Override
    protected BasePresenter createPresenter() {
        return new PhotoGroupResultPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.container_bg_image:
                showBgSelectDialog();
                break;
            case R.id.container_publish:
                exportImage(ACTION_PUBLISH);
                break;
            case R.id.container_save:
                exportImage(ACTION_SAVE);
                break;
            case R.id.container_share:
                exportImage(ACTION_SHARE);
                break;
        }
    }

    /**
     * Any dialog already added under the tag is removed in the same transaction that adds the new
     * one, so at most one copy is shown.
     */
    private void showBgSelectDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        bgImageFragment = (PhotoGroupBgImageFragment) fm.findFragmentByTag(BG_SELECT_DIALOG_TAG);
        if (bgImageFragment != null) {
            transaction.remove(bgImageFragment);
        }
        bgImageFragment = new PhotoGroupBgImageFragment();
        Bundle args = new Bundle();
        // Passes the current background so the dialog can start from it; this is null until
        // showBgImage has run.
        args.putString("imageUrl", imageUrl);
        bgImageFragment.setArguments(args);
        bgImageFragment.setListener(this);
        transaction.add(bgImageFragment, BG_SELECT_DIALOG_TAG);
        // Allows the commit even after the activity state has been saved, at the cost of the
        // dialog not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Action codes passed from onClick through exportImage to onExportFinished.
     */
    private final int ACTION_PUBLISH = 1;
    private final int ACTION_SAVE = 2;
    private final int ACTION_SHARE = 3;
    private static final String BG_SELECT_DIALOG_TAG = "photo_group_bg_select_dialog";

    /**
     * Runs after the waiting dialog is shown; the capture and file write happen on a
     * ThreadPoolManager thread, not the UI thread.
     */
    private void exportImage(final int type) {
        showWaitingDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Captures what the shot container currently shows, including the chosen
                // background and the group image.
                Bitmap bitmap = BitmapUtils.captureView(shotContainer);
                switch (type) {
                    // Publish and save use the plain capture, falling through to a shared break.
                    case ACTION_PUBLISH:
                    case ACTION_SAVE:
                        break;
                    case ACTION_SHARE:
                        // For sharing, a footer built from the app icon and a bottom background
                        // image is merged below the capture.
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_app);
                        Bitmap bgImg = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom_for_merge);
                        Bitmap bottomImg = BitmapUtils.createShareFooter(PhotoGroupResultActivity.this, bgImg, logo,
                                "https://app.example/schememelink/download", 11, 8, 8);
                        bitmap = BitmapUtils.mergeVertically(bitmap, bottomImg);
                        break;
                    default:
                        // An unknown action clears the bitmap, so nothing is written.
                        bitmap = null;
                        break;
                }
                boolean saveImgSuccess = false;
                // 保存文件
                if (bitmap != null) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(savedImagePath);
                        if (bitmap.isRecycled() == false) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                        saveImgSuccess = true;
                    } catch (FileNotFoundException e) {
                        saveImgSuccess = false;
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only reached when a bitmap exists; the result and action move on to the UI
                    // thread.
                    onExportFinished(saveImgSuccess, type);
                }
            }
        });
    }

    private void onExportFinished(final boolean success, final int type) {
        // Switches to the UI thread because the dialog and the follow-up screens touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // On a failed write the dialog is still dismissed, but no action runs.
                if (success) {
                    File file = new File(savedImagePath);
                    switch (type) {
                        case ACTION_PUBLISH:
                            publishImage(file);
                            break;
                        case ACTION_SAVE:
                            saveImageToGallery(file, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(getString(R.string.long_pic_save_success));
                                }
                            });
                            break;
                        case ACTION_SHARE:
                            shareImage(file);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Copies the export to the gallery first. Only after the media scan finishes does it open the
     * publish screen with the temp file.
     */
    private void publishImage(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        saveImageToGallery(file, new Runnable() {
            @Override
            public void run() {
                Image image = new Image(file.getAbsolutePath(), file.getName());
                // The new Image is marked with a checked order of -1 before it is handed to
                // PublishImageActivity.
                image.setCheckedOrder(-1);
                ArrayList<Image> images = new ArrayList<>();
                images.add(image);
                PublishImageActivity.start(PhotoGroupResultActivity.this, images);
            }
        });
    }

    /**
     * 将截图保存到相册，并通知媒体扫描使之显示在相册中
     */
    private void saveImageToGallery(final File imageFile, final Runnable onScanCompleted) {
        // A missing source returns early, so onScanCompleted is not run in that case.
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        // A millisecond timestamp names the copy, so repeated saves add new gallery files instead
        // of overwriting one.
        String path = StorageConfig.GALLERY_DIR + File.separator + System.currentTimeMillis() + ".png";
        FileUtils.copyFile(imageFile.getAbsolutePath(), path);
        String[] paths = {path};
        String[] mineTypes = {"image/*"};
        // The media scan makes the copy visible to gallery apps, and the callback runs only once
        // the scan reports completion.
        MediaScannerConnection.scanFile(this, paths, mineTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                AppLogger.debug(TAG, "scan image completed, path:" + path);
                if (onScanCompleted != null) {
                    onScanCompleted.run();
                }
            }
        });
    }

    /**
     * Shares the exported file, which has the footer merged in, as a local image with the
     * composite-photo share text.
     */
    private void shareImage(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        ShareHelper2.share(this,
                ShareContent.Builder.create(0, "", getPageName(), -1L)
                        .setLocalImagePath(imageFile.getAbsolutePath())
                        .setContent(getString(R.string.share_weibo_composite_photo))
                        .build(),
                ShareHelper.ShareBuilder.create().setShareMode(2).build());
    }

    @Override
    public void imageCallBack(Uri uri) {
        // Starts the upload of the picked image and shows progress on the dialog only while it is
        // attached.
        uploadImageToOSS(uri);
        if (bgImageFragment != null && !bgImageFragment.isDetached()) {
            bgImageFragment.startProgress();
        }
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int callType, String bucketName, String objectKey, String imageUrl) {
        // When callType is 2 the uploaded object key goes to the dialog; any other type only hides
        // its progress.
        if (bgImageFragment != null && !bgImageFragment.isDetached()) {
            if (callType == 2) {
                bgImageFragment.uploadBackground(objectKey);
            } else {
                bgImageFragment.hideProgress();
            }
        }
    }

    @Override
    public void openImageChooser() {
        // Sets a 16:9 crop ratio before the chooser opens so that the picked background is cropped
        // to that shape.
        super.setImageCropRatio(16f / 9);
        prepareImageUriAndShowChoiceDialog();
    }

    @Override
    public void showBgImage(String bgImage) {
        // Remembers the chosen background so that showBgSelectDialog passes it to the next dialog.
        this.imageUrl = bgImage;
        ImageLoader.display(bgImage, backgroundImage);
    }
}
