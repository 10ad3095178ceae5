/*
 * Shows a bottom sheet for creating or editing one ending of a novel, with a name of up to 8
 * characters and a cover image, and returns the ending together with the caller's option position.
 * The ending passed in the launch intent is shown if there is one; otherwise a new empty ending is
 * used. The name field, the upload callback and the confirm button all work on that same object.
 * Confirm is enabled only while a trimmed name and a cover address both exist, and this is checked
 * again after each text change and each upload. The sheet slides up once it is laid out and slides
 * down on cancel; if the management page returns RESULT_OK, this page finishes with a null ending.
 */
package com.solrino.kilanovel.stroy.ending;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.DialogUtils;
import com.solrino.kilanovel.R;

import java.io.Serializable;

/**
 * 小说结局选择页面
 */
public class NovelEndingSettingActivity extends BasePhotoMVPActivity<NovelEndingSettingPresenter> implements View.OnClickListener, NovelEndingSettingView {

    /**
     * Request code for the management page; onActivityResult checks for it.
     */
    public static final int REQUEST_CODE_MANAGEMENT = 100; // 请求码
    /**
     * Applied as an input filter, so the field cannot hold more than 8 characters.
     */
    private static final int MAX_NAME_LENGTH = 8; // 最大名称的长度

    private static final int TUTORIAL_TEXT_ID = R.string.novel_ending_tutorial;
    private long novelId;

    /**
     * The ending being edited; once loadIntentData has run with an intent, it is either the ending
     * passed in or a new one.
     */
    private DataNovelEnding ending;

    private RelativeLayout containerLayout;
    private ImageView coverImage;
    private TextView rulesText;
    private TextView managementText;
    private TextView changeCoverText;

    private EditText nameEditText;
    private TextView nameSizeText;
    private TextView cancelText;
    private TextView confirmText;

