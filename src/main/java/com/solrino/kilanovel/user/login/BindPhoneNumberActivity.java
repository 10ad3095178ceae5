/*
 * A screen with a phone field, a code field and two buttons. The get-code button asks the
 * presenter to send a code and start a 60-second countdown, whose label and enabled state come
 * back through setStatus. The bind button passes number and code to the presenter, and success
 * ends in onBindSuccess. The SMS read permission is requested on create through PermissionAspect,
 * and on destroy the countdown and the SMS observer are stopped. The toMain extra decides whether
 * success opens the home screen or returns to the caller.
 */
package com.solrino.kilanovel.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

/**
 * Binds a phone number to the signed-in account with a code sent by SMS. A caller that started
 * it for a result gets RESULT_OK once the number is bound.
 */
public class BindPhoneNumberActivity extends BaseMVPActivity<BindPhoneNumberPresenter>
        implements LoginFormView, View.OnClickListener {

    private static final String TAG = "BindPhoneNumberActivity";
    /**
     * Read in onBindSuccess; an absent extra means false.
     */
    private static final String KEY_TO_MAIN = "bind_to_main";
    /**
     * While the presenter reports the countdown as running, further get-code taps are ignored.
     */
    private static final int CODE_COUNT_DOWN_SECONDS = 60;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView errorText;

    /** toMain: after binding the home opens instead of going back to the caller. */
    public static void start(Context context, boolean toMain) {
        Intent intent = new Intent(context, BindPhoneNumberActivity.class);
        intent.putExtra(KEY_TO_MAIN, toMain);
        // startActivity from a context that is not an Activity needs NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Use this form to get RESULT_OK back; with toMain set the result is still set before the home
     * opens.
     */
    public static void start(Activity activity, int requestCode, boolean toMain) {
        Intent intent = new Intent(activity, BindPhoneNumberActivity.class);
        intent.putExtra(KEY_TO_MAIN, toMain);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BindPhoneNumberPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone_number);
        phoneEdit = findViewById(R.id.et_login_phone);
        codeEdit = findViewById(R.id.et_login_code);
        getCodeText = findViewById(R.id.tv_get_code);
        errorText = findViewById(R.id.tv_error_msg);
        getCodeText.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
        showNormalBind();
        // Runs after the views are found, so anything the grant triggers can already reach
        // codeEdit.
        requestSmsPermission();
    }

    @Override
    public void onClick(View v) {
        // The number is read and trimmed once and used by both buttons.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == R.id.tv_get_code) {
            // An empty number shows the error and neither sends a request nor starts the
            // countdown.
            if (TextUtils.isEmpty(phone)) {
                showError(getString(R.string.login_phone_empty));
            } else if (!getPresenter().isCountingDown()) {
                getPresenter().requestAuthCode(this, phone, getSourcePageId());
                getPresenter().startCountDown(this, CODE_COUNT_DOWN_SECONDS);
            }
        } else if (v.getId() == R.id.btn_bind) {
            String code = codeEdit.getText().toString().trim();
            // Both fields are required, and either one missing shows the same login_password_empty
            // message.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                showError(getString(R.string.login_password_empty));
                return;
            }
            getPresenter().bindPhoneNumber(phone, code, getSourcePageId());
        }
    }

    /** The form with the number and the SMS code (the way when one-tap binding is not taken). */
    public void showNormalBind() {
        findViewById(R.id.ll_code_login).setVisibility(View.VISIBLE);
    }

    /** The number is bound. */
    public void onBindSuccess() {
        dismissWaitingDialogIfShowing();
        // The result is set before either exit, so a caller that started this screen for a result
        // sees RESULT_OK even when the home opens instead.
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra(KEY_TO_MAIN, false)) {
            navigateToMain();
        } else {
            finish();
        }
    }

    /**
     * Built once in the static block; it describes requestSmsPermission and is used for the join
     * point made on each call.
     */
    private static JoinPoint.StaticPart SMS_PERMISSION_JOIN_POINT;
    /**
     * Filled on the first call, so later calls skip the reflection lookup.
     */
    private static Annotation cachedSmsPermission;

    static {
        // Describes requestSmsPermission as a method-execution join point; it runs when the class
        // loads, before any call can need it.
        Factory factory = new Factory("BindPhoneNumberActivity.java", BindPhoneNumberActivity.class);
        SMS_PERMISSION_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "requestSmsPermission", "com.solrino.kilanovel.user.login.BindPhoneNumberActivity",
                        "", "", "", "void"), 0);
    }

    /** Asks for reading SMS, so that the code sent fills in by itself (see BindPhoneNumberPresenter). */
    @NeedPermission(requestCode = 6)
    private void requestSmsPermission() {
        JoinPoint joinPoint = Factory.makeJP(SMS_PERMISSION_JOIN_POINT, this, this);
        // Wraps this activity and the join point in a ProceedingJoinPoint for the aspect.
        ProceedingJoinPoint pjp = new BindPhoneNumberInvoker(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
        Annotation annotation = cachedSmsPermission;
        if (annotation == null) {
            try {
                // getDeclaredMethod also finds this private method; if it were missing the
                // annotation could not be read, so the error becomes an unchecked exception.
                annotation = BindPhoneNumberActivity.class.getDeclaredMethod("requestSmsPermission").getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            cachedSmsPermission = annotation;
        }
        // The aspect gets the join point and the NeedPermission annotation with requestCode 6.
        PermissionAspect.aspectOf().cutPermission(pjp, (NeedPermission) annotation);
    }

    static final void proceedAroundBody(BindPhoneNumberActivity activity, JoinPoint joinPoint) {
        // Writes a single debug log line.
        Logger.debug(TAG, "READ_SMS granted: codes sent by SMS fill in by themselves");
    }

    /** A code read from the SMS fills the code field. */
    @Override
    public void showMessage(String message, boolean encrypt) {
        codeEdit.setText(message);
        // The cursor goes after the code so the user edits from its end; message must not be null,
        // as its length is read.
        codeEdit.setSelection(message.length());
    }

    @Override
    public void showError(String error) {
        // Every error also closes the waiting dialog, so a failed request never leaves it up.
        dismissWaitingDialogIfShowing();
        errorText.setText(error);
        // A null or empty error hides the view instead of leaving a blank gap.
        errorText.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void navigateToMain() {
        MainActivity.launchTab(this, false, 0);
        // This screen is finished after the home has been started.
        finish();
    }

    /** The code could not be asked for: the get-code button comes back at once. */
    @Override
    public void showLoading() {
        getPresenter().stopCountDown(true);
    }

    @Override
    public void hideLoading() {
        dismissWaitingDialogIfShowing();
    }

    /** The get-code button: enabled, or counting down with the given text. */
    @Override
    public void setStatus(boolean isClear, String str) {
        getCodeText.setEnabled(isClear);
        // A null or empty str brings back the default get-code label; any other text, such as a
        // countdown, is shown as given.
        getCodeText.setText(TextUtils.isEmpty(str) ? getString(R.string.login_get_code) : str);
    }

    @Override
    public void setLoading(boolean isVisible) {
        if (isVisible) {
            showWaitingDialog();
        } else {
            dismissWaitingDialogIfShowing();
        }
    }

    @Override
    public void onLoginSuccess() {
        // A login success from the presenter ends this screen the same way as a bind.
        onBindSuccess();
    }

    @Override
    public void onLoginFailed() {
        // Only the dialog closes; the form stays filled for another try.
        dismissWaitingDialogIfShowing();
    }

    @Override
    public String getCurrentPageId() {
        return "bind_phone";
    }

    @Override
    protected void backToHome() {
    }

    @Override
    protected void onDestroy() {
        // getPresenter can return null, and the clean-up is skipped then.
        if (getPresenter() != null) {
            // Stops with false, unlike the true in showLoading, and then unregisters the SMS
            // observer before the activity goes.
            getPresenter().stopCountDown(false);
            getPresenter().unregisterSmsObserver();
        }
        super.onDestroy();
    }
}
