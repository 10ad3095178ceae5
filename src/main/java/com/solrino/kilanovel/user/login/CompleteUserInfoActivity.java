/*
 * Lets a newly logged-in user fill in avatar, nickname, gender and birthday before entering the
 * app, prefilling whatever the stored login data already holds. onCreateExecute binds the views,
 * prefills them from LoginInfoManager and only then attaches listeners. The user's choices are
 * kept in fields (imageUri, uploadedImageUrl, selectedGender, selectedBirthday) and in the text of
 * the on-screen views. The submit button handed to the presenter is enabled only while nickname,
 * gender and birthday text are all non-empty. Presenter and upload callbacks (showUploading,
 * resetUpload, imageUploadOSSCallBack) then close the flow, show the error line or record the
 * avatar URL.
 */
package com.solrino.kilanovel.user.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.tracking.AnalyticsHelper;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.login.model.CaptchaState;
import com.solrino.kilanovel.user.profile.ImageUploadView;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelDatePicker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.youth.PersonConstants;
import com.solrino.person.edit.util.BirthdayParser;

import java.util.Calendar;
import java.util.HashMap;

/**
 * remark 完善用户信息
 */
public class CompleteUserInfoActivity extends BasePhotoMVPActivity<CompleteUserInfoPresenter>
        implements View.OnClickListener, ImageUploadView {

    public static final String TAG = "CompleteUserInfoActivity";
    public static final String ANALYTICS_PAGE_ID = "Android_CompleteUserInfoActivity";
    private View userHeadView;
    private ImageView headImageView;
    private EditText nickNameEdit;
    private LinearLayout sexLayout;
    private TextView sexText;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private TextView errorMsgText;
    private Button enterAppButton;
    private boolean isThirdPartyLogin = false;
    private boolean noThirdPartyLogin = false;
    /**
     * 昵称是否有输入
     */
    private boolean hasNickName = false;

    private DataLogin dataLogin;
    private LoadingDialog loadingDialog = null;

    /**
     * 选择头像url
     */
    private Uri imageUri;
    /**
     * 上传头像得到的url
     */
    private String uploadedImageUrl;
    /**
     * 选中的性别
     */
    private int selectedGender;
    /**
     * Date string from the wheel picker, updated on every wheel selection; it is copied into
     * birthdayText only when the dialog's confirm button is tapped.
     */
    private String selectedBirthday;
    /**
     * Today's year, month and day, captured once in initConfig; currentYear sets the picker's
     * upper year bound.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private float pickerTextSize;
    private BottomSheetDialog birthdayDialog;
    private int errorTopMargin;
    private View errorDivider;
    private RelativeLayout contentLayout;
    /**
     * False until the first onResume completes, so the content fade-in plays only on the first
     * resume and not on later returns to this screen.
     */
    private boolean isFirstResume;
    private ImageView backButton;
    private String thirdNickname;
    private int normalTopMargin;
    /**
     * Alpha animators cached by view id, so the head image and submit button each reuse one
     * animator instead of creating a new one on every fade.
     */
    private SparseArray<ObjectAnimator> animators = new SparseArray<>();

    /**
     * 启动完善用户信息页面
     *
     * @param sourcePageId 来源页面id
     */
    public static void launch(Activity context, String sourcePageId) {
        // A null context is silently ignored; otherwise the source page id travels in the
        // "key_source_page" extra, and overridePendingTransition(0, 0) suppresses the transition
        // animation.
        if (context != null) {
            Intent intent = new Intent(context, CompleteUserInfoActivity.class);
            intent.putExtra("key_source_page", sourcePageId);
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        // The order matters: the views must be bound before initConfig fills them, and the
        // nickname watcher is attached only afterwards. This way the prefilled nickname set in
        // updateView does not run the watcher.
        bindViews();
        initConfig();
        setListeners();

    }

    private void bindViews() {
        userHeadView = findViewById(R.id.view_user_head);
        headImageView = findViewById(R.id.iv_user_head);
        nickNameEdit = findViewById(R.id.et_input_nick_name);
        sexLayout = findViewById(R.id.rl_user_sex);
        sexText = findViewById(R.id.tv_input_sex);
        birthdayLayout = findViewById(R.id.rl_user_birthday);
        birthdayText = findViewById(R.id.tv_input_birthday);
        errorMsgText = findViewById(R.id.tv_error_msg);
        enterAppButton = findViewById(R.id.btn_enter_app);
        errorDivider = findViewById(R.id.view_err_div);
        contentLayout = findViewById(R.id.rl_content_view);
        backButton = findViewById(R.id.iv_back);
    }

    private void initConfig() {
        updateView();
        updateSubmitButton();
        // Sets the inherited mRatio field to 1.0f.
        this.mRatio = 1.0f;
        // Converts the picker text size (30sp) and the error divider's top margin (5dp) to pixels
        // once, for later use.
        pickerTextSize = DensityUtils.spToPx(CompleteUserInfoActivity.this, 30);
        errorTopMargin = DensityUtils.dpToPx(CompleteUserInfoActivity.this, 5);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private void setListeners() {
        headImageView.setOnClickListener(this);
        userHeadView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        enterAppButton.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(nickNameWatcher);
        backButton.setOnClickListener(this);
    }

    /**
     * 判断是否是第三方登录 显示用户信息
     */
    private void updateView() {
        dataLogin = LoginInfoManager.getInstance().getLoginData();
        // A non-null login whose source is not 0 is treated as a third-party login; anything else
        // takes the default branch below.
        if (dataLogin != null && dataLogin.getSource() != 0) {
            Logger.debug(TAG, "updateView: is third party login, dataLogin: " + dataLogin.toString());
            isThirdPartyLogin = true;
            // For the avatar, the account's own portrait URL wins and the third-party portrait is
            // the fallback; with neither, the placeholder view is shown instead of the image view.
            if (!TextUtils.isEmpty(dataLogin.getHeadPortraitUrl())) {
                headImageView.setVisibility(View.VISIBLE);
                userHeadView.setVisibility(View.GONE);
                ImageLoader.loadImage(dataLogin.getHeadPortraitUrl(), headImageView);
            } else {
                if (!TextUtils.isEmpty(dataLogin.getThirdHeadPortraitUrl())) {
                    headImageView.setVisibility(View.VISIBLE);
                    userHeadView.setVisibility(View.GONE);
                    ImageLoader.loadImage(dataLogin.getThirdHeadPortraitUrl(), headImageView);
                } else {
                    headImageView.setVisibility(View.GONE);
                    userHeadView.setVisibility(View.VISIBLE);
                }

            }
            // When the server reports the nickname as taken, the error line is shown and the
            // button is greyed out and disabled.
            if (dataLogin.isNickNameExist()) {
                errorMsgText.setVisibility(View.VISIBLE);
                updateErrorMargin();
                enterAppButton.setEnabled(false);
                enterAppButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                enterAppButton.setTextColor(getResources().getColor(R.color.color_hint_white));
            }
            // Prefers the account nickname over the third-party nickname. The third-party nickname
            // is kept separately so that afterTextChanged can refuse it unchanged.
            if (!TextUtils.isEmpty(dataLogin.getNickname())) {
                nickNameEdit.setText(dataLogin.getNickname());
            } else if (!TextUtils.isEmpty(dataLogin.getThirdNickname())) {
                nickNameEdit.setText(dataLogin.getThirdNickname());
            }
            thirdNickname = dataLogin.getThirdNickname();
            // Moves the cursor to the end of the prefilled nickname.
            nickNameEdit.setSelection(nickNameEdit.getText().length());
            // Any gender value other than taskModeFirst, including an unset one, falls back to
            // female (taskModeSecond), so sexText is never left empty here.
            if (dataLogin.getGender() == PersonConstants.taskModeFirst) {
                sexText.setText(getString(R.string.male));
                selectedGender = PersonConstants.taskModeFirst;
            } else if (dataLogin.getGender() == PersonConstants.taskModeSecond) {
                sexText.setText(getString(R.string.female));
                selectedGender = PersonConstants.taskModeSecond;
            } else {
                sexText.setText(getString(R.string.female));
                selectedGender = PersonConstants.taskModeSecond;
            }
            if (!TextUtils.isEmpty(dataLogin.getBirthday())) {
                birthdayText.setText(dataLogin.getBirthday());
            }
        } else {
            Logger.debug(TAG, "updateView: not is third party login");
            hideErrorMsg();
            // With no third-party data, only the gender default is set; nickname and birthday
            // start empty, so the submit button stays disabled until both are filled.
            noThirdPartyLogin = true;
            sexText.setText(getString(R.string.female));
            selectedGender = PersonConstants.taskModeSecond;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                ClickTracker.resetLoggingOut();
                ClickTracker.logout(ANALYTICS_PAGE_ID);
                trackBackToLogin();
                break;
            case R.id.view_user_head:
                prepareImageUriAndShowChoiceDialog();
                trackPictureClick();
                break;
            case R.id.iv_user_head:
                // The image view also receives clicks, but it opens the picker only while it is
                // visible.
                if (headImageView.getVisibility() == View.VISIBLE) {
                    prepareImageUriAndShowChoiceDialog();
                    trackPictureClick();
                }
                break;
            case R.id.rl_user_sex:
                showGenderDialog();
                break;
            case R.id.rl_user_birthday:
                showBirthdayDialog();
                break;
            case R.id.btn_enter_app:
                // 出生日期
                String userBirthday = birthdayText.getText().toString();
                Logger.debug(TAG, "mImageUri: " + imageUri + " mCurrentChooseImageUriOssUrl: "
                        + " mEtUserName.getText().toString(): " + nickNameEdit.getText().toString()
                        + "" + selectedGender + " userBirthday: " + userBirthday);
                // uploadedImageUrl may still be null if the upload has not reported back; the
                // presenter receives both the local Uri and that URL.
                getPresenter().submitUserInfo(imageUri, uploadedImageUrl, nickNameEdit.getText().toString(), selectedGender, userBirthday);
                break;
            default:
                break;
        }

    }


    /**
     * 选择性别dialog
     */
    private void showGenderDialog() {
        BottomSheetDialog genderDialog = new BottomSheetDialog(CompleteUserInfoActivity.this);
        setDialogBottomStyle(genderDialog);
        // Items are passed in the order male, then female. The click handler below treats the
        // clicked view's id as the item index, so 0 means male and 1 means female.
        genderDialog.setContentGravity(0)
                .setTitleText(getString(R.string.choose_gender))
                .setItems(new CharSequence[]{getString(R.string.male), getString(R.string.female)}, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        genderDialog.dismiss();
                        switch (v.getId()) {
                            case 0:
                                sexText.setText(getString(R.string.male));
                                selectedGender = PersonConstants.taskModeFirst;
                                updateSubmitButton();
                                break;
                            case 1:
                                sexText.setText(getString(R.string.female));
                                selectedGender = PersonConstants.taskModeSecond;
                                updateSubmitButton();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderDialog.dismiss();
                    }
                })
                .showDialog(true);
    }

    private void showBirthdayDialog() {
        // The birthday dialog is built once and cached. Reopening it keeps the wheel where the
        // user left it, and initBirthdayPicker runs only on the first build.
        if (birthdayDialog == null) {
            birthdayDialog = new BottomSheetDialog(CompleteUserInfoActivity.this);
            setDialogBottomStyle(birthdayDialog);
            View view = LayoutInflater.from(CompleteUserInfoActivity.this).inflate(R.layout.dialog_user_birthday_picker, null);
            view.findViewById(R.id.tv_dialog_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    birthdayText.setText(selectedBirthday);
                    updateSubmitButton();
                    birthdayDialog.dismiss();
                }
            });
            WheelDatePicker wheelDatePicker = view.findViewById(R.id.wdp_birthday);
            wheelDatePicker.setTextSize((int) pickerTextSize);
            wheelDatePicker.setTextColor(getResources().getColor(R.color.color_27292B));
            wheelDatePicker.setLabelTextSize(22);
            wheelDatePicker.setLabelColor(getResources().getColor(R.color.color_989A9B));
            // Limits selectable years to 1970 through fifteen years before the current year.
            wheelDatePicker.setYearRange(1970, currentYear - 15);
            // 出生日期显示逻辑 优先取用户选择的生日
            initBirthdayPicker(wheelDatePicker);
            wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolling(float oldValue, float newValue) {

                }

                @Override
                public void onWheelSelected(int position, String data) {
                    selectedBirthday = data;
                }

                @Override
                public void onWheelScrollStateChanged(int position) {

                }
            });
            // Replaces the sheet's default content with the inflated picker layout; tapping
            // outside cancels without committing.
            birthdayDialog.clearContent();
            birthdayDialog.setCustomView(view);
            birthdayDialog.setCanceledOnTouchOutside(true);
        }
        birthdayDialog.show();
    }

    /**
     * 初始化时间选择器
     */
    private void initBirthdayPicker(WheelDatePicker wheelDatePicker) {
        // Default wheel position of 1999-01-01, used when there is no prior choice, no stored
        // birthday, or a year outside the allowed range.
        int year = 1999;
        int month = 1;
        int day = 1;
        if (!TextUtils.isEmpty(selectedBirthday)) {
            // A birthday the user picked earlier is split on "-", while the stored login birthday
            // goes through parseDate with an empty separator. Both calls yield [year, month, day].
            int[] currentBirthday = BirthdayParser.splitDate(selectedBirthday, "-");
            year = currentBirthday[0];
            month = currentBirthday[1];
            day = currentBirthday[2];
            Logger.debug(TAG, "initUserBirthday: user select birthday is not null ,  mUserSelectBirthday: " + selectedBirthday
                    + " year: " + year + " month: " + month + " day: " + day);
        } else if (dataLogin != null && !TextUtils.isEmpty(dataLogin.getBirthday())) {
            String userBirthday = dataLogin.getBirthday();
            int[] currentBirthday = BirthdayParser.parseDate(userBirthday, "");
            year = currentBirthday[0];
            month = currentBirthday[1];
            day = currentBirthday[2];
            Logger.debug(TAG, "initUserBirthday: user select birthday is null and dataLogin is not null ,  userBirthday: "
                    + userBirthday + " year: " + year + " month: " + month + " day: " + day);
        }
        // Resets dates too recent for the range: with the current year Y, any year after Y-15
        // falls back to the default date.
        if (year > currentYear - 15) {
            year = 1999;
            month = 1;
            day = 1;
        }
        Logger.debug(TAG, "initUserBirthday:  year: " + year + " month: " + month + " day: " + day);
        wheelDatePicker.setCurrentDate(year, month, day);
        // Seeds selectedBirthday from the wheel so that confirming without scrolling still commits
        // the date shown.
        selectedBirthday = wheelDatePicker.getDate();
    }

    private void setDialogBottomStyle(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        // Without a window there is nothing to position, so the dialog keeps its default
        // placement.
        if (dialogWindow == null) {
            return;
        }
        //设置位置
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        //设置x,y坐标。
        layoutParams.x = 0;
        // Uses bottom gravity plus a y offset equal to the screen height to anchor the sheet to
        // the bottom edge, then applies the slide animation style.
        layoutParams.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        layoutParams.gravity = Gravity.BOTTOM; // 新位置
        dialogWindow.setAttributes(layoutParams); //设置生效

        //设置动画
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
    }

    private void showKeyboard() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 350);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        // The Uri comes from imageCallBack, which sets it before calling this method.
        ImageLoader.loadImageWithListener(imageUri.toString(), headImageView, new ImageLoadCallback() {
            @Override
            public boolean onLoadFailed(Exception e) {
                // On failure, switches back to the placeholder view so the user can tap again;
                // returning true reports the event as handled.
                headImageView.setVisibility(View.GONE);
                userHeadView.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onLoadSuccess(Object resource) {
                // On success, shows the image and fades it in over 500ms with the cached animator,
                // then hides the placeholder.
                headImageView.setVisibility(View.VISIBLE);
                ObjectAnimator logoAnimator = animators.get(headImageView.getId());
                if (logoAnimator != null) {
                    logoAnimator.start();
                } else {
                    logoAnimator = ObjectAnimator.ofFloat(headImageView, "alpha", 0, 1.0f);
                    logoAnimator.setDuration(500);
                    logoAnimator.start();
                    animators.put(headImageView.getId(), logoAnimator);
                }
                userHeadView.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void hideErrorMsg() {
        errorMsgText.setVisibility(View.GONE);
        updateErrorMargin();
    }

    /**
     * 底部提交按钮改变状态
     */
    private void updateSubmitButton() {
        // 昵称非空、性别非空、出生日期非空
        if (TextUtils.isEmpty(nickNameEdit.getText().toString())
                || TextUtils.isEmpty(sexText.getText().toString())
                || TextUtils.isEmpty(birthdayText.getText().toString())) {
            enterAppButton.setEnabled(false);
            enterAppButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_user_info_btn_bg));
            enterAppButton.setTextColor(getResources().getColor(R.color.color_hint_white));
        } else {
            // Every call that lands in the enabled state replays the 500ms fade-in on the button,
            // even if it was already enabled.
            enterAppButton.setEnabled(true);
            enterAppButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_drawable_pressed_pink_btn));
            enterAppButton.setTextColor(getResources().getColor(R.color.color_white));
            ObjectAnimator alphaAnimator = animators.get(enterAppButton.getId());
            if (alphaAnimator != null) {
                alphaAnimator.start();
            } else {
                alphaAnimator = ObjectAnimator.ofFloat(enterAppButton, "alpha", 0, 1.0f);
                alphaAnimator.setDuration(500);
                alphaAnimator.start();
                animators.put(enterAppButton.getId(), alphaAnimator);
            }
        }
    }

    @Override
    public void showUploading() {
        // Dismisses the loading dialog, shows the nickname success toast only for the third-party
        // path, opens the main screen on tab 0 and reports the register events.
        hideUploading();
        if (!noThirdPartyLogin) {
            ToastUtils.show(getResources().getString(R.string.nickname_modify_success));
        }
        MainActivity.launchTab(this, false, 0);
        StatisticsUtils.onEvent(CompleteUserInfoActivity.this, "h_register_0");
        AnalyticsHelper.registerAccount(String.valueOf(LoginInfoManager.getInstance().getUid()));
    }

    @Override
    public void onUploadInfo(DataUploadInfo info) {
        // Stores upload info in the inherited mDataUploadInfo field; getUploadInfo returns that
        // same field.
        this.mDataUploadInfo = info;
    }

    @Override
    public DataUploadInfo getUploadInfo() {
        return mDataUploadInfo;
    }

    @Override
    public void showUploadedUrl(String url) {
        dismissWaitingDialogIfShowing();
        showToast(url);
        updateErrorMargin();
        StatisticsUtils.onEvent(CompleteUserInfoActivity.this, "h_register_1");
    }

    /**
     * The divider below the error line gets errorTopMargin while the error text is visible and
     * normalTopMargin otherwise. Call it after every change to the error text's visibility.
     */
    private void updateErrorMargin() {
        if (errorMsgText.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorDivider.getLayoutParams();
            params.topMargin = errorTopMargin;
            errorDivider.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorDivider.getLayoutParams();
            params.topMargin = normalTopMargin;
            errorDivider.setLayoutParams(params);
        }
    }

    @Override
    public void onUploadFailed(String message) {
        // Reports an upload failure by showing its message in the loading dialog.
        showLoadingWithMessage(message);
    }

    protected void showLoadingWithMessage(String message) {
        // The dialog is created lazily and shown only while the activity is neither finishing nor
        // dead, which avoids showing it on a destroyed window.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (ActivityOrientationUtils.isActivityAlive(this)) {
                loadingDialog.showMessage(message);
            }
        }
    }

    @Override
    public void hideUploading() {
        // Dismisses the dialog and drops the reference, so the next showLoadingWithMessage creates
        // a new one.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CompleteUserInfoPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void backToHome() {

    }

    @Override
    public void imageCallBack(Uri uri) {
        // The Uri is previewed and upload is started, then any previously uploaded URL is cleared.
        // Submit thus never pairs a new local image with the URL of an older one.
        imageUri = uri;
        loadHeadImage();
        uploadImageToOSS(imageUri);
        uploadedImageUrl = null;
        trackPictureSubmit(imageUri.toString());
    }

    @Override
    public void imageUploadOSSCallBack(int requestCode, String imagePath, String url, String fileName) {
        // An upload result is accepted only for request code 2 and only when its path matches the
        // current image, so a late result for an earlier pick is ignored.
        if (requestCode == 2 && imageUri.toString().equals(imagePath)) {
            uploadedImageUrl = url;
        }
    }

    @Override
    public int getImageUploadType() {
        return 1;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {

        } else {
            // Fades the whole content area in over 1200ms.
            playContentFadeIn();
        }
        isFirstResume = true;
        trackPageShow();
    }

    @Override
    public void onBackPressed() {
        trackBackToLogin();
        ClickTracker.resetLoggingOut();
        ClickTracker.logout(ANALYTICS_PAGE_ID);
    }

    private void playContentFadeIn() {
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1.0f);
        contentAlpha.setDuration(1200);
        contentAlpha.start();
    }

    @Override
    public void resetUpload() {
        errorMsgText.setVisibility(View.VISIBLE);
        updateErrorMargin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result with no data is reported as picture submission "nopicture".
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            trackPictureSubmit("nopicture");
        }
    }

    @Override
    public String getCurrentPageId() {
        return "newuser_submit_info";
    }

    /**
     * 点击头像
     */
    private void trackPictureClick() {
        AnalyticsManager.getInstance().builder("register", "click_picture")
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .report();
    }

    /**
     * 提交头像
     *
     * @param pictureUrl 图片地址
     */
    private void trackPictureSubmit(String pictureUrl) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("user_picture", pictureUrl);
        AnalyticsManager.getInstance().builder("register", "submit_picture")
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setDataMap(dataMap)
                .report();
    }

    public void trackBackToLogin() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("nickname", nickNameEdit.getText().toString());
        // The avatar is reported as "nopicture" unless an upload URL has been recorded; gender and
        // birthday go into the separate extent map.
        dataMap.put("user_picture", TextUtils.isEmpty(uploadedImageUrl) ? "nopicture" : uploadedImageUrl);
        HashMap<String, String> extentMap = new HashMap<>();
        extentMap.put("gender", String.valueOf(selectedGender));
        extentMap.put("birthday", birthdayText.getText().toString());
        AnalyticsManager.getInstance().builder("register", "back_to_login")
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setDataMap(dataMap)
                .setExtentMap(extentMap)
                .report();
    }

    /**
     * 关闭完善资料
     *
     * @param captcha
     */
    public void onEventMainThread(CaptchaState captcha) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 曝光
     */
    private void trackPageShow() {
        AnalyticsManager.getInstance().builder("register", "newuser_submit_info_show")
                .setEventType("7")
                .setCurrentPageId(getCurrentPageId())
                .report();
    }

    private TextWatcher nickNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the "nickname taken" error line.
            hideErrorMsg();
            String stringNickName = s.toString().trim();
            Logger.debug("text", "length=" + stringNickName.length());
            if (stringNickName.length() > 0) {
                hasNickName = true;
            } else {
                hasNickName = false;
            }

            // Walks the trimmed name character by character. Once the count passes 15, it writes
            // back a prefix of the name and keeps the cursor at the end; that setText calls this
            // watcher again.
            Editable editable = nickNameEdit.getText();
            int len = 0;
            for (int i = 0; i < stringNickName.length(); i++) {
                char c = stringNickName.charAt(i);

                len++;
                if (len > 15) {
                    String newText = stringNickName.substring(0, i);
                    nickNameEdit.setText(newText);
                }
                editable = nickNameEdit.getText();
                Selection.setSelection(editable, editable.length());
            }
            // Recomputes the button state after any truncation.
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged has already updated the button. A nickname identical to the
            // third-party nickname is greyed out and disabled again, overriding that update.
            if (!TextUtils.isEmpty(thirdNickname)) {
                if (nickNameEdit.getText().toString().equals(thirdNickname)) {
                    enterAppButton.setEnabled(false);
                    enterAppButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_user_info_btn_bg));
                    enterAppButton.setTextColor(getResources().getColor(R.color.color_hint_white));
                }
            }
        }
    };
}
