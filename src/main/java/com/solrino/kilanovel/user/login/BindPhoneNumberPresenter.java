/*
 * Drives the phone-binding screen. requestAuthCode starts an SMS observer when READ_SMS is
 * granted, encrypts the number with the configured secret key and asks the server for a code,
 * while startCountDown and stopCountDown switch the resend control off and on. The observer
 * reports codes through the handler, which stops observing and shows a four-character code.
 * bindPhoneNumber sends the encrypted number and the code; a 200 reply marks the cached login as
 * bound, stores a per-uid authed flag and tells the view, and every result is reported to
 * analytics. Network callbacks return early once isActivityExist is false.
 */
package com.solrino.kilanovel.user.login;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ResponseException;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.SmsCodeObserver;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.CryptoUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Presenter responsible for binding a phone number for user accounts.
 * It handles SMS verification code observation, countdown management,
 * network requests for auth codes and binding actions.
 */
class BindPhoneNumberPresenter extends BasePresenter<LoginFormView> {

    private static final String TAG = "BindPhoneNumberPresenter";
    /**
     * What value of the timeout message, kept apart from 0, which carries an SMS code.
     */
    private static final int REQUEST_TIMEOUT_WHAT = 999;
    /**
     * Handles incoming SMS auth code messages and timeout events.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    Logger.d("BindPhoneNumberActivity","handler unRegister observer");
                    // Observing stops before the code is shown, so later changes to the SMS store
                    // deliver nothing more.
                    unregisterSmsObserver();
                    showAuthCode(msg.obj);
                    break;
                case REQUEST_TIMEOUT_WHAT:
                    Logger.d("BindPhoneNumberActivity","operation request timeout");
                    onRequestTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the resend SMS code countdown timer.
     */
    public void startCountDown(final Context context, int requestCount){
        // A second call while a timer is running is ignored, so the first call's duration stands.
        if(null != countDownTimer){
            return;
        }
        // The duration is requestCount seconds with one tick per second; 60 gives 60000 ms and
        // labels counting down from about 60.
        countDownTimer = new CountDownTimer(requestCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59999 ms shows as 59.
                long seconds = millisUntilFinished / 1000;
                String retryText = String.format(
                        context.getResources().getString(R.string.mobile_login_resend_identify_msg), seconds);
                if (isActivityExist()) {
                    getUI().setStatus(false, retryText);
                }
            }

            @Override
            public void onFinish() {
                String retryText = String.format(
                        context.getResources().getString(R.string.mobile_login_resend_identify_msg), 0);
                if (isActivityExist()) {
                    getUI().setStatus(false, retryText);
                    // After the 0 label, stopCountDown(true) clears the timer, so isCountingDown
                    // turns false, and sends setStatus(true, "").
                    stopCountDown(true);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown timer.
     *
     * @param needNotify whether to update the UI state
     */
    public void stopCountDown(boolean needNotify){
        // The timer is cancelled before the field is cleared so that no further ticks arrive; with
        // no timer running, only the notify step runs.
        if(null != countDownTimer){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(needNotify) {
            if (isActivityExist()) {
                getUI().setStatus(true, "");
            }
        }
    }

    /**
     * Checks whether the countdown is active.
     */
    public boolean isCountingDown() {
        return null != countDownTimer;
    }

    /**
     * Extracts and displays the received auth code.
     */
    private void showAuthCode(Object authcode) {
        if (null == authcode) return;
        String code = String.valueOf(authcode);
        // Only strings of exactly four characters reach the view; any other length is dropped.
        if (code.length() == 4) {
            getUI().showMessage(code, true);
        }
    }

    /**
     * Resets the UI when the request times out.
     */
    private void onRequestTimeout() {
        stopCountDown(true);
        // The view is checked for null because the timeout can arrive after the view has gone.
        if (getUI() != null) {
            getUI().dismissWaitingDialogIfShowing();
        }
    }

    /**
     * Registers a SMS observer to automatically fetch verifications codes.
     */
    private void registerSmsObserver(final Context mContext) {
        // Without READ_SMS no observer is registered and the user must type the code.
        if (PermissionCheck.hasSelfPermissions(mContext, Manifest.permission.READ_SMS)) {
            // Registration runs on a background thread and assigns the fields there, so
            // unregisterSmsObserver called before it has run finds them null and returns.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    smsObserver = new SmsCodeObserver(mContext, handler, 2);
                    contentResolver = mContext.getContentResolver();
                    contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                            smsObserver);
                }
            });
        }
    }

    /**
     * Unregisters the SMS observer after auth code is consumed.
     */
    public void unregisterSmsObserver() {
        // Both references are needed to unregister; clearing them afterwards makes a repeated call
        // do nothing.
        if (null == contentResolver || null == smsObserver) {
            return;
        }
        contentResolver.unregisterContentObserver(smsObserver);
        contentResolver = null;
        smsObserver = null;
    }

