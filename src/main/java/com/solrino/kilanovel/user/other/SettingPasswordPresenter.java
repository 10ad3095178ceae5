/*
 * Drives the set-password flow: requestCode asks the server for a verification code, by encrypted
 * phone number or by uid, checkVerifyCode exchanges the entered code for a token, and setPassword
 * submits the new password with that token. A CountDownTimer paces resending, and whether
 * countDownTimer is null also decides what the back key does, so every path that ends the
 * countdown must reset it to null. Each network callback checks isActivityExist before touching
 * the view, because replies can arrive after the screen is gone.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.CryptoUtils;

/**
 * 设置密码：发送验证码并倒计时、校验验证码换取凭证、用凭证设置新密码
 */
public class SettingPasswordPresenter extends BasePresenter<SettingsView> {

    private static final String PAGE_ID = "Android_SettingPasswordActivity";
    /** The kind of verification code the server sends: one for setting the password. */
    private static final int BIZ_TYPE_SET_PASSWORD = 2;

    /**
     * Non-null only while a countdown runs; onFinish and stopCountdown both reset it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set through setCountdownStopped and cleared by startCountdown; the presenter only stores it
     * for the screen to read back.
     */
    private boolean countdownStopped;

    public boolean isCountdownStopped() {
        return countdownStopped;
    }

    public void setCountdownStopped(boolean stopped) {
        this.countdownStopped = stopped;
        // Passing true cancels the running timer at once; passing false does not restart one.
        if (stopped) {
            stopCountdown();
        }
    }

    /**
     * Requests by phone number: the number goes through encrypt and no uid is sent.
     */
    public void sendSmsCode(Context context, String phone, String areaCode) {
        requestCode(encrypt(phone), null, areaCode);
    }

    /** The code goes to the phone bound to the account. */
    public void sendSmsCodeByUid(long uid, String phone, String areaCode) {
        // Only the uid identifies the recipient; the mobile parameter goes as null.
        requestCode(null, uid, areaCode);
    }

    private void requestCode(String mobile, Long uid, String areaCode) {
        // setSwitchState(true) before the request is paired with setSwitchState(false) in both
        // callbacks, so the two bracket the request.
        getUI().setSwitchState(true);
        NetworkManager.getInstance().sendVerifyCode(mobile, uid, BIZ_TYPE_SET_PASSWORD, areaCode, PAGE_ID,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            getUI().setSwitchState(false);
                            getUI().refresh();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().setSwitchState(false);
                            getUI().hideLoading();
                            // Leaves the status line in the same state the countdown's onFinish
                            // does.
                            getUI().showStatusText(true, "");
                        }
                    }
                });
    }

    /** Checks the code; a good one brings the token that setting the password needs. */
    public void checkVerifyCode(String mobile, String code, final long uid, String areaCode) {
        // A uid of zero or below is sent as null, leaving mobile as the only identifier passed.
        Long uidParam = uid > 0 ? uid : null;
        NetworkManager.getInstance().checkVerifyCode(PAGE_ID, mobile, code, uidParam, areaCode,
                new ResponseCallback<ResponsePassword>() {
                    @Override
                    public void completed(ResponsePassword response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // Any reply stops the countdown, even one that carries no token.
                        stopCountdown();
                        if (response != null && response.getData() != null) {
                            getUI().showAvatar(response.getData().getToken());
                        }
                        // Runs on every reply, token or not; a negative uid is clamped, e.g. -5
                        // becomes 0 and 42 stays 42.
                        getUI().showUserId(Math.max(uid, 0));
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            // The error text reaches the screen through showCacheSize; errorText
                            // supplies the fallback when the throwable has no message.
                            getUI().showCacheSize(errorText(throwable));
                        }
                    }
                });
    }

    public void setPassword(String password, String confirmPassword, long uid, String phone, String token) {
        // The waiting dialog opened here is dismissed in both callbacks while the screen exists.
        getUI().showWaitingDialog();
        NetworkManager.getInstance().setPassword(PAGE_ID, password, confirmPassword, uid, phone, token,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().clearCache();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showNickname(errorText(throwable));
                        }
                    }
                });
    }

    public void startCountdown(final Context context, int seconds) {
        // Cancelling first keeps at most one timer alive, so a second start never leaves an older
        // timer still ticking.
        stopCountdown();
        countdownStopped = false;
        // seconds is widened to long before multiplying, so 60 gives 60000 ms, with a tick every
        // 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityExist()) {
                    // The integer division truncates, so 59400 ms left shows as 59.
                    getUI().showStatusText(false, String.format(
                            context.getString(R.string.mobile_login_resend_identify_msg), millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field on finish sends handleBackPressed down the no-countdown
                // branch afterwards.
                countDownTimer = null;
                if (isActivityExist()) {
                    getUI().showStatusText(true, "");
                }
            }
        };
        countDownTimer.start();
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /** While a code is on its way, leaving asks first; otherwise the screen closes. */
    public void handleBackPressed() {
        // The timer field decides this branch, not countdownStopped.
        if (countDownTimer != null) {
            getUI().showError();
        } else {
            getUI().showProgress();
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Cancels the timer so no tick reaches the UI after the screen is destroyed.
        stopCountdown();
    }

    private String errorText(Throwable throwable) {
        String message = throwable == null ? null : throwable.getMessage();
        // A null throwable, a null message and an empty message all give the same fallback string.
        return TextUtils.isEmpty(message) ? getString(R.string.change_switch_err) : message;
    }

    private static String encrypt(String phone) {
        try {
            DataCommonConfiguration configuration = LoginInfoManager.getInstance().getCommonConfiguration();
            String key = configuration == null || TextUtils.isEmpty(configuration.getSecretKey())
                    ? "" : configuration.getSecretKey();
            return CryptoUtils.encrypt(phone, key);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }
}
