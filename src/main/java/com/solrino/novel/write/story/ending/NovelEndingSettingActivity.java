/*
 * Bottom panel page for creating or editing one ending's name and cover. The caller opens it
 * through start, passing the novel id, an optional ending and an option position. The page fills
 * in the form, lets the user pick and upload a cover through the photo base class, and enables
 * confirm only when a non-blank name and a cover url are both present. Confirm returns the ending
 * with the same option position as RESULT_OK, while a management page that returns RESULT_OK
 * closes this page with a null ending. The panel slides up on open and slides down before it
 * finishes.
 */
package com.solrino.novel.write.story.ending;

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

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.novel.R;

import java.io.Serializable;

/**
 * 结局设置页面
 */
public class NovelEndingSettingActivity extends BasePhotoMVPActivity<NovelEndingSettingPresenter>
        implements View.OnClickListener, NovelEndingSettingView {

    /**
     * Request code for the management page; onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_MANAGEMENT = 100;

    /**
     * Cap enforced on the name field by a LengthFilter, so typed names stay between 0 and 8
     * characters.
     */
    private static final int maxNameLength = 8;
    private RelativeLayout container;
    private ImageView coverImage;
    private TextView ruleText, managementText, nameSizeText, cancelText, confirmText, changeCoverText;
    private EditText nameEdit;
    /**
     * Latest picked image; an upload result is accepted only when its uri equals this one.
     */
    private Uri imageUri = null;
    private long novelId;
    /**
     * Ending being edited; readIntentData creates an empty one when none was passed, so later
     * setName and setUrl calls have an object.
     */
    private DataNovelEnding ending;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * 启动结局信息页
     *
     * @param activity         activity
     * @param novelId          小说id
     * @param novelEnding      编辑结局对象
     * @param optionPosition   选项位置
     */
    public static void start(Activity activity, int requestCode, long novelId, DataNovelEnding novelEnding,
                             int optionPosition) {
        // These extra keys must match the ones read in readIntentData and saveResult. The ending
        // travels as a Serializable extra and is null for a new ending.
        Intent intent = new Intent(activity, NovelEndingSettingActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("DataNovelEnding", novelEnding);
        intent.putExtra("optionPosition", optionPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle bundle) {
        super.onCreateExecute(bundle);
        // Views are found before the intent is read because showEnding writes into them. Listeners
        // are bound afterwards, so the initial name passes neither the TextWatcher nor the
        // LengthFilter.
        setContentView(R.layout.novel_ending_setting);
        initViews();
        readIntentData();
        bindListeners();
        // Posted so it runs after layout, when the container's height is known; before layout
        // getHeight() returns 0 and the panel would not slide.
        container.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });
    }

    private void initViews() {
        container = findViewById(R.id.fl_create_ending_container);
        coverImage = findViewById(R.id.iv_ending_cover);
        ruleText = findViewById(R.id.tv_ending_setting_rule);
        managementText = findViewById(R.id.tv_ending_management);
        changeCoverText = findViewById(R.id.tv_change_cover);
        nameEdit = findViewById(R.id.tv_ending_name);
        nameSizeText = findViewById(R.id.tv_ending_name_size);
        cancelText = findViewById(R.id.tv_ending_setting_cancel);
        confirmText = findViewById(R.id.tv_ending_setting_confirm);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left, so only the two top corners are rounded, by 9 px.
        gradientDrawable.setCornerRadii(new float[]{9, 9, 9, 9, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.WHITE);
        container.setBackgroundDrawable(gradientDrawable);
    }

    private void bindListeners() {
        ruleText.setOnClickListener(this);
        managementText.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // Confirm starts disabled; updateConfirmState re-evaluates it after each text change and
        // after an accepted cover upload.
        confirmText.setEnabled(false);
        coverImage.setOnClickListener(this);
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameSizeText.setText(String.format(getString(R.string.edit_limit_8), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
    }

    private void readIntentData() {
        if (getIntent() != null) {
            // A missing novel id reads as 0.
            novelId = getIntent().getLongExtra("novelId", 0);
            ending = (DataNovelEnding) getIntent().getSerializableExtra("DataNovelEnding");
            if (ending != null) {
                showEnding(ending);
            } else {
                ending = new DataNovelEnding();
            }
        }
    }

    /**
     * 结局内容
     *
     * @param novelEnding 结局对象
     */
    private void showEnding(DataNovelEnding novelEnding) {
        if (!TextUtils.isEmpty(novelEnding.getName())) {
            nameEdit.setText(novelEnding.getName());
            // The counter is set by hand here because the TextWatcher that normally updates it is
            // not attached yet.
            nameSizeText.setText(String.format(getString(R.string.edit_limit_8), novelEnding.getName().length()));
        }
        String url = novelEnding.getUrl();
        // A url that does not start with http is treated as a key and gets the fixed image host
        // prefixed, so key covers/a.png becomes host plus covers/a.png. Full urls and empty values
        // are passed through unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "https://img.example/" + url;
        }
        ImageLoader.loadImage(this, url, coverImage);
    }

    @Override
    public void imageCallBack(Uri pictureUri) {
        // The dialog stays up until imageUploadOSSCallBack, which dismisses it whatever the status
        // is.
        showWaitingDialog();
        imageUri = pictureUri;
        queryTokenAndUploadOss(pictureUri);
    }

    @Override
    public void imageUploadOSSCallBack(final int status, final String uri, final String compressUrl, String path) {
        dismissWaitingDialogIfShowing();
        // Only status 2 together with a uri equal to the latest pick updates the cover, so a late
        // result for an earlier pick is ignored.
        if (status == 2 && imageUri.toString().equals(uri)) {
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    // The stored url is the full address, host plus compressed key, as the
                    // management page stores it.
                    ending.setUrl("https://img.example/" + compressUrl);
                    ImageLoader.loadImage(NovelEndingSettingActivity.this, ending.getUrl(), coverImage);
                    updateConfirmState();
                }
            });
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected NovelEndingSettingPresenter buildPresenter() {
        return new NovelEndingSettingPresenter();
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ending_setting_rule) {
            // Jumps to a deep link that DeepLinkBuilder builds from fixed values.
            SchemeJumpUtil.jumpTo(this, DeepLinkBuilder.build(1, 2471391072295L, 2471391211560L));
        } else if (id == R.id.tv_ending_management) {
            // The management page's result comes back in onActivityResult under
            // REQUEST_CODE_MANAGEMENT.
            NovelEndingManagementActivity.start(this, REQUEST_CODE_MANAGEMENT, novelId);
        } else if (id == R.id.iv_ending_cover || id == R.id.tv_change_cover) {
            // Both the cover image and the change-cover text open the image choice, with the crop
            // ratio set first.
            setImageCropRatio(1.7777778F);
            prepareImageUriAndShowChoiceDialog(true);
        } else if (id == R.id.tv_ending_setting_cancel) {
            hideKeyboard();
            playExitAnimation();
        } else if (id == R.id.tv_ending_setting_confirm) {
            // Writes the trimmed name into the ending and passes it straight to saveResult(true,
            // ...); no request is made on this path.
            ending.setName(getInputName());
            saveResult(true, ending);
        }
    }

    /**
     * 获取名字输入框内容
     *
     * @return 输入框内容
     */
    private String getInputName() {
        // Returns null for empty or blank input and the trimmed text otherwise, so "  Dawn " gives
        // "Dawn" and "   " gives null.
        if (TextUtils.isEmpty(nameEdit.getText())) {
            return null;
        }
        String endingName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(endingName)) {
            return null;
        }
        return endingName;
    }

    @Override
    public void saveResult(boolean success, DataNovelEnding novelEnding) {
        if (success) {
            hideKeyboard();
            // On success the result carries the ending and the option position from the launching
            // intent, or -1 if none was passed. A failure leaves the page open and sets no result.
            Intent intent = new Intent();
            intent.putExtra("DataNovelEnding", novelEnding);
            intent.putExtra("optionPosition", getIntent().getIntExtra("optionPosition", -1));
            NovelEndingSettingActivity.this.setResult(RESULT_OK, intent);
            NovelEndingSettingActivity.this.finish();
            playExitAnimation();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }

    void updateConfirmState() {
        // Needs both a non-blank name and a non-empty cover url; a name alone or a cover alone
        // keeps confirm disabled.
        if (!TextUtils.isEmpty(getInputName()) && !TextUtils.isEmpty(ending.getUrl())) {
            confirmText.setEnabled(true);
        } else {
            confirmText.setEnabled(false);
        }
    }

    private void playEnterAnimation() {
        // The panel starts pushed down by its full height and slides back to 0 over 200 ms.
        float calcHeight = container.getHeight();
        container.setTranslationY(calcHeight);
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(container, "TranslationY", calcHeight, 0);
        enterAnimator.setDuration(200);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Both cancel and end pin the translation at 0, so the panel is not left partly
                // off screen.
                container.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setTranslationY(0);
            }
        });
        enterAnimator.start();
    }

    private void playExitAnimation() {
        // Slides the panel down by its height over 200 ms, then finishes the page.
        float calcHeight = container.getHeight();
        container.setTranslationY(0);
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(container, "TranslationY", 0, calcHeight);
        enterAnimator.setDuration(200);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                finish();
                // finish runs on either cancel or end, and the zero transition keeps a window
                // animation from playing after the slide.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        enterAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the management page closes this page too, returning RESULT_OK with a
        // null ending and no option position.
        if (requestCode == REQUEST_CODE_MANAGEMENT && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // The cast selects the Serializable overload of putExtra, since a bare null would be
            // an ambiguous call.
            intent.putExtra("DataNovelEnding", (Serializable) null);
            NovelEndingSettingActivity.this.setResult(RESULT_OK, intent);
            NovelEndingSettingActivity.this.finish();
        }
    }
}
