/*
 * A bottom-anchored publish dialog whose subclass supplies the layout through getLayoutRes;
 * initWidget then wires the entries to onClick. The live and novel entries start their activities
 * and dismiss the dialog. The image-text entry instead opens a PhotoPickerHelper chooser and keeps
 * the dialog open. When the picker hands back a camera URI, startCamera launches the system
 * camera. The result returns to onActivityResult, which passes any thumbnail back to the same
 * helper, so that helper must still be held when the camera returns.
 */
package com.solrino.kilanovel.tabhome.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.solrino.base.BaseView;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.PhotoPickerHelper;
import com.solrino.novel.write.story.create.StoryCreateActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.kilanovel.community.imagetext.PublishImageActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 共用的底部发布弹窗.
 */
public abstract class BasePublishFragment extends BaseMVPDialogFragment<PublishPresenter> implements View.OnClickListener {
    public static final String TAG = "BasePublishFragment";

    private static final int REQUEST_PREVIEW_IMGS_CODE = 100;
    /**
     * Request code shared by the camera launch in createDynamic and the check in onActivityResult;
     * both must use the same value or the camera result is ignored.
     */
    protected static final int REQUEST_PUBLISH_CAMERA = 101;
    protected View mImgTxtLayout;
    protected View mLiveLayout;
    protected View mNovelLayout;
    protected View cancelBtn;
    /**
     * Created lazily on the first image-text click and reused afterwards, so later clicks keep the
     * listener registered the first time.
     */
    private PhotoPickerHelper dialogHelper;

    @Nullable
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutRes(), container, false);
        initWidget(contentView);
        return contentView;
    }

    protected 	abstract int getLayoutRes();

    @Override
    protected PublishPresenter createPresenter() {
        return new PublishPresenter();
    }

    protected void initWidget(View view) {
        // The image-text and novel entries are dereferenced without a null check, so every layout
        // returned by getLayoutRes must contain both; the live and cancel entries are optional.
        mImgTxtLayout = view.findViewById(R.id.create_img_text_layout);
        mImgTxtLayout.setOnClickListener(this);

        mLiveLayout = view.findViewById(R.id.create_live_room_layout);
        if (mLiveLayout != null) {
            mLiveLayout.setOnClickListener(this);
        }

        mNovelLayout = view.findViewById(R.id.create_novel_layout);
        mNovelLayout.setOnClickListener(this);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing; the image-text case does not dismiss because
        // the photo chooser and later the camera result still need this fragment.
        switch (v.getId()) {
            case R.id.create_img_text_layout:
                craeteDynamicClick();
                break;
            case R.id.create_live_room_layout:
                CreateLiveActivity.launch(getActivity());
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.create_novel_layout:
                StoryCreateActivity.start(getActivity());
                dismiss();
                break;
        }
    }

    /**
     * 创建动态点击.
     */
    private void craeteDynamicClick() {
        createDynamic();
    }

    /**
     * 创建动态.
     */
    private void createDynamic() {
        // The anonymous listener captures this fragment, and its callbacks check getContext
        // because they may fire after the fragment has detached.
        if (dialogHelper == null) {
            dialogHelper = new PhotoPickerHelper();
            dialogHelper.setListener(new PhotoPickerHelper.PhotoSelectListener() {
                @Override
                public void onPhotoUriReady(Uri uri) {
                    if (getContext() != null) {
                        startCamera(getContext(), uri, REQUEST_PUBLISH_CAMERA);
                    }
                }

                @Override
                public void onSelectFinished() {
                    jumpSelectIsFinishCurrentPage();
                }

                @Override
                public void onImagesSelected(ArrayList<Image> imagesList) {
                    // After opening PublishImageActivity with the chosen images, this calls
                    // onSelectFinished, which forwards to the jumpSelectIsFinishCurrentPage hook.
                    if (getContext() != null) {
                        PublishImageActivity.start(getContext(), imagesList);
                        onSelectFinished();
                    }
                }
            });
        }
        if (getContext() != null) {
            dialogHelper.showPhotoChooseDialog(getContext());
        }
    }

    /**
     * Overridable hook run when image selection finishes; the default does nothing.
     */
    protected void jumpSelectIsFinishCurrentPage() {

    }

    /**
     * 打开系统相机.
     */
    @NeedPermission(requestCode = 3)
    public void startCamera(Context mContext, Uri imageUri, int requestCode) {
        try {
            String mSDRootState = Environment.getExternalStorageState();
            // Without mounted external storage the camera is never launched; the user only sees a
            // toast.
            if (!Environment.MEDIA_MOUNTED.equals(mSDRootState)) {
                ToastUtils.showToast(ResourceUtils.getString(mContext, R.string.short_of_storage_can_not_start_camera));
                return;
            }

            Intent intent = new Intent();
            // From Android N (API 24) on, the camera app needs explicit read and write grants to
            // use a content URI passed as EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to imageUri, so the result
            // intent may carry no "data" thumbnail; onActivityResult allows for that.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The fragment's own startActivityForResult is used so the result is delivered to this
            // fragment's onActivityResult rather than only the host activity's.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.log(TAG, "startCamera open system camera err = " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is styled here rather than in onCreate because the dialog and its window only
        // exist after the view is created: bottom gravity, full width, content height and 30% dim.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFade_two);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.3F);
            }
        }
    }

    protected int getMaterialPageFromTag() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and only the camera request code is routed to
        // the helper.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PUBLISH_CAMERA) {
                Bitmap imgBitmap = null;
                if (data != null && data.getExtras() != null) {
                    // imgBitmap stays null when no thumbnail extra is present; the helper still
                    // receives the call with the null bitmap and a context that may itself be
                    // null.
                    imgBitmap = (Bitmap) data.getExtras().get("data");
                }
                if (dialogHelper != null) {
                    dialogHelper.onActivityResult(resultCode, getContext(), imgBitmap);
                }
            }

        }
    }

}
