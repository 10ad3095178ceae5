/*
 * Runs the login screen as the view of a LoginPresenter. onCreateExecute binds the views, sends
 * every click through onClick and asks for the SMS permission last. The activity checks input
 * itself. The presenter sends the code request, runs the login calls and the 60-second count-down,
 * and answers through LoginView callbacks such as setButtonState, showError and onLoginSuccess.
 * Two fields hold the screen's state: areaCode, replaced by an AreaCodeEvent from the event bus,
 * and passwordLogin, which decides whether the second field takes an SMS code or a password. A
 * successful login opens the next screen and finishes this one, and onDestroy stops the count-down
 * and the SMS observer.
 */
package com.solrino.kilanovel.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;
import com.solrino.live.network.entity.data.DataLogin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

/**
 * The login screen: the phone number with its area code, and a code sent by SMS (or the
 * account's password) signs in through the backend; a new user goes on to complete the profile,
 * anyone else to the home. WeChat sign-in hands over to the WeChat app when it is there.
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter>
        implements LoginView, View.OnClickListener, QuickLoginFragment.QuickLoginCallback {

    private static final String TAG = "LoginActivity";
    /**
     * Seconds the get-code button stays blocked after a request; handed to the presenter's
     * startCountDown.
     */
    private static final int CODE_COUNT_DOWN_SECONDS = 60;
    /**
     * Starting area code, shown as "+86"; isActive compares the current code against it.
     */
    private static final int CHINA_AREA_CODE = 86;

    private TextView areaCodeText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView errorText;
    private TextView switchLoginText;
    private CheckBox protocolCheckBox;
    private TextView protocolText;

    /**
     * Changes only in onEventMainThread, and showAreaCode puts it on screen.
     */
    private int areaCode = CHINA_AREA_CODE;
    /**
     * False means SMS-code login. switchLoginWay flips it, and it decides what login sends and
     * whether showMessage may fill the field.
     */
    private boolean passwordLogin;
    /**
     * Created on the first tap with the agreement unchecked, then reused; dismissed in onDestroy.
     */
    private ProtocolHintPopup protocolHint;

    public static void launch(Context context) {
        // Same as start, kept as a second entry point.
        start(context);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start; an activity context
        // stays in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected BaseView getUI() {
        // The activity itself implements LoginView, so it is the UI the presenter calls back.
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The views must be found before showAreaCode and showCodeLogin use them, so the lookups
        // come first.
        setContentView(R.layout.activity_login);
        areaCodeText = findViewById(R.id.tv_area_code);
        phoneEdit = findViewById(R.id.et_login_phone);
        codeEdit = findViewById(R.id.et_login_code);
        getCodeText = findViewById(R.id.tv_get_code);
        errorText = findViewById(R.id.tv_error_msg);
        switchLoginText = findViewById(R.id.tv_switch_login);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        // Without LinkMovementMethod, the clickable spans in the agreement text, such as those set
        // by showOperatorRules, would not respond to taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        areaCodeText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        switchLoginText.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        showAreaCode();
        showCodeLogin();
        requestSmsPermission();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts in to the event bus, which is how onEventMainThread receives the chosen area code.
        return true;
    }

    /** The area code chosen on SelectAreaCodeActivity. */
    public void onEventMainThread(AreaCodeEvent event) {
        // For example, an event with 852 makes the label "+852" and isActive false.
        areaCode = event.getAreaCode();
        showAreaCode();
    }

    private void showAreaCode() {
        areaCodeText.setText("+" + areaCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_area_code) {
            SelectAreaCodeActivity.start(this);
        } else if (id == R.id.tv_get_code) {
            requestCode();
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_switch_login) {
            switchLoginWay();
        } else if (id == R.id.tv_login_wechat) {
            loginByWechat();
        }
    }

    private String phone() {
        // Trimmed, so a number typed as spaces only counts as empty.
        return phoneEdit.getText().toString().trim();
    }

    private void requestCode() {
        hideError();
        // An empty number stops here, before any request or count-down.
        if (TextUtils.isEmpty(phone())) {
            showError(getString(R.string.login_phone_empty));
            return;
        }
        // While the count-down runs, further taps send nothing, so at most one code is asked for
        // in each 60 seconds.
        if (getPresenter().isCountDownRunning()) {
            return;
        }
        // The request and the count-down start together; the count-down does not wait for the
        // server's answer.
        getPresenter().requestVerifyCode(this, phone(), getSourcePageId());
        getPresenter().startCountDown(this, CODE_COUNT_DOWN_SECONDS);
    }

    private void login() {
        hideError();
        // The agreement is checked first, for both ways of login; unchecked shows the hint popup
        // and sends nothing.
        if (!protocolCheckBox.isChecked()) {
            onProtocolUnchecked();
            return;
        }
        // The same field holds the SMS code or the password, depending on passwordLogin.
        String secret = codeEdit.getText().toString().trim();
        if (passwordLogin) {
            // Only password login checks for an empty phone or password here; code login hands
            // what was typed straight to the presenter.
            if (TextUtils.isEmpty(phone()) || TextUtils.isEmpty(secret)) {
                showError(getString(R.string.login_phone_or_password_empty));
                return;
            }
            getPresenter().loginByPassword(phone(), secret, getSourcePageId());
        } else {
            getPresenter().loginByPhone(phone(), secret, getSourcePageId());
        }
    }

    /** Between the code sent by SMS and the account's password. */
    private void switchLoginWay() {
        passwordLogin = !passwordLogin;
        // Clearing the field keeps a typed code from being sent as a password, and the other way
        // round.
        codeEdit.setText("");
        if (passwordLogin) {
            getPresenter().reportPasswordLoginClick();
            codeEdit.setHint(R.string.login_password_hint);
            // The password type masks the text. Password mode hides the get-code button, since no
            // code is needed.
            codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            getCodeText.setVisibility(View.GONE);
            switchLoginText.setText(R.string.login_by_code);
        } else {
            getPresenter().reportIdentifyCodeLoginClick();
            codeEdit.setHint(R.string.login_code_hint);
            // Code mode uses the number keyboard and shows the get-code button again.
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            getCodeText.setVisibility(View.VISIBLE);
            switchLoginText.setText(R.string.login_by_password);
        }
    }

    /** Asks WeChat for an authorization; its answer comes back to the app through WeChat. */
    private void loginByWechat() {
        // The click is reported before the install check, so it is counted even when WeChat is
        // missing.
        getPresenter().reportThirdLogin("weixin");
        IWXAPI api = WxApiProvider.getWxApi(this, "YOUR_WECHAT_APP_ID");
        // Without the WeChat app, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            showToast(R.string.uninstall_wechat_client);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile. The state "login" travels with the request
        // and comes back with WeChat's answer.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /** The code-login form; it is the screen's only form when one-tap login is not offered. */
    public void showCodeLogin() {
        findViewById(R.id.ll_code_login).setVisibility(View.VISIBLE);
    }

    /** The carrier's agreement of one-tap login, shown beside the agreement checkbox. */
    public void showOperatorRules(SpannableString rules) {
        // The spans stay clickable because of the movement method set in onCreateExecute.
        protocolText.setText(rules);
    }

    @Override
    public boolean isProtocolChecked() {
        // Lets the presenter check the agreement before it starts a login of its own.
        return protocolCheckBox.isChecked();
    }

    @Override
    public void onProtocolUnchecked() {
        // Built only once and kept in the field.
        if (protocolHint == null) {
            protocolHint = new ProtocolHintPopup(this);
        }
        // Anchored to the checkbox, so the hint points at what must be ticked.
        protocolHint.showAboveView(protocolCheckBox);
    }

    /**
     * Static part of the AspectJ join point for requestSmsPermission, built once in the static
     * block.
     */
    private static JoinPoint.StaticPart SMS_PERMISSION_JOIN_POINT;
    /**
     * NeedPermission annotation of requestSmsPermission, found by reflection on the first call and
     * then reused.
     */
    private static Annotation cachedSmsPermission;

    static {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        // Describes a method-execution of requestSmsPermission that takes no parameters and
        // returns void.
        SMS_PERMISSION_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestSmsPermission", "com.solrino.kilanovel.user.login.LoginActivity",
                        "", "", "", "void"), 0);
    }

    /** Asks for reading SMS, so that the code sent fills in by itself (see LoginPresenter). */
    @NeedPermission(requestCode = 6)
    private void requestSmsPermission() {
        // Each call makes a fresh runtime join point, with the activity as both this and target,
        // and wraps it together with the activity in a LoginActivityAspectCall.
        JoinPoint joinPoint = Factory.makeJP(SMS_PERMISSION_JOIN_POINT, this, this);
        ProceedingJoinPoint pjp = new LoginActivityAspectCall(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
        Annotation annotation = cachedSmsPermission;
        // Reflection runs only while the cache is empty. The method is declared in this class, so
        // the lookup finds it, and a NoSuchMethodException would surface as an
        // IllegalStateException.
        if (annotation == null) {
            try {
                annotation = LoginActivity.class.getDeclaredMethod("requestSmsPermission").getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            cachedSmsPermission = annotation;
        }
        // PermissionAspect receives the join point and the annotation, with requestCode 6, and
        // takes the permission request from there.
        PermissionAspect.aspectOf().cutPermission(pjp, (NeedPermission) annotation);
    }

    static final void aroundBody(LoginActivity activity, JoinPoint joinPoint) {
        // Only logs. A code read from an SMS reaches the screen through showMessage.
        Logger.debug(TAG, "READ_SMS granted: codes sent by SMS fill in by themselves");
    }

    @Override
    public void onLoginSuccess(DataLogin dataLogin, int loginType) {
        Logger.debug(TAG, "login success, type " + loginType);
        // The count-down stops first, so it does not keep ticking on a screen that is about to
        // close.
        getPresenter().cancelCountDown(false);
        getPresenter().initAfterLogin();
        getPresenter().bindJPush();
        // Only a non-null result with isNewUser opens CompleteUserInfoActivity. An existing user,
        // or a null result, goes to home tab 0.
        if (dataLogin != null && dataLogin.isNewUser()) {
            CompleteUserInfoActivity.launch(this, getCurrentPageId());
        } else {
            MainActivity.launchTab(this, false, 0);
        }
        // Finishing removes the login screen, so Back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onLoginFailed() {
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void showErrorWithCode(String message, int code) {
        // Only logs and closes the dialog; the message is not shown on screen.
        Logger.debug(TAG, "login failed, type " + code + ": " + message);
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void clearInput() {
        codeEdit.setText("");
        // Focus goes back to the emptied field, ready for a new entry.
        codeEdit.requestFocus();
    }

    /** The get-code button: enabled, or counting down with the given text. */
    @Override
    public void setButtonState(boolean enabled, String text) {
        getCodeText.setEnabled(enabled);
        // An empty or null text falls back to the default label. For example, (true, null) shows
        // "get code" enabled, and (false, "45s") shows "45s" disabled.
        getCodeText.setText(TextUtils.isEmpty(text) ? getString(R.string.login_get_code) : text);
    }

    @Override
    public void showCountryCode(String message) {
        // Shown on the error line, like any other error.
        showError(message);
    }

    /** While the code is being asked for. */
    @Override
    public void setVerifyEnabled(boolean requesting) {
        // true opens the waiting dialog while the code is asked for; false closes it.
        if (requesting) {
            showWaitingDialog();
        } else {
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Loading uses the same waiting dialog as the code request.
        setVerifyEnabled(isLoading);
    }

    @Override
    public void hideLoading() {
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void goHome() {
        // Opens home tab 0 and leaves the login screen.
        MainActivity.launchTabOnly(this, 0);
        finish();
    }

    @Override
    public void finishView() {
        finish();
    }

    /** Whether the number is a mainland one (11 digits) rather than one of elsewhere (7 to 15). */
    @Override
    public boolean isActive() {
        // True only for area code 86; for example, +852 gives false.
        return areaCode == CHINA_AREA_CODE;
    }

    @Override
    public void showToast3(String message) {
        showToast(message);
    }

    @Override
    public void showPasswordError() {
        showError(getString(R.string.login_password_error));
    }

    @Override
    public void showProgress() {
        showWaitingDialog();
    }

    @Override
    public void showPhoneError(String message) {
        showError(message);
    }

    @Override
    public void showError(String error) {
        // The waiting dialog always closes first, so any error ends the loading state. An empty
        // message hides the error line rather than showing a blank one.
        dismissWaitingDialogIfShowing();
        if (TextUtils.isEmpty(error)) {
            hideError();
            return;
        }
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        // GONE frees the line's space as well as hiding it.
        errorText.setVisibility(View.GONE);
    }

    /** A code read from the SMS fills the code field. */
    @Override
    public void showMessage(String message, boolean necessary) {
        // In password mode the message is ignored, so a code read from an SMS never overwrites a
        // typed password.
        if (!passwordLogin) {
            codeEdit.setText(message);
            // Puts the cursor after the filled-in code.
            codeEdit.setSelection(message.length());
        }
    }

    @Override
    public String getCurrentPageId() {
        // Also handed to CompleteUserInfoActivity.launch after a new user logs in.
        return "user_login";
    }

    @Override
    protected void backToHome() {
    }

    @Override
    protected void onDestroy() {
        // The null check guards the presenter calls. The count-down and SMS observer are stopped
        // before the base teardown, so neither reaches the view afterwards.
        if (getPresenter() != null) {
            getPresenter().cancelCountDown(false);
            getPresenter().unregisterSmsObserver();
        }
        if (protocolHint != null) {
            // Dismissing the popup here keeps its window from outliving the activity.
            protocolHint.dismiss();
        }
        super.onDestroy();
    }
}
