/*
 * Form for creating a group from a cover, title, description and optional background. A tap on an
 * image area passes a permission check, records which slot is being filled, and opens the base
 * class's picker with a 16:9 crop. imageCallBack uploads the picked Uri. imageUploadOSSCallBack
 * stores the returned path in coverUrl or bgUrl depending on uploadTargetType. The text watchers
 * and the upload callback restyle the create button through isFormValid. The create tap checks
 * validity again, calls the presenter, and showCreateSuccess shows a dialog that closes the page.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCreateGroupSuccess;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.PermissionUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.UploadPermissionDialogs;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;

/**
 * desc 创建群页面
 *
 */
public class CreateGroupActivity extends BasePhotoMVPActivity<CreateGroupPresenter> implements View.OnClickListener, CreateGroupView {

    public static final String LOG_TAG = "CreateGroupActivity";
    /**
     * Source string passed to the presenter's createGroup call.
     */
    public static final String SOURCE_TAG = "Android_CreateGroupActivity";

    private TitleBar titleBar;
    private ImageView coverImage;
    private LinearLayout addCoverLayout;
    private EditText titleInput;
    private TextView titleCountView;
    private EditText descInput;
    private TextView descCountView;
    private RelativeLayout bgLayout;
    private ImageView bgImage;
    private Button createButton;
    private String coverUrl;
    private TextView changeCoverText;
    private String bgUrl;
//    封面
    private final int coverUploadCode = 10;
//    背景(不支持动态图)
    private final int bgUploadCode = 20;

    /**
     * Records which slot a tap targeted; the upload callback reads it to decide which field
     * receives the path.
     */
    private int uploadTargetType;

