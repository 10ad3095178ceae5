/*
 * Runs a two-step password setup: first the user proves a phone number with an SMS code, then
 * types a new password twice. startWithTitle opens it with an editable phone field and a
 * selectable area code, while startWithPhoneAndRelogin passes a fixed phone, uid and area code and
 * locks the phone field. Text listeners recompute the enabled state of the SMS, next and confirm
 * buttons from input lengths, and copy valid phone and code into fields that onClick later reads.
 * The presenter does the requests and answers through the SettingsView callbacks. showUserId swaps
 * to the password step, showAvatar stores the token later sent with setPassword, and clearCache
 * shows the success dialog. Area code changes arrive as AreaCodeEvent.
 */
package com.solrino.kilanovel.user.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.bridge.UserInfoBridge;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.SelectAreaCodeActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.PinEntryEditText;
import com.solrino.library.utils.CryptoUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.ClearEditText;
import com.solrino.library.view.TitleBar;

/**
 * Description 设置密码
 */
public class SettingPasswordActivity extends BaseMVPActivity<SettingPasswordPresenter> implements View.OnClickListener, SettingsView {
    private static final java.lang.String TAG = "SettingPasswordActivity";
    // 密码
    private String password;
    // 确认密码
    private String passwordConfirm;
    // 手机号码
    private String phone;
    // 验证码
    private String verifyCode;
    /** 输入验证码字符长度 */
    private static final int PIN_LENGTH = 4;
    /**
     * Intent extra keys written by the static start methods and read back in initDataFromIntent;
     * KEY_NOT_MODIFY_AREA_CODE carries the area code used in fixed-phone mode.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_CAN_MODIFY_PHONE = "key_can_modify_phone";
    private static final String KEY_PHONE = "key_phone";
    private static final String KEY_UID = "key_uid";
    private static final String KEY_NOT_MODIFY_AREA_CODE = "key_not_modify_area_code";
    /**
     * Account id taken from the intent in fixed-phone mode and replaced by showUserId after the
     * code check; it is passed to sendSmsCodeByUid, checkVerifyCode and setPassword, and stays 0
     * if neither sets it.
     */
    private long uid;
    /**
     * Picks the branch used in initDataFromIntent, onClick and sendSmsClick: true means the user
     * types the phone, false means phone and uid come from the intent.
     */
    private boolean canModifyPhone;
    /**
     * True whenever the phone field holds at least one character; it is read only by the focus
     * listener to decide whether to show the clear icon.
     */
    private boolean phoneValid;
    // 服务端的标识
    private String verifyToken;
    /** 区号 */
    private int areaCode = 86;
    /**
     * Extra holding the re-login flag given to startWithPhoneAndRelogin; startWithPhone always
     * passes true.
     */
    private static final String KEY_IS_NEED_RE_LOGIN = "is_need_re_login";

    /**
     * Makes the PIN reveal animation run once, so later taps on the SMS button do not slide the
     * PIN area down again.
     */
    private boolean pinShown; // pin 输入框是否已经显示
    /**
     * Second step, shown by showUserId, which also hides checkPhoneLayout, the first step.
     */
    private View settingPasswordLayout;
    private ClearEditText passwordEditText;
    private ClearEditText passwordConfirmEditText;
    private View checkPhoneLayout;
    /** 发送验证码 loading view */
    private ProgressBar smsProgressBar;
    private TextView getSmsButton;
    private View emsLayout;
    private PinEntryEditText pinEntryEditText;
    private TextView emsErrorText;
    private TextView nextCheckPhoneButton;
    private ClearEditText phoneEditText;
    private TextView confirmPasswordButton;
    private TitleBar titleBar;
    private TextView areaCodeText;

    /**
     * Delegates to the protected newPresenter, so a subclass can supply a different presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 可修改手机号的方式跳转
     *
     * @param context
     * @param title
     */
    public static void startWithTitle(Context context, String title) {
        // No area code extra is written, so the activity keeps its default of 86 and the
        // eleven-digit rules apply until the user picks another code.
        Intent intent = new Intent(context, SettingPasswordActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CAN_MODIFY_PHONE, true);
        context.startActivity(intent);
    }