    /**
     * Requests a verification code for the given phone number.
     */
    public void requestAuthCode(Context context, String phoneNumber, String pageSource) {
        Logger.d(TAG, "getAuthorCode: phoneNumber: " + phoneNumber + " source: " + pageSource);
        //注册短信观察者
        registerSmsObserver(context);
        // Loading is switched on before encryption and the request, and both callbacks switch it
        // off again with setLoading(false).
        getUI().setLoading(true);


        String encryptPhoneNumber = "";
        // Encryption failures go to CrashReport instead of being thrown, and the request is sent
        // anyway.
        try {
            DataCommonConfiguration commonConfigurationGson = LoginInfoManager.getInstance().getCommonConfiguration();
            String key = "";
            // The secret key is taken from the common configuration only when that configuration
            // exists and its key is non-empty.
            if (null != commonConfigurationGson && !TextUtils.isEmpty(commonConfigurationGson.getSecretKey())) {
                key = commonConfigurationGson.getSecretKey();
            }
            encryptPhoneNumber = CryptoUtils.encrypt(phoneNumber, key);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        LoginInfoManager infoManager = LoginInfoManager.getInstance();
        // uid stays null, not 0, when there is no manager or its uid is 0, so the request then
        // carries no uid.
        Long uid = null;
        if (null != infoManager && infoManager.getUid() != 0L) {
            uid = infoManager.getUid();
        } 
        NetworkManager.getInstance().requestVerifyCode(encryptPhoneNumber, uid, 4, pageSource, "Android_BindPhoneNumberActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleAuthResponse((ResponseNoData) data);
            }

            // A completed reply only clears the loading states; the reply's body is not read.
            public void handleAuthResponse(ResponseNoData noData){

                if (!isActivityExist()) {
                    return;
                }
                getUI().setLoading(false);
                getUI().hideLoading();
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().setLoading(false);
                getUI().showLoading();
            }


        });


    }

    /**
     * Binds the user's phone number with verifications code.
     */
    public void bindPhoneNumber(String phoneNumber, final String verfyCode, String pageSource) {
        Logger.d(TAG, "bindPhoneNumber: cellPhone: " + phoneNumber + " source: " + pageSource);
        // The number is encrypted the same way as in requestAuthCode, and failures are reported
        // without stopping the bind request.
        String encryptPhoneNumber = "";
        try {
            DataCommonConfiguration commonConfigurationGson = LoginInfoManager.getInstance().getCommonConfiguration();
            String key = "";
            if (null != commonConfigurationGson && !TextUtils.isEmpty(commonConfigurationGson.getSecretKey())) {
                key = commonConfigurationGson.getSecretKey();
            }
            encryptPhoneNumber = CryptoUtils.encrypt(phoneNumber, key);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        NetworkManager.getInstance().bindPhone(2, encryptPhoneNumber, verfyCode, pageSource,"Android_BindPhoneNumberActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleAttestation((ResponseAttestation) data);
            }

            public void handleAttestation(ResponseAttestation attestation){
                if (!isActivityExist()) {
                    return;
                }
                // A null or unsuccessful reply ends here, with no view update and no analytics
                // report.
                if (null == attestation || !attestation.isSuccess()) {
                    return;
                }

                int code = attestation.getBaseHeader().getCode();
                if (code == 200) {
                    // The bind flag is set on the cached login data and saved through
                    // LoginDataCache before the view is told, and the preference key is
                    // "is_authed" plus the account uid, so uid 123 gives "is_authed123".
                    final DataLogin data = LoginInfoManager.getInstance().getLoginData();
                    data.setIsHasBind(1);
                    LoginDataCache.updateLoginInfo(data);
                    SpUtils.put(AppContextHolder.getInstance().getContext(), "is_authed" + ServiceHub.getInstance().getAccountService().getUid(), true);
                    getUI().onLoginSuccess();
                } else if (code == 1031 || code == 1002 || code == 1003) {
                    getUI().showError(attestation.getBaseHeader().getMsg());
                }
                // Every reply that passed the success check is reported, including 200.
                reportRegisterResult(verfyCode, attestation.getBaseHeader().getCode(), attestation.getBaseHeader().getMsg());
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityExist()) {
                    return;
                }
                // Any failure tells the view the login failed, but analytics gets a report only
                // for a ResponseException, using its code.
                getUI().onLoginFailed();
                if (error instanceof ResponseException) {
                    ResponseException exception = (ResponseException) error;
                    reportRegisterResult(verfyCode, exception.getCode(), error.getMessage());
                }

            }

            @Override
            public boolean isDealErrorCode(int errorCode, String errorMsg) {
                // Claims the same three codes that handleAttestation answers with showError.
                return 1031 == errorCode
                        || 1002 == errorCode
                        || 1003 == errorCode;
            }

        });

    }

    /**
     * Reports the binding result to analytics.
     */
    private void reportRegisterResult(String verfyCode, int status, String msg) {
        // Event names and type "8" are fixed; the page ids are read from the view at the moment of
        // the report.
        AnalyticsManager.getInstance().builder("register", "request_newuser_verify").setType("8")
                .setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId()).setStatus(status).setMessage(msg).report();
    }

    /**
     * A null countDownTimer means no countdown is running; contentResolver and smsObserver are set
     * together by background registration and cleared together by unregisterSmsObserver.
     */
    private CountDownTimer countDownTimer;
    private ContentResolver contentResolver;
    private SmsCodeObserver smsObserver;



}