    /**
     * Set on each image tap and read by supportGifUpload, so only cover picks allow GIFs.
     */
    private boolean isCoverUpload;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views are bound before listeners because the listeners use those fields.
        setContentView(R.layout.activity_create_group);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        coverImage = findViewById(R.id.iv_group_cover);
        addCoverLayout = findViewById(R.id.ll_add_cover);
        titleInput = findViewById(R.id.et_group_title);
        titleCountView = findViewById(R.id.tv_group_title_num);
        descInput = findViewById(R.id.et_group_des);
        descCountView = findViewById(R.id.tv_group_des_num);
        bgLayout = findViewById(R.id.rl_group_bg);
        bgImage = findViewById(R.id.iv_group_bg);
        createButton = findViewById(R.id.btn_create_group);
        changeCoverText = findViewById(R.id.tv_create_group_change_cover);
    }

    private void bindListeners() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addCoverLayout.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 15 and 50 in the counters are the inputs' maxLength in the layout.
                titleCountView.setText(s.length() + "/15");
                // Restyles the create button on every title edit.
                updateCreateButton();
            }
        });
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descCountView.setText(s.length() + "/50");
                // Restyles the create button on every description edit.
                updateCreateButton();
            }
        });
        bgLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_group: {
                AppLogger.info(LOG_TAG, "click create group: mCoverUrl: " + coverUrl + " title: " + titleInput.getText().toString() + " des: " + descInput.getText().toString());
                // The button stays clickable whatever its background, so validity is checked again
                // here.
                if (isFormValid()) {
                    // Sends bare upload paths, not full URLs. bgUrl is null if no background was
                    // uploaded and "" if a background upload failed.
                    getPresenter().createGroup(SOURCE_TAG, LoginManager.getInstance().getUid(), coverUrl, titleInput.getText().toString(),
                            descInput.getText().toString(), bgUrl);
                }
                // The analytics event is sent on every tap, even when the form is invalid.
                AnalyticsBuilder.getInstance().setEvent("default", "group_create_post").setCurrentPageId(getCurrentPageId()).setEventType("1").build();
            }
            break;
            case R.id.ll_add_cover:
            case R.id.tv_create_group_change_cover:
                // When the check fails, its permission dialog is the only response and the tap
                // does nothing more.
                if (checkPermission()) {
                    isCoverUpload = true;
                    uploadTargetType = coverUploadCode;
                    setImageCropRatio(16F / 9F);
                    prepareImageUriAndShowChoiceDialog(true);
                }
                break;
            case R.id.rl_group_bg:
                if (checkPermission()) {
                    isCoverUpload = false;
                    uploadTargetType = bgUploadCode;
                    setImageCropRatio(16F / 9F);
                    prepareImageUriAndShowChoiceDialog(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 53;
    }

    @Override
    public void imageUploadOSSCallBack(final int status, final String bucket, final String path, final String width) {
        // The views are changed on the UI thread because this result may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialogIfShowing();
                // The prefixed URL is used only for display; the fields keep the bare path.
                String url = LoginManager.getInstance().getImageUrlPrefix() + path;
                // Only status 2 counts as success. Any other value is a failure for the slot
                // chosen on the last tap.
                if (status == 2) {
                    if (uploadTargetType == coverUploadCode) {
                        addCoverLayout.setVisibility(View.GONE);
                        ImageLoader.displayImage(CreateGroupActivity.this, url, coverImage, R.drawable.rect_f7f7f7_c9);
                        coverUrl = path;
                        changeCoverText.setVisibility(View.VISIBLE);
                        addCoverLayout.setVisibility(View.GONE);
                    } else if (uploadTargetType == bgUploadCode) {
                        ImageLoader.loadImage(url,bgImage,R.drawable.bg_create_group_item);
                        bgImage.setBackgroundResource(R.color.color_transparent);
                        bgUrl = path;
                    }
                } else {
                    // A failed upload clears that slot. A failed cover replacement therefore makes
                    // the form invalid even though the old cover image is still shown.
                    if (uploadTargetType == coverUploadCode) {
                        coverUrl = "";
                    } else if (uploadTargetType == bgUploadCode) {
                        bgUrl = "";
                    }
                    showToast(R.string.upload_fail);
                }
                // Runs after both success and failure so the button matches the new cover state.
                updateCreateButton();
            }
        });
    }
    
    private void updateCreateButton() {
        if (isFormValid()) {
            createButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
            createButton.invalidate();
        }else{
            createButton.setBackgroundResource(R.drawable.bg_create_group_btn_n);
            createButton.invalidate();
        }
    }

    private boolean isFormValid() {
        // The background is optional. TextUtils.isEmpty only checks length, so a title or
        // description of spaces passes.
        return !TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(titleInput.getText().toString()) && !TextUtils.isEmpty(descInput.getText().toString());
    }

    @Override
    public void showCreateSuccess(DataCreateGroupSuccess success) {
        // A null result does nothing and the page stays open.
        if (success != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, 1);
            int paddingRight = DensityUtils.dip2px(this, 7f);
            int leftMargin = DensityUtils.dip2px(this, 24f);
            int bottom = DensityUtils.dip2px(this, 20f);
            int paddingBottom = DensityUtils.dip2px(this, 6f);
            int paddingTop = DensityUtils.dip2px(this, 37f);
            // The cancel button is hidden, but both listeners finish the activity, so dismissing
            // the notice always leaves the page.
            confirmDialog.hideTitle().setMessage(getResources().getString(R.string.create_group_need_manual_check)).setMessagePadding(paddingRight, paddingTop, paddingRight, paddingBottom).setMessageMargin(leftMargin, 0, leftMargin, bottom).setConfirmTextColor(getResources().getColor(R.color.white)).setConfirmText(getResources().getString(R.string.get_it)).setMessageTextSize(15).hideCancel().setContentGravity(0).setCancelClickListener(new ConfirmDialog.CancelClickListener() {
                @Override
                public void onCancelClick(View v) {
                    CreateGroupActivity.this.finish();
                }
            }).setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    CreateGroupActivity.this.finish();
                }
            });
            confirmDialog.show();
        }
    }

    private boolean checkPermission() {
        // Storage must be available and both camera and storage permissions held. Otherwise it
        // shows the upload permission dialog without its cancel button and returns false; it does
        // not request permissions.
        if (!PermissionUtil.isSdCardAvailable() || !PermissionUtil.hasCameraPermission(AppContext.getInstance().getContext()) || !PermissionUtil.hasStoragePermission(AppContext.getInstance().getContext())) {
            UploadPermissionDialogs.showDialog(this);
            UploadPermissionDialogs.setTitle(getResources().getString(R.string.group_upload_permission_title));
            UploadPermissionDialogs.setContent(getResources().getString(R.string.group_upload_permission_msg));
            UploadPermissionDialogs.setCancelVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean supportGifUpload() {
        return isCoverUpload;
    }

    @Override
    public boolean supportGifUploadLimit() {
        return true;
    }

    protected CreateGroupPresenter newPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getCurrentPageId() {
        // Page id attached to the create analytics event.
        return "group_create";
    }
}