    /**
     * 通过手机号码跳转
     *
     * @param context
     * @param title
     * @param phone
     */
    public static void startWithPhone(Context context, String title, String phone, long uid, int areaCode) {
       // Same as startWithPhoneAndRelogin with the re-login flag fixed to true.
       startWithPhoneAndRelogin(context, title, phone, uid, areaCode, true);
    }


    /**
     * 通过手机号码跳转
     *
     * @param context
     * @param title
     * @param phone
     */
    public static void startWithPhoneAndRelogin(Context context, String title, String phone, long uid, int areaCode, boolean isNeedRelogin) {
        // Fixed-phone mode: the phone cannot be edited and uid plus area code travel with the
        // intent.
        Intent intent = new Intent(context, SettingPasswordActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_CAN_MODIFY_PHONE, false);
        intent.putExtra(KEY_NOT_MODIFY_AREA_CODE, areaCode);
        intent.putExtra(KEY_IS_NEED_RE_LOGIN, isNeedRelogin);
        context.startActivity(intent);
    }


    /**
     * 通过 Activity 传递的 Intent 参数数据。
     *
     * @param savedInstanceState Activity onSaveInstanceState 时 Bundle 保存的数据。
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews must run first because initDataFromIntent writes into the views; listeners are
        // attached last, so the prefilled phone text is set before the phone callback is
        // registered.
        setContentView(R.layout.activity_setting_password);
        initViews();
        initDataFromIntent();
        initListeners();
    }


    private void initDataFromIntent() {
        Intent intent = getIntent();
        // With no intent the defaults stay: canModifyPhone false, area code 86, and the views
        // unchanged.
        if (intent != null) {
            titleBar.setTiteTextView(intent.getStringExtra(KEY_TITLE));
            canModifyPhone = intent.getBooleanExtra(KEY_CAN_MODIFY_PHONE,false);
            if (!canModifyPhone) {
                // A missing area code extra gives 0, which is not 86, so the 7 to 15 length rules
                // are used.
                areaCode = intent.getIntExtra(KEY_NOT_MODIFY_AREA_CODE, 0);
                uid = intent.getLongExtra(KEY_UID, 0);
                String phone = intent.getStringExtra(KEY_PHONE);
                if (!TextUtils.isEmpty(phone)) {
                    phoneEditText.setText(phone);
                }
                // Turning off both focus flags and the clear icon keeps the user from editing the
                // passed-in phone.
                phoneEditText.setFocusable(false);
                phoneEditText.setClearIconVisible(false);
                phoneEditText.setFocusableInTouchMode(false);
                // Checks the passed-in phone directly; for example an eleven-character phone with
                // area code 86 enables the SMS button at once.
                updateGetSmsButton(phone);
                areaCodeText.setEnabled(false);
                areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));

            } else {
                phoneEditText.setFocusable(true);
                phoneEditText.setFocusableInTouchMode(true);
                updateGetSmsButton("");
                areaCodeText.setEnabled(true);
                areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
                // The length filter is only set in editable mode; fixed mode has no filter because
                // the field is locked.
                updateLengthFilter();
            }
        }

    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_setting_password);
        checkPhoneLayout = findViewById(R.id.layout_check_phone);
        emsLayout = findViewById(R.id.ll_ems_layout);
        emsErrorText = (TextView) findViewById(R.id.tv_ems_input_error);
        phoneEditText = (ClearEditText) findViewById(R.id.cet_login_phone);
        smsProgressBar = (ProgressBar) findViewById(R.id.pb_get_sms_loading);
        getSmsButton = (TextView) findViewById(R.id.tv_get_sms);
        pinEntryEditText = (PinEntryEditText) findViewById(R.id.peet_check_phone);
        nextCheckPhoneButton = (TextView) findViewById(R.id.tv_next_check_phone);
        settingPasswordLayout = findViewById(R.id.layout_setting_password);
        passwordEditText = (ClearEditText) findViewById(R.id.et_input_password);
        passwordConfirmEditText = (ClearEditText) findViewById(R.id.et_input_password_temp);
        confirmPasswordButton = (TextView) findViewById(R.id.tv_confirm_setting_password);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
    }

    private void initListeners() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSmsButton.setOnClickListener(this);
        nextCheckPhoneButton.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);

        // Only gaining focus is handled: the clear icon follows phoneValid, so an empty field
        // shows none.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 手机号获焦，有内容时显示清除图标
                    if (phoneValid) {
                        phoneEditText.setClearIconVisible(true);
                    } else {
                        phoneEditText.setClearIconVisible(false);
                    }
                }
            }
        });
        phoneEditText.setCallBack(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence mobile, int start, int before, int count) {
                // 输入正文改变错误信息提示隐藏
                emsErrorText.setVisibility(View.GONE);
                // Any edit also hides the code error text shown by showCacheSize.
                phoneValid = mobile.toString().length() > 0;
                if (isChinaAreaCode()) {
                    //默认中国区 限制输入框 11位长度
                    if (mobile.toString().length() > 11) {
                        phoneEditText.getEditableText().insert(0, mobile.subSequence(0, 11));
                    }

                    if (mobile.toString().length() == 11) {
                        // The clear icon is switched on at exactly eleven characters but not
                        // switched off here when the length drops.
                        phoneEditText.setClearIconVisible(true);
                    }
                } else {
                    if (mobile.toString().length() > 15) {
                        phoneEditText.getEditableText().insert(0, mobile.subSequence(0, 15));
                    }
                    if (mobile.toString().length() >= 7 && mobile.toString().length() <= 15) {
                        phoneEditText.setClearIconVisible(true);
                    }
                }
                String phone = phoneEditText.getText().toString();
                // Any phone edit clears the presenter's countdown-stopped flag that hideLoading or
                // an area code change may have set.
                if (getPresenter().isCountdownStopped()) {
                    getPresenter().setCountdownStopped(false);
                }
                String code = pinEntryEditText.getText().toString();
                // Both buttons are recomputed from the current phone and the PIN text, so editing
                // the phone after entering a code can enable or disable the next step.
                updateGetSmsButton(phone);
                updateNextButton(phone, code);
            }

            @Override
            public void beforeTextChanged(CharSequence mobile, int start, int count, int after) {
            }
        });
        // 组件的 pin 码输入
        pinEntryEditText.setOnPinEnteredListener(new PinEntryEditText.PinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // listener for PIN entered via keyboard
                String phone = phoneEditText.getText().toString();
                // Recomputes the next button from the finished PIN; this, the phone callback and
                // the area code event are the only places where the code reaches updateNextButton.
                String code = str.toString();
                updateNextButton(phone, code);

            }
        });
        confirmPasswordButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cached in the field because updateConfirmButton and passwordsMatch read it, not
                // the view.
                password = passwordEditText.getText().toString();
                passwordEditText.setClearIconVisible(password.length() > 0);
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordConfirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordConfirm = passwordConfirmEditText.getText().toString();
                passwordConfirmEditText.setClearIconVisible(passwordConfirm.length() > 0);
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 更新下面的确认按钮 1、密码输入框为空或者字数小于6位硬性不给点击 。2、确认密码输入框为空或者字数小于6位硬性不给点击 。
    private void updateConfirmButton() {
        // Enables the button only when both passwords are set and each has at least six
        // characters; whether they match is checked on click. For example "abc123" and "abc124"
        // enable the button, and the click then shows the mismatch toast.
        if (password == null) {
            confirmPasswordButton.setEnabled(false);
            return;
        }


        if (passwordConfirm == null) {
            confirmPasswordButton.setEnabled(false);
            return;
        }
        if (password.length() == 0 || passwordConfirm.length() == 0) {
            confirmPasswordButton.setEnabled(false);
            return;
        }

        if (password.length() >= 6 && passwordConfirm.length() >= 6) {
            confirmPasswordButton.setEnabled(true);
            return;
        }
        confirmPasswordButton.setEnabled(false);
    }

    /**
     * 根据手机号长度更新获取验证码按钮状态，首尾空格不计
     *
     * @param phone
     */
    private void updateGetSmsButton(String phone) {
        // Length is measured after trimming, so eleven digits with a trailing space still count as
        // eleven for area code 86; for other codes 7 to 15 characters are accepted.
        if (TextUtils.isEmpty(phone)) {
            setGetSmsEnabled(false);
        } else {
            if (isChinaAreaCode()) {
                if (phone.trim().length() == 11) {
                    setGetSmsEnabled(true);
                } else {
                    setGetSmsEnabled(false);
                }
            } else {
                if (phone.trim().length() >= 7 && phone.trim().length() <= 15) {
                    setGetSmsEnabled(true);
                } else {
                    setGetSmsEnabled(false);
                }
            }
        }
    }