    /**
     * The image chosen most recently; the upload callback applies only the upload whose uri
     * matches this value.
     */
    private Uri imageUri = null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 开启 NovelEndingSettingActivity
     *
     * @param activity    -当前的 activity
     * @param requestCode -请求码
     * @param novelId     -小说 id
     * @param ending      -结局
     * @param position    -选项位置
     */
    public static void start(Activity activity, int requestCode,
                             long novelId, DataNovelEnding ending, int position) {
        Intent intent = new Intent(activity, NovelEndingSettingActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("DataNovelEnding", ending);
        // finishWithEnding sends the same "optionPosition" back, so the caller can tell which
        // option the ending belongs to.
        intent.putExtra("optionPosition", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.novel_ending_setting);
        initViews();
        // loadIntentData runs before initListeners, so setting the stored name does not fire the
        // watcher. bindEnding sets the counter directly, and confirm stays disabled until the next
        // edit or upload.
        loadIntentData();
        initListeners();

        // 完成视图的渲染, 并使用容器布局开始进行动画
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after layout, when getHeight returns the real height used
                // as the starting offset.
                slideIn();
            }
        });
    }

    /**
     * 绑定初始化控件
     */
    private void initViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.fl_create_ending_container);
        coverImage = (ImageView) findViewById(R.id.iv_ending_cover);
        rulesText = (TextView) findViewById(R.id.tv_ending_setting_rule);
        managementText = (TextView) findViewById(R.id.tv_ending_management);
        changeCoverText = (TextView) findViewById(R.id.tv_change_cover);
        nameEditText = (EditText) findViewById(R.id.tv_ending_name);
        nameSizeText = (TextView) findViewById(R.id.tv_ending_name_size);
        cancelText = (TextView) findViewById(R.id.tv_ending_setting_cancel);
        confirmText = (TextView) findViewById(R.id.tv_ending_setting_confirm);

        // 设置视图圆角
        GradientDrawable shape = new GradientDrawable();
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded, by 9 pixels each.
        shape.setCornerRadii(new float[]{9,9,9,9,0.0f,0.0f,0.0f,0.0f});
        shape.setColor(Color.WHITE);
        containerLayout.setBackgroundDrawable(shape);
    }

    /**
     * 設置點擊事件的監聽
     */
    private void initListeners() {
        rulesText.setOnClickListener(this);
        managementText.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // Starts disabled; only updateConfirmButton enables it.
        confirmText.setEnabled(false);

        coverImage.setOnClickListener(this);

        // 設置最大長度限制
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length, for example 5 after five characters are
                // typed; the length filter stops it at 8.
                nameSizeText.setText(String.format(getString(R.string.edit_limit_8), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
    }

    // 加载 intent 上数据
    private void loadIntentData() {
        if (getIntent() != null) {
            novelId = getIntent().getLongExtra("novelId", 0);
            ending = (DataNovelEnding) getIntent().getSerializableExtra("DataNovelEnding");
            if (ending != null) {
                bindEnding(ending);
            } else {
                ending = new DataNovelEnding();
            }
        }
    }

    private void bindEnding(DataNovelEnding ending) {
        // An empty name leaves both the field and the counter untouched.
        if (!TextUtils.isEmpty(ending.getName())) {
            nameEditText.setText(ending.getName());
            nameSizeText.setText(String.format(getString(R.string.edit_limit_8), ending.getName().length()));
        }
        String url = ending.getUrl();
        // A stored address without an http start is treated as a bare file name and gets the image
        // host prefix; full addresses are loaded as they are.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://img.novel-cdn.example/" + url;
        }
        ImageLoader.load(this, url, coverImage);
    }

    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        imageUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int type, String uri, String fileName, String url) {
        dismissWaitingDialogIfShowing();
        // Only the upload of the most recently chosen image is applied; any other upload is
        // ignored.
        if (type == 2 && imageUri.toString().equals(uri)) {
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    // The ending keeps the full address, prefix plus file name, as the
                    // management page stores it.
                    ending.setUrl("https://img.novel-cdn.example/" + fileName);
                    // Reloads the cover from the new address and checks confirm again, which
                    // enables it if a name is already present.
                    ImageLoader.load(NovelEndingSettingActivity.this, ending.getUrl(), coverImage);
                    updateConfirmButton();
                }
            });
        }
    }

    protected NovelEndingSettingPresenter newPresenter() {
        return new NovelEndingSettingPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ending_setting_rule:
                DialogUtils.show(this, getString(TUTORIAL_TEXT_ID));
                break;
            case R.id.tv_ending_management:
                // The management page's result arrives in onActivityResult under
                // REQUEST_CODE_MANAGEMENT.
                NovelEndingManagementActivity.start(this, REQUEST_CODE_MANAGEMENT, novelId);
                break;
            case R.id.tv_change_cover:
            case R.id.iv_ending_cover:
                // The label and the image open the same chooser with the same crop ratio.
                setImageCropRatio(1.7777778F);
                prepareImageUriAndShowChoiceDialog(true);
                break;
            case R.id.tv_ending_setting_cancel:
                hideKeyboard();
                slideOut();
                break;
            case R.id.tv_ending_setting_confirm:
                // getTrimmedName can return null, but confirm is enabled only while it returns a
                // non-empty name.
                ending.setName(getTrimmedName());
                finishWithEnding(true, ending);
                break;
            default:
                break;
        }
    }

    private String getTrimmedName() {
        // Returns null rather than an empty string for empty or whitespace-only input: "  " gives
        // null, and " ab " gives "ab".
        String result = null;
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            String name = nameEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                result = name;
            }
        }
        return result;
    }

    @Override
    public void finishWithEnding(boolean success, DataNovelEnding ending) {
        if (success) {
            hideKeyboard();

            Intent intent = new Intent();
            intent.putExtra("DataNovelEnding", ending);
            // Sends back the position given to start, or -1 when none was passed.
            intent.putExtra("optionPosition", getIntent().getIntExtra("optionPosition", -1));
            setResult(RESULT_OK, intent);
            finish();
            slideOut();
        }
    }

    /**
     * 点击关闭和提交按钮之后进行键盘的收起
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        }
    }

    void updateConfirmButton() {
        // Confirm is enabled only when both a trimmed name and a cover address exist.
        if (!TextUtils.isEmpty(getTrimmedName()) && !TextUtils.isEmpty(ending.getUrl())) {
            confirmText.setEnabled(true);
        } else {
            confirmText.setEnabled(false);
        }
    }

    /**
     * Slide in from the bottom of the screen
     */
    private void slideIn() {
        // Places the sheet one full height below its resting position and animates translationY
        // back to 0 over 200 ms; a 600-pixel sheet moves from 600 to 0.
        float height = containerLayout.getHeight();
        containerLayout.setTranslationY(height);
        ObjectAnimator inAnimi = ObjectAnimator.ofFloat(containerLayout, "TranslationY", height, 0);
        inAnimi.setDuration(200);
        inAnimi.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Both cancel and end set translationY to 0, so the sheet is never left partly off
                // screen.
                containerLayout.setTranslationY(0.0F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                containerLayout.setTranslationY(0.0F);
            }
        });
        inAnimi.start();
    }

    /**
     * Slide out from the current position to the bottom of the screen
     */
    private void slideOut() {
        float height = containerLayout.getHeight();
        containerLayout.setTranslationY(0.0F);
        // Moves the sheet from 0 down by its own height, then finishes without a window
        // transition, so only this slide is seen.
        ObjectAnimator outAnimi = ObjectAnimator.ofFloat(containerLayout, "TranslationY", 0.0F, height);
        outAnimi.setDuration(200);
        outAnimi.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Finishing on cancel as well means the page still closes if the animation is
                // interrupted.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        outAnimi.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the management page returns OK, this page also finishes with OK, but the result
        // carries a null ending and no option position.
        if (requestCode == REQUEST_CODE_MANAGEMENT) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("DataNovelEnding", (Serializable)null);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 是否支持给 gif 图片上传
     */
    @Override
    protected boolean supportGifUpload() {
        return true;
    }
}