    /**
     * 下面下一步按钮控制逻辑
     * @param phone
     * @param code
     */
    private void updateNextButton(String phone, String code) {
        // 验证码输入不为空，且输入4位时才启用确认按钮
        if (TextUtils.isEmpty(code) || code.length() != PIN_LENGTH || TextUtils.isEmpty(phone)) {
            // On any invalid input phone and verifyCode are reset to empty, so the next-step click
            // never works with stale values.
            nextCheckPhoneButton.setEnabled(false);
            // 无效内容则将 phone 和 code 重置，以便之后不进行误操作
            this.phone = "";
            this.verifyCode = "";
        } else {
            // Unlike updateGetSmsButton there is no trim here, so a space counts; ten digits plus
            // a space pass the eleven check for area code 86.
            if (isChinaAreaCode()) {
                if (phone.length() == 11) {
                    nextCheckPhoneButton.setEnabled(true);
                    this.phone = phone;
                    this.verifyCode = code;
                } else {
                    nextCheckPhoneButton.setEnabled(false);
                    this.phone = "";
                    this.verifyCode = "";
                }
            } else {
                if (phone.length() >= 7 && phone.length() <= 15) {
                    nextCheckPhoneButton.setEnabled(true);
                    this.phone = phone;
                    this.verifyCode = code;
                } else {
                    nextCheckPhoneButton.setEnabled(false);
                    this.phone = "";
                    this.verifyCode = "";
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:{
                SelectAreaCodeActivity.start(this);
            }
            break;
            case R.id.tv_confirm_setting_password: {// 密码设置
                // The match is checked only here, because updateConfirmButton checks just the
                // lengths.
                if (passwordsMatch()) {
                    String phone = null;
                    // The phone goes with the request only in editable mode; fixed mode passes
                    // null and relies on uid.
                    if(canModifyPhone){
                      phone = this.phone;
                    }
                    // Both passwords are encrypted; verifyToken is the value stored by showAvatar
                    // and is null if it was never called.
                    getPresenter().setPassword(encryptPassword(password),encryptPassword(passwordConfirm), uid,phone,verifyToken);
                } else {
                    showToast(getResources().getString(R.string.toast_password_not_match));
                }

            }
            break;
            case R.id.tv_get_sms: {// 获取验证码
                sendSmsClick();
            }
            break;
            case R.id.tv_next_check_phone: {// 下一步
                // 通过验证码校验手机号
                if(canModifyPhone){
                    // Editable mode checks network, phone length and code length first, then sends
                    // the encrypted phone with uid -1.
                    if (validateLoginInfo(phone, verifyCode)) {
                        getPresenter().checkVerifyCode(encryptPassword(phone),verifyCode,-1,String.valueOf(areaCode));
                    }
                }else{
                    // Fixed mode checks only that the code has at least four characters and sends
                    // an empty phone with the stored uid.
                    if( StringUtils.isEmpty(verifyCode) || verifyCode.length()<4){
                        Logger.log(TAG,"mCode： " + verifyCode);
                        showToast(AppManager.getInstance().getContext().getString(R.string.login_password_empty));
                        return;
                    }else{
                        getPresenter().checkVerifyCode("",verifyCode,uid,String.valueOf(areaCode));
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Null-safe equality; false until both password fields have been typed into.
     */
    private boolean passwordsMatch() {
        return (password != null && passwordConfirm != null && password.equals(passwordConfirm));
    }

    /**
     * Also used for the phone number in onClick. The key comes from the common configuration when
     * it is present and non-empty. Any exception is reported through CrashReport and the method
     * returns "", so callers never receive null.
     */
    private String encryptPassword(String password){
        String pwd = "";
        try {
            DataCommonConfiguration dataCommonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey = "";
            if (dataCommonConfiguration != null && !TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())){
                secretKey = dataCommonConfiguration.getSecretKey();
            }
            pwd = CryptoUtils.encrypt(password, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return pwd;
    }

    /**
     * 校验输入合法性 手机号+验证码
     *
     * @param phone    输入手机号
     * @param password 输入的验证码
     * @return 校验是否通过
     */
    private boolean validateLoginInfo(String phone, String password) {
        // Checks run in order: network, empty phone, length for the current area code, then the
        // code; the first failure shows a toast and returns false. The password parameter receives
        // the SMS code.
        if (!NetworkUtils2.isNetworkConnected(AppManager.getInstance().getContext())) {
            showToast(AppManager.getInstance().getContext().getString(R.string.publish_live_net_disconnect));
            return false;
        }
        if (StringUtils.isEmpty(phone)) {
            showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
            Logger.log(TAG, "validateLoginInfo： 校验登录信息错误，手机号为空");
            return false;
        }
        if (isChinaAreaCode()) {
            // 默认 中国区号 为 86
            if (phone.length() < 11) {
                showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                Logger.log(TAG, "validateLoginInfo： 校验登录信息错误，+86手机号不够11位");
                return false;
            }
        } else {
            if (phone.length() < 7) {
                showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                Logger.log(TAG, "validateLoginInfo： 校验登录信息错误，其他手机号不够7位");
                return false;
            }
            if (phone.length() > 15) {
                showToast(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                Logger.log(TAG, "validateLoginInfo： 校验登录信息错误，其他手机号大于15位");
                return false;
            }
        }

        // The code must have at least four characters, matching PIN_LENGTH.
        if (StringUtils.isEmpty(password) || password.length() < 4) {
            showToast(AppManager.getInstance().getContext().getString(R.string.login_password_empty));
            Logger.log(TAG, "");
            return false;
        }
        return true;
    }


    @NeedPermission(requestCode = 6)
    private void sendSmsClick() {
        Logger.log(TAG, "");
        // The error text is hidden before a new send, even when the network check below fails.
        emsErrorText.setVisibility(View.GONE);
        if (NetworkUtils2.isNetworkConnected(SettingPasswordActivity.this)) {
            StatisticsUtils.onEvent(SettingPasswordActivity.this, "click_verificationcode");
            //重置发送验证码按钮状态
            setGetSmsEnabled(false);
            // The SMS button is disabled before the request; it comes back through showStatusText,
            // an area code event, or the next phone edit that passes updateGetSmsButton.
            String phone = phoneEditText.getText().toString();
            // Fixed mode sends by uid without checking the phone length here.
            if(!canModifyPhone){
                getPresenter().sendSmsCodeByUid(uid,phone,String.valueOf(areaCode));
            }else{
                if (StringUtils.isEmpty(phone)) {
                    // toast提示一下 不能为空
                    showToast(getResources().getString(R.string.login_phone_empty));
                } else {
                    if (isChinaAreaCode()) {
                        if (phone.length() == 11) {
                            getPresenter().sendSmsCode(SettingPasswordActivity.this,phone,String.valueOf(areaCode));
                        } else {
                            // toast提示一下必须是一个11位的电话号码
                            showToast(getResources().getString(R.string.login_phone_empty));
                        }
                    } else {
                        if (phone.length() >= 7 && phone.length() <= 15) {
                            getPresenter().sendSmsCode(SettingPasswordActivity.this,phone,String.valueOf(areaCode));
                        } else {
                            // toast提示一下必须是7到15位的电话号码
                            showToast(getResources().getString(R.string.login_phone_empty));
                        }
                    }
                }
            }


        } else {
            Logger.log(TAG, "");
            showToast(getResources().getString(R.string.publish_live_net_disconnect));
        }
        // PIN 码的展示
        if (pinShown == false) {
            //显示输入验证码的动画
            showPinEntryAnimation();
            // This block lies outside the network check, so the PIN area is revealed and focused
            // even when no request was sent.
            pinShown = true;
        }
        pinEntryEditText.requestFocus();
        showKeyboardDelayed();
    }

    /**
     * 获取验证码的时候，显示输入验证码的动画
     */
    private void showPinEntryAnimation() {
        //弹出验证码输入框
        emsLayout.setVisibility(View.VISIBLE);
        pinEntryEditText.setVisibility(View.VISIBLE);
        // The ems layout slides down 66 dp while fading from 0 to 1 over 350 ms; the next button's
        // own 350 ms slide starts in the set's start callback, so both move together.
        ObjectAnimator pinMoveAnimator = ObjectAnimator.ofFloat(emsLayout, "translationY",
                0f, DensityUtils.dip2px(this, 66f));
        ObjectAnimator pinAlphaAnimator = ObjectAnimator.ofFloat(emsLayout, "alpha",
                0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(350);
        animatorSet.playTogether(pinAlphaAnimator, pinMoveAnimator);
        //确认按钮向下移动
        final ObjectAnimator confirmMoveAnimator = ObjectAnimator.ofFloat(nextCheckPhoneButton, "translationY",
                0f, DensityUtils.dip2px(this, 66f));
        confirmMoveAnimator.setDuration(350);
        confirmMoveAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                confirmMoveAnimator.start();
            }
        });
        animatorSet.start();

    }

    /**
     * 延时 350ms 切换软键盘
     */
    private void showKeyboardDelayed() {
        // The 350 ms delay matches the reveal animation. toggleSoftInput switches the keyboard's
        // state, so if it is already open this call hides it.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取输入法管理器
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    //键盘弹起与隐藏
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 350);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the text given by the presenter into the PIN field.
     */
    @Override
    public void showSwitchWithTip(String tip, boolean isResetEnabled) {
        pinEntryEditText.setText(tip);
    }

    @Override
    public void showNickname(String mNickname) {
        showToast(mNickname);
    }

    /**
     * When isRun is true, setGetSmsEnabled resets the label to the default get-code text; when
     * false the button turns grey and shows temp, for example showStatusText(false, "59s") leaves
     * a disabled "59s".
     */
    @Override
    public void showStatusText(boolean isRun, String temp) {
        setGetSmsEnabled(isRun);
        if (!isRun) {
            getSmsButton.setText(temp);
        }
    }

    /**
     * Disabling changes only the state and colour, so the label last set stays visible.
     */
    private void setGetSmsEnabled(boolean enabled) {
        if (enabled) {
            getSmsButton.setEnabled(true);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_FF8383));
            getSmsButton.setText(getResources().getString(R.string.mobile_login_string_get_sms_identify));
        } else {
            getSmsButton.setEnabled(false);
            getSmsButton.setTextColor(getResources().getColor(R.color.color_C7C7C7));
        }
    }


    /**
     * True shows the send progress spinner and false removes it from the layout.
     */
    @Override
    public void setSwitchState(boolean isResetEnabled) {
        //根据状态显示或隐藏发送进度
        if (smsProgressBar != null) {
            smsProgressBar.setVisibility(isResetEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records a success statistics event and asks the presenter to start a countdown of 60.
     */
    @Override
    public void refresh() {
        StatisticsUtils.onEvent(SettingPasswordActivity.this, "click_verificationcode_success");
        getPresenter().startCountdown(this, 60);
    }

    /**
     * Records a failure statistics event and sets the presenter's countdown-stopped flag.
     */
    @Override
    public void hideLoading() {
        StatisticsUtils.onEventWithValue(SettingPasswordActivity.this, "click_verificationcode_failed", "failed");
        getPresenter().setCountdownStopped(true);
        // 停止计时
        Logger.log(TAG, "");
    }

    @Override
    public void showError() {
        // Returns early so no dialog is built for an activity that has already been destroyed.
        if (isDestoryed()) return;
        final String title = getString(R.string.resend_authcode_tips);
        new CommonDialog(this).hideTitle().setMessage(title)
                .setConfirmText(R.string.resend_authcode_confirm)
                .setCancelText(R.string.resend_authcode_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (getPresenter() != null) {
                            // Confirming stops the presenter's countdown before closing the page.
                            getPresenter().stopCountdown();
                        }
                        finish();
                    }
                }).show();
    }

    @Override
    public void showProgress() {
        // Clears the countdown-stopped flag and closes the page; the isFinishing check avoids a
        // second finish call.
        Logger.log(TAG, "pageFinish");
        if (getPresenter() != null) {
            getPresenter().setCountdownStopped(false);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back navigation depends on the presenter; with no presenter,
        // back does nothing.
        if (getPresenter() != null) {
            getPresenter().handleBackPressed();
        }
    }

    /**
     * 创建 Presenter
     *
     * @return P Presenter 实例
     */
    protected SettingPasswordPresenter newPresenter() {
        return new SettingPasswordPresenter();
    }

    @Override
    public String getPageName() {
        // Also passed to ClickTracker.track after a successful reset.
        return "Android_SettingPasswordActivity";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true; onEventMainThread below handles AreaCodeEvent.
        return true;
    }

    @Override
    public void showUserId(long mUserId) {
        // Stores the uid that setPassword will use and switches from the phone step to the
        // password step.
        uid=mUserId;
        checkPhoneLayout.setVisibility(View.GONE);
        settingPasswordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAvatar(String token) {
        // Stores the token sent with setPassword in onClick.
        verifyToken=token;
    }

    @Override
    public void showCacheSize(String cacheSize) {
        // Shows the given message as the code error, then shakes and clears the PIN field.
        emsErrorText.setVisibility(View.VISIBLE);
        emsErrorText.setText(cacheSize);
        shakePinEntry();
    }

    private void shakePinEntry() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pinEntryEditText.getLayoutParams();
        // Offsets come from the PIN field's right margin with integer division; a margin of 30 px
        // gives 15, -15, 0, -10, 0, -6, 0 over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pinEntryEditText, "translationX",
                layoutParams.rightMargin / 2,
                (-layoutParams.rightMargin / 2),
                0f,
                (-layoutParams.rightMargin) / 3,
                0f,
                (-layoutParams.rightMargin) / 5,
                0f);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        // The listener is added right after start; the animation runs on later frames, so it still
        // gets the end callback.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears a wrong PIN and toggles the keyboard again after the shake ends.
                if (!TextUtils.isEmpty(pinEntryEditText.getText())) {
                    pinEntryEditText.setText("");
                    showKeyboardDelayed();
                }
            }
        });
    }

    @Override
    public void clearCache() {
        if (isDestoryed()) return;
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(getResources().getString(R.string.setting_password_success_title)).hideCancelButton()
                .setConfirmButtonText(getResources().getString(R.string.setting_password_success_confirm)).setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // With no account service or an empty token the user is sent to login and
                        // this page closes; otherwise only ClickTracker is updated and the page
                        // stays open.
                        UserInfoBridge serviceBridge = (UserInfoBridge) ServiceHub.getInstance().getAccountService();
                        if (serviceBridge == null || TextUtils.isEmpty(serviceBridge.getToken())) {
                            LoginActivity.start(SettingPasswordActivity.this);
                            finish();
                        } else {
                            ClickTracker.isPasswordReset = true;
                            ClickTracker.track(getPageName());
                        }
                    }
                });
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.kl_icon_register_set_success));
        dialog.setCustomView(imageView);
        dialog.show();
        // Set after show(); the width is screen width minus 80 dp, for example 1080 px at density
        // 3 gives 1080 - 240 = 840 px.
        dialog.setDialogWidth(DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 80f));
    }


    /**
     * Applies a new area code: updates the label and the length filter, then recomputes the SMS
     * and next buttons for the current phone text.
     */
    public void onEventMainThread(AreaCodeEvent event) {
        if (event != null) {
            areaCode = event.getAreaCode();
            areaCodeText.setText(String.format(getString(R.string.tv_add_area_code), areaCode));
            updateLengthFilter();
            // setFilters does not cut existing text, so a 15-character phone kept after switching
            // to 86 fails this check and the SMS button is disabled.
            if (isPhoneFormatValid(phoneEditText.getText().toString())) {
                // A phone that is valid under the new code sets the countdown-stopped flag and
                // re-enables the SMS button right away.
                getPresenter().setCountdownStopped(true);
                setGetSmsEnabled(true);
            }else{
                setGetSmsEnabled(false);
            }
            updateNextButton(phoneEditText.getText().toString(),pinEntryEditText.getText().toString());
        }
    }

    private boolean isChinaAreaCode() {
        // Area code 86 selects the eleven-digit rule; every other value, including 0 from a
        // missing extra, selects 7 to 15.
        return areaCode == 86;
    }

    private void updateLengthFilter() {
        if (isChinaAreaCode()) {
            // Caps new input at 11 characters for area code 86 and at 15 otherwise.
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    private boolean isPhoneFormatValid(String phone){
        if (isChinaAreaCode()) {
            // Same length rules as updateNextButton, with no trimming; empty or null input is
            // invalid.
            return TextUtils.isEmpty(phone) || phone.length() != 11 ? false : true;
        } else {
            return TextUtils.isEmpty(phone) || phone.length() < 7 || phone.length() > 15 ? false : true;
        }
    }
}
