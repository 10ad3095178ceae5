/*
 * Drives the logic behind a LoginView: asking for a verification code with a resend countdown and
 * optional reading of the code from SMS, logging in by phone and code, by third-party account or
 * by password, then setup after login and analytics reports. Phone numbers, and for password login
 * the code too, are encrypted with a key from cached common configuration before NetworkManager
 * sends them. All three login entry points share the loginInProgress flag. Each sets it before its
 * request and clears it on every callback path, so only one login runs at a time. A Handler built
 * in the constructor carries two messages. One is a timeout posted when phone login starts and
 * removed when its response arrives. The other delivers an SMS code, unregisters the observer and
 * fills the code in. A successful login saves the session through LoginDataCache and tells the
 * view; initAfterLogin and bindJPush are separate public steps for after that.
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
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataPushSwitch;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ServerException;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.im.manager.IMChatManager;
import com.solrino.im.manager.ImUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.SmsCodeObserver;
import com.solrino.kilanovel.thirdplatform.jpush.JPushHelper;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.CryptoUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class LoginPresenter extends com.solrino.base.mvp.BasePresenter<LoginView> {

    /**
     * Every debug line this presenter writes uses this tag, except the push-binding callbacks,
     * which log under "LoginPresenter".
     */
    private final String logTag = "LoginActivity";

    /**
     * Set together with smsObserver by registerSmsObserver and cleared together by
     * unregisterSmsObserver; unregistering does nothing unless both are non-null.
     */
    private ContentResolver contentResolver;

    private SmsCodeObserver smsObserver;

    /**
     * The handler treats this message as an SMS code arriving. It unregisters the observer first
     * and then passes msg.obj to handleAuthCode.
     */
    public static final int MSG_UNREGISTER_OBSERVER = 0;

    /**
     * Posted 5000 ms after a phone login starts and removed once its response reaches a live view;
     * if it fires first, the handler shows the network error.
     */
    public static final int MSG_TIMEOUT = 999;

    /**
     * The values 1, 3 and 4 equal the type numbers of LOGIN_TYPE_WB, LOGIN_TYPE_WX and
     * LOGIN_TYPE_QQ, and the third-party code compares loginType.type against them to pick event
     * names.
     */
    public static final int STATUS_1 = 1;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    /**
     * Passed to the view as the login type for password login, both on success and with the
     * empty-TxSign error.
     */
    public static final int STATUS_5 = 5;

    public static final int STATUS_6 = 6;

    /**
     * Because the no-argument Handler constructor binds to the Looper of the calling thread, the
     * presenter must be built on a thread that has a Looper, normally the UI thread, so all
     * messages run there.
     */
    private Handler handler;

    /**
     * Non-null exactly while a countdown is active; isCountDownRunning and handleResendClick read
     * that state, and cancelCountDown sets it back to null.
     */
    private CountDownTimer countDownTimer;

    public LoginPresenter() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UNREGISTER_OBSERVER:
                        Logger.debug(logTag, "handler unRegister observer");
                        // Unregistering before anything else means a later SMS change cannot
                        // deliver a second code while this one is being shown.
                        unregisterSmsObserver();
                        Object obj = msg.obj;
                        handleAuthCode(obj);
                        break;
                    case MSG_TIMEOUT:
                        Logger.debug(logTag, "operation request timeout");
                        // No context is passed here, so the error text comes from whatever
                        // ResourceUtils resolves without one; showNetError also cancels the
                        // countdown and closes the waiting dialog.
                        showNetError(null);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 处理从短信中读取到的验证码，长度为 4 时填入界面
     */
    private void handleAuthCode(Object obj) {
        // A message without obj carries no code, so nothing reaches the view.
        if (obj == null) {
            return;
        }
        String authCode = String.valueOf(obj);
        // Only a code of exactly four characters is filled in: "1234" is shown, while "123" or
        // "12345" is ignored without any message.
        if (authCode.length() == 4) {
            Logger.debug(logTag, "authCode received");
            getUI().showMessage(authCode, true);
        }
    }

    /**
     * 取消定时器，并且更新登录按钮状态
     *
     * @param enable 为 true 时恢复按钮可点击状态
     */
    public void cancelCountDown(boolean enable) {
        // Setting the field back to null is what lets isCountDownRunning report false and lets a
        // later startCountDown create a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // With enable false the timer is only stopped and the button text stays as the last tick
        // left it.
        if (enable && isActivityExist()) {
            getUI().setButtonState(true, "");
        }
    }

    public boolean isCountDownRunning() {
        return countDownTimer != null;
    }

    /**
     * 开始验证码倒计时
     *
     * @param totalTime 倒计时
     */
    public void startCountDown(final Context context, int totalTime) {
        // If a timer already exists the call does nothing, so the new totalTime is ignored until
        // cancelCountDown clears it.
        if (countDownTimer == null) {
            // totalTime is in seconds and is converted with int arithmetic, so 60 gives 60000 ms
            // with a tick every 1000 ms; values above 2147483 seconds would overflow the int
            // before it is widened.
            countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 59400 ms remaining shows as 59 in the
                    // resend text.
                    long time = millisUntilFinished / 1000;
                    String content = String.format(context.getResources().getString(R.string.mobile_login_resend_identify_msg), time);
                    if (isActivityExist()) {
                        getUI().setButtonState(false, content);
                    }
                }

                @Override
                public void onFinish() {
                    // The final text shows 0 seconds, and cancelCountDown(true) then replaces it
                    // with an enabled button and empty text. This reset happens only when the view
                    // still exists.
                    String content = String.format(context.getResources().getString(R.string.mobile_login_resend_identify_msg), 0);
                    if (isActivityExist()) {
                        getUI().setButtonState(false, content);
                        cancelCountDown(true);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 网络超时
     *
     * @param context 上下文，用来获取文案
     */
    public void showNetError(Context context) {
        // Any running countdown is stopped and the button enabled again, so the user can retry at
        // once.
        cancelCountDown(true);
        String errorTips = ResourceUtils.getString(context, R.string.publish_live_net_disconnect);
        // The UI is checked because this can run from the timeout message after the view is gone.
        if (null != getUI()) {
            getUI().dismissWaitingDialogIfShowing();
            getUI().showToast3(errorTips);
        }
    }


    /**
     * @param phoneNum    手机号码
     * @param identifyNum 验证码
     * @param flag        标记
     */
    public void loginByPhone(String phoneNum, String identifyNum, String flag) {
        // Validation fails before loginInProgress is set, so a rejected input never blocks the
        // next attempt.
        if (!validateLoginInfo(phoneNum, identifyNum)) {
            return;
        }
        StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "input_verificationcode_success");

        // A second call while a login of any kind is pending is silently ignored.
        if (!loginInProgress) {
            loginInProgress = true;
            getUI().showWaitingDialog(R.string.mobile_login_string_is_loading_msg);
            // sendDelayedMessage removes any older timeout first, so only the timeout of the
            // latest attempt can fire.
            sendDelayedMessage(MSG_TIMEOUT, null, 5000);
            // Despite its name this holds the start time; reports subtract it from the end time,
            // so a start of 1000 and an end of 1800 give 800 ms.
            final long timeCost = System.currentTimeMillis();
            String encryptToken = "";
            try {
                DataCommonConfiguration dataCommonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
                String secretKey;
                // The key comes from the common configuration that fetchCommonConfiguration
                // stores, with a fixed constant used when none is cached or its key is empty.
                if (null == dataCommonConfiguration || TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
                    secretKey = "YOUR_SECRET_KEY";
                } else {
                    secretKey = dataCommonConfiguration.getSecretKey();
                }
                encryptToken = CryptoUtils.encrypt(phoneNum, secretKey);
            } catch (Exception e) {
                // If encryption throws, the exception goes to the crash reporter and the request
                // still goes out with an empty phone value.
                CrashReport.postCatchedException(e);
            }

            // Holds the encrypted phone for the event reports, so the plain number is never
            // reported.
            final String mPhone = encryptToken;

            NetworkManager.getInstance().loginByCellPhone(encryptToken, identifyNum, flag, "Android_LoginActivity",
                    new ResponseCallback<ResponseLogin>() {

                        @Override
                        public void completed(ResponseLogin responseLogin) {
                            handleLoginResponse(responseLogin);
                        }

                        void handleLoginResponse(final ResponseLogin response) {
                            // Timing is reported only when data came back, tagged "200-" plus the
                            // header message and the user uid; the failure callback uses "300-"
                            // and uid 0.
                            if (response != null && response.getData() != null) {
                                long endTime = System.currentTimeMillis();
                                EventTracker.getInstance().report(ReportEvent.create(timeCost, mPhone, identifyNum, endTime, endTime - timeCost,
                                        "200-" + response.getBaseHeader().getMsg(), response.getData().getUid()));

                            }
                            // When the view is gone, only the flag is reset and nothing is shown
                            // or reported.
                            if (getUI() != null && !getUI().isDestoryed()) {
                                // A missing response or header becomes code 0, which leads to the
                                // generic error branch.
                                final int code = (response == null || response.getBaseHeader() == null)
                                        ? 0 : response.getBaseHeader().getCode();
                                // Success needs both code 200 and a data body; 200 without data is
                                // handled as a generic failure.
                                if (code == 200 && response.getData() != null) {
                                    StatisticsUtils.onEvent(AppManager.getInstance().getContext(), "click_llogin_tel_success");
                                    Logger.debug(logTag, ": user/cellPhoneLogin 成功");
                                    DataLogin loginData = response.getData();
                                    // A login without TxSign counts as a failure even with code
                                    // 200: the session is not saved and the flag is reset.
                                    if (TextUtils.isEmpty(loginData.getTxSign())) {
                                        getUI().showErrorWithCode("txsign = null", 0);
                                        loginInProgress = false;
                                        showToast(R.string.login_failure);
                                        return;
                                    }
                                    // headers is the header map the response callback holds; the
                                    // token under "x-auth-token" is saved with the login data
                                    // before the view is told of success.
                                    String authToken = headers.get("x-auth-token");
                                    LoginDataCache.saveLoginSession(loginData, authToken);
                                    Logger.debug("SdkLogin", "LoginPresenter#login loginSDK");
                                    StatisticsUtils.onEvent(getContext(), "request_tcsdklogin");

                                    getUI().dismissWaitingDialogIfShowing();
                                    getUI().onLoginSuccess(loginData, 0);
                                    loginInProgress = false;
                                } else if (code == 1001
                                        || code == 1002
                                        || code == 1003) {
                                    // These are the codes isDealErrorCode claims below; their
                                    // header message is shown through showCountryCode and the view
                                    // is told the login failed.
                                    getUI().dismissWaitingDialogIfShowing();
                                    getUI().showCountryCode(response.getBaseHeader().getMsg());
                                    getUI().onLoginFailed();
                                    loginInProgress = false;
                                } else {
                                    Logger.debug(logTag, ": 登录接口调用成功，但返回无内容");
                                    StatisticsUtils.onEventValue(AppManager.getInstance().getContext(),
                                            "click_llogin_tel_failed", "failed");
                                    if (getUI() != null) {
                                        if (response == null || response.getBaseHeader() == null) {
                                            getUI().showErrorWithCode("user/cellPhoneLogin fail 0", 0);
                                        } else {
                                            getUI().showErrorWithCode(response.getBaseHeader().getMsg(), 0);
                                            Logger.debug(logTag, ": 登录失败错误信息：" +
                                                    response.getBaseHeader().getMsg());
                                        }
                                    }
                                    loginInProgress = false;
                                }
                                // The timeout is removed on every branch reached with a live view,
                                // including the TxSign failure, so a late timeout cannot show a
                                // network error over the result.
                                removeMessage(MSG_TIMEOUT);
                                if (response != null && response.getBaseHeader() != null) {
                                    // The plain verification code and the header code are
                                    // reported, with the login data so that the new-user flag can
                                    // be added.
                                    reportVerifyCodeEvent(identifyNum, response.getBaseHeader().getCode(),
                                            response.getBaseHeader().getMsg(), response.getData());
                                }
                            } else {
                                loginInProgress = false;
                            }
                        }

                        @Override
                        public void failure(final Throwable throwable) {
                            // Failure timing uses the same start time and the "300-" prefix. The
                            // report uses the message of the throwable before the null check that
                            // follows it.
                            long endTime = System.currentTimeMillis();
                            Logger.debug("LogReportManager", "login failure endTime = " + endTime);
                            EventTracker.getInstance().report(ReportEvent.create(timeCost, mPhone, identifyNum, endTime,
                                    endTime - timeCost, "300-" + throwable.getMessage(), 0L));
                            Logger.debug(logTag, ": 登录失败，" + (throwable == null ? "" :
                                    throwable.getMessage()));
                            StatisticsUtils.onEventValue(AppManager.getInstance().getContext(),
                                    "click_llogin_tel_failed", "failed");
                            // The flag is reset before the view check, so a failure after the
                            // screen closed still allows a new login.
                            loginInProgress = false;
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            throwable.printStackTrace();
                            getUI().showErrorWithCode("user/cellPhoneLogin fail 1", 0);
                            removeMessage(MSG_TIMEOUT);
                            getUI().onLoginFailed();
                            // Only a ServerException carries a server code, so other errors are
                            // not sent as a verify-code event.
                            if (throwable instanceof ServerException) {
                                reportVerifyCodeEvent(identifyNum, ((ServerException) throwable).getCode(),
                                        throwable.getMessage(), null);

                            }
                        }

                        @Override
                        public boolean isDealErrorCode(int referCode, String message) {
                            switch (referCode) {
                                case 1001:
                                case 1002:
                                case 1003:
                                    return true;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * 第三方登陆
     *
     * @param thirdAccount 第三方授权 id
     * @param loginType    第三方平台登陆类型
     */
    public void loginByThirdParty(String thirdAccount, final LoginType loginType) {
        // Unlike phone login there is no input validation and no timeout message, so only a
        // callback clears the flag.
        if (!loginInProgress) {
            Logger.debug(logTag, "type:" + loginType.type + " thirdPartLogin start");
            loginInProgress = true;
            getUI().showWaitingDialog(R.string.mobile_login_string_is_loading_msg);
            System.currentTimeMillis();
            // An empty account id sends no request: the flag is reset and the waiting dialog
            // closed right away.
            if (!TextUtils.isEmpty(thirdAccount)) {
                NetworkManager.getInstance().thirdPartyLogin(thirdAccount, loginType.type, "Android_LoginActivity", new ResponseCallback<ResponseLogin>() {

                            @Override
                            public void completed(ResponseLogin responseLogin) {
                                handleLoginResponse(responseLogin);
                            }

                            void handleLoginResponse(ResponseLogin response) {
                                if (getUI() != null && !getUI().isDestoryed()) {
                                    // Success here is response.isSuccess() alone; unlike phone and
                                    // password login there is no TxSign check before the session
                                    // is saved.
                                    if (response != null && response.isSuccess()) {
                                        String token = headers.get("x-auth-token");
                                        Logger.debug("SdkLogin", "LoginPrenter#thirdPartLogin loginSDK");

                                        // The type number picks the success event: 3 WX, 4 QQ, 1
                                        // WB; other types log only the SDK-login event.
                                        if (loginType.type == STATUS_3) {
                                            StatisticsUtils.onEvent(getContext(), "click_login_weixin_success");
                                        } else if (loginType.type == STATUS_4) {
                                            StatisticsUtils.onEvent(getContext(), "click_login_qq_success");
                                        } else if (loginType.type == STATUS_1) {
                                            StatisticsUtils.onEvent(getContext(), "click_login_weibo_success");
                                        }
                                        StatisticsUtils.onEvent(getContext(), "request_tcsdklogin");
                                        loginInProgress = false;
                                        LoginDataCache.saveLoginSession(response.getData(), token);
                                        getUI().dismissWaitingDialogIfShowing();
                                        getUI().onLoginSuccess(response.getData(), loginType.type);
                                    } else {
                                        if (response == null || response.getBaseHeader() == null) {
                                            getUI().showErrorWithCode("user/microblogLogin fail 0", loginType.type);
                                        } else {
                                            getUI().showErrorWithCode(response.getBaseHeader().getMsg(), loginType.type);
                                        }
                                        loginInProgress = false;
                                        Logger.debug(logTag, "type:" + loginType.type + " thirdPartLogin fail end 2");
                                        // Failure counts are sent both here and when the view is
                                        // gone, so every failed attempt is recorded.
                                        reportThirdPartyLoginFailure(loginType);
                                    }
                                    // The result event goes out for success and failure alike
                                    // whenever a header exists, with the login data when there is
                                    // any.
                                    if (response != null && response.getBaseHeader() != null) {
                                        reportLoginEvent(loginType, response.getBaseHeader().getCode(),
                                                response.getBaseHeader().getMsg(), response.getData());
                                    }
                                } else {
                                    loginInProgress = false;
                                    Logger.debug(logTag, "type:" + loginType.type + " thirdPartLogin fail end 0");
                                    reportThirdPartyLoginFailure(loginType);
                                }
                            }

                            @Override
                            public void failure(final Throwable throwable) {
                                // The flag and the failure count are handled before the view check
                                // so they happen even after the screen closed.
                                loginInProgress = false;
                                Logger.error(logTag, "type:" + loginType.type + " thirdPartLogin fail end 3", throwable);
                                reportThirdPartyLoginFailure(loginType);
                                if (getUI() == null || getUI().isDestoryed()) {
                                    return;
                                }
                                throwable.printStackTrace();
                                // The raw exception message is shown together with the login type
                                // so the view can tell which platform failed.
                                getUI().showErrorWithCode(throwable.getMessage(), loginType.type);
                                if (throwable instanceof ServerException) {
                                    reportLoginEvent(loginType, ((ServerException) throwable).getCode(),
                                            throwable.getMessage(), null);
                                }
                            }
                        }
                );
            } else {
                loginInProgress = false;
                getUI().dismissWaitingDialogIfShowing();
            }
        }
    }

    /**
     * LOGIN_TYPE_PHONE has no branch, so a phone-type call records nothing.
     */
    private void reportThirdPartyLoginFailure(LoginType loginType) {
        if (loginType == LoginType.LOGIN_TYPE_WB) {
            StatisticsUtils.onEventValue(getContext(), "click_login_weibo_failed_1", "failed");
        } else if (loginType == LoginType.LOGIN_TYPE_WX) {
            StatisticsUtils.onEventValue(getContext(), "click_login_weixin_failed_1", "failed");
        } else if (loginType == LoginType.LOGIN_TYPE_QQ) {
            StatisticsUtils.onEventValue(getContext(), "click_login_qq_failed_1", "failed");
        }
    }

    /**
     * Shared by phone, third-party and password login so that only one of them is pending.
     * volatile makes a reset written on a callback thread visible to the next caller.
     */
    private volatile boolean loginInProgress = false;

    /**
     * 校验登陆信息
     *
     * @param mobile     手机号码
     * @param identifier 验证码
     */
    public boolean validateLoginInfo(String mobile, String identifier) {
        // The network check runs first and shows its error even when no view-state checks apply.
        if (!NetworkUtils2.isConnected(AppManager.getInstance().getContext())) {
            String errorTips = AppManager.getInstance().getContext().getString(R.string.publish_live_net_disconnect);
            getUI().showError(errorTips);
            return false;
        }
        // Number checks run only while the activity exists; otherwise only the code check below
        // applies.
        if (isActivityExist()) {
            if (StringUtils.isEmpty(mobile)) {
                getUI().showError(AppManager.getInstance().getContext().getString(R.string.login_phone_empty));
                Logger.debug(logTag, "validateLoginInfo：校验登录信息错误，手机号是空的");
                return false;
            }
            // When isActive() is true the number needs at least 11 characters, so a 10-character
            // number is rejected. Otherwise 7 to 15 characters are allowed. Both length failures
            // only log, with no message to the user.
            if (getUI().isActive()) {
                if (mobile.length() < 11) {
                    Logger.debug(logTag, "validateLoginInfo：校验登录信息错误，手机号小于11位");
                    return false;
                }
            } else {
                if (mobile.length() < 7) {
                    Logger.debug(logTag, "validateLoginInfo： 校验登录信息错误，其他手机号不够7位");
                    return false;
                }
                if (mobile.length() > 15) {
                    Logger.debug(logTag, "validateLoginInfo： 校验登录信息错误，其他手机号大于15位");
                    return false;
                }
            }

        }

        // The code needs at least four characters, so "123" fails; the error text goes through
        // showCountryCode, not showError.
        if (StringUtils.isEmpty(identifier) || identifier.length() < 4) {
            getUI().showCountryCode(AppManager.getInstance().getContext().getString(R.string.login_password_empty));
            Logger.debug(logTag, "validateLoginInfo：校验登录信息错误，验证码错误");
            return false;
        }
        return true;
    }


    /**
     * 发送延迟消息
     *
     * @param msgType   消息类型
     * @param obj       消息内容
     * @param delayTime 延迟时长
     */
    private void sendDelayedMessage(int msgType, String obj, int delayTime) {
        // obj is attached only when non-empty, so a null or "" payload reaches the handler as a
        // null obj.
        Message message = handler.obtainMessage(msgType);
        if (!TextUtils.isEmpty(obj)) {
            message.obj = obj;
        }
        // Removing pending messages of the same type first means only one of each type is ever
        // queued; two timeouts posted in a row leave only the second.
        handler.removeMessages(msgType);
        handler.sendMessageDelayed(message, delayTime);
    }

    private void registerSmsObserver(final Context context) {
        // Without READ_SMS nothing is registered and the code must be typed in by hand.
        if (PermissionCheck.hasSelfPermissions(context, Manifest.permission.READ_SMS)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The observer is given the handler so it can post to it, and the fields are
                    // assigned on the background thread.
                    smsObserver = new SmsCodeObserver(context, handler, 2);
                    contentResolver = context.getContentResolver();
                    contentResolver.registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
                }
            });
        }
    }

    public void unregisterSmsObserver() {
        // Both references are cleared after unregistering, so calling this twice, or before
        // registration finished, does nothing.
        if (this.contentResolver != null && this.smsObserver != null) {
            this.contentResolver.unregisterContentObserver(smsObserver);
            this.contentResolver = null;
            this.smsObserver = null;
        }
    }


    private void removeMessage(int type) {
        handler.removeMessages(type);
    }

    /**
     * 请求验证码
     *
     * @param context     上下文环境
     * @param phoneNumber 手机号码
     * @param flag        标记
     */
    public void requestVerifyCode(final Context context, final String phoneNumber, final String flag) {
        // The SMS observer is registered before the request is sent, so a reply that arrives
        // quickly can still be caught.
        registerSmsObserver(context);
        // Verify is enabled for the time the request is pending and turned off again in both
        // callbacks.
        getUI().setVerifyEnabled(true);
        String encryptLogin = "";
        try {
            DataCommonConfiguration dataCommonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey;
            if (null == dataCommonConfiguration || TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
                secretKey = "YOUR_SECRET_KEY";
            } else {
                secretKey = dataCommonConfiguration.getSecretKey();
            }
            // Same key choice as in phone login; on an encryption error the request goes out with
            // an empty phone value.
            encryptLogin = CryptoUtils.encrypt(phoneNumber, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        NetworkManager.getInstance().sendVerifyCode(encryptLogin, null, 0, flag, "Android_LoginActivity",
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleResponse(data);
                    }

                    void handleResponse(ResponseNoData data) {
                        if (isActivityExist()) {
                            getUI().setVerifyEnabled(false);
                            getUI().clearInput();
                        }
                        // The plain phone number is passed on here; reportSendCodeEvent encrypts
                        // it again before it is sent.
                        reportSendCodeEvent(phoneNumber, data.getBaseHeader().getCode(), data.getBaseHeader().getMsg());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().setVerifyEnabled(false);
                            getUI().hideLoading();
                        }
                        // Only server errors have a code, so other failures send no report.
                        if (throwable instanceof ServerException) {
                            reportSendCodeEvent(phoneNumber, ((ServerException) throwable).getCode(), throwable.getMessage());

                        }
                    }
                });
    }

    /**
     * Each constant carries the platform number sent to thirdPartyLogin; 1, 3 and 4 match
     * STATUS_1, STATUS_3 and STATUS_4, and 0 matches the type phone login passes to
     * onLoginSuccess.
     */
    public enum LoginType {
        LOGIN_TYPE_PHONE(0),
        LOGIN_TYPE_WB(1),
        LOGIN_TYPE_WX(3),
        LOGIN_TYPE_QQ(4);

        public int type;

        private LoginType(int i) {
            type = i;
        }
    }

    /**
     * The choice rests only on whether the countdown timer exists, not on any input state.
     */
    public void handleResendClick() {
        if (countDownTimer != null) {
            getUI().showPasswordError();
        } else {
            getUI().goHome();
        }
    }

    public void checkWeChatInstalled() {
        // When the WX api reports its app is missing, the view's loading state is turned off;
        // nothing happens otherwise.
        if (!WxApiProvider.getWxApi(getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            getUI().setLoading(false);
        }
    }

    public void bindJPush() {
        String jPushId = JPushHelper.getRegistrationId();
        // Binds the push registration id with type 1. Both results are only logged and do not
        // reach the view.
        NetworkManager.getInstance().bindPushId(1, jPushId, "Android_LoginActivity", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                handleResponse(responseNoData);
            }

            void handleResponse(ResponseNoData data) {
                Logger.debug("LoginPresenter", "bind jPush success");

            }


            @Override
            public void failure(Throwable throwable) {
                Logger.debug("LoginPresenter", "bind jPush failure");

            }

            @Override
            public boolean isDealErrorCode(int referCode, String message) {
                // Returning true for every code claims all server error codes, so the failure
                // callback only logs.
                return true;
            }
        });
    }

    public void initAfterLogin() {
        // The IM client is set up and connected only when ImUtils allows it; the push switches are
        // fetched in either case.
        if (ImUtils.canConnect(getContext())) {
            IMChatManager.getInstance().init(getContext());
            IMChatManager.getInstance().connect(true);
        }
        fetchPushSwitch();
    }


    private void fetchPushSwitch() {
        NetworkManager.getInstance().queryPushSwitch("Android_LoginActivity", new ResponseCallback<PushSwitchResponse>() {
            @Override
            public void completed(PushSwitchResponse pushSwitchResponse) {
                handleResponse(pushSwitchResponse);
            }

            void handleResponse(PushSwitchResponse response) {
                // A missing response or body leaves every stored preference as it was.
                if (response != null && response.getData() != null) {
                    Context context = AppContextHolder.getInstance().getContext();
                    DataPushSwitch pushSwitch = response.getData();
                    // Three switch values are written to shared preferences under fixed keys for
                    // other screens to read.
                    SpUtils.put(context, "PrefsFollowLetterSwitchKey", pushSwitch.getFollowLetterSwitch());
                    SpUtils.put(context, "follow_letter_switch_leave", pushSwitch.getFollowLetterSwitchLevel());
                    SpUtils.put(context, "show_level_privilege", pushSwitch.getLevelTabSwitch());

                    List<DataPushSwitch.InteractListBean> list = pushSwitch.getInteractList();
                    if (list != null && list.size() != 0) {
                        DataPushSwitch.InteractListBean listBean = null;
                        // The loop only catches index 4, so a list of six entries sets listBean to
                        // its fifth entry, while a list of four or fewer leaves it null and
                        // nothing below runs.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 4) {
                                listBean = list.get(4);
                            }
                        }
                        if (listBean != null) {
                            Logger.debug(logTag, "queryPrivateLettersSwitch state = " + listBean.isStatus());
                            // The status is stored both in IMChatManager's static field and in
                            // preferences, so it applies in memory and survives a restart.
                            IMChatManager.privateLetterOpen = listBean.isStatus();
                            SpUtils.put(context, "is_personal_msg_open", listBean.isStatus());
                        }
                    }
                }
            }


            // Failures are ignored, so preferences keep their earlier values.
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 发送验证码后上报数据平台
     */
    private void reportSendCodeEvent(String phoneNumber, int errCode, String errMsg) {

        // Encrypts the phone with the same key choice as the requests; on an exception the report
        // goes out with an empty cellPhone.
        String encryptLogin = "";
        try {
            DataCommonConfiguration dataCommonConfiguration = LoginInfoManager.getInstance().getCommonConfiguration();
            String secretKey;
            if (null == dataCommonConfiguration || TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
                secretKey = "YOUR_SECRET_KEY";
            } else {
                secretKey = dataCommonConfiguration.getSecretKey();
            }
            encryptLogin = CryptoUtils.encrypt(phoneNumber, secretKey);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cellPhone", encryptLogin);
        // The same code, message and encrypted phone are sent twice, under a plain event name and
        // a "_detailed" one, each with its own map.
        AnalyticsManager.getInstance()
                .builder("register", "click_send_erification_code")
                .setEventLabel("1")
                .setNowPageName("user_login")
                .setErrorCode(errCode)
                .setErrorMessage(errMsg)
                .setInputParams(map)
                .send();

        HashMap<String, String> singularData = new HashMap<>();
        singularData.put("cellPhone", encryptLogin);
        AnalyticsManager.getInstance()
                .builder("register", "click_send_erification_code_detailed")
                .setEventLabel("1")
                .setNowPageName("user_login")
                .setErrorCode(errCode)
                .setErrorMessage(errMsg)
                .setInputParams(singularData)
                .send();
    }

    /**
     * 输入验证码登录后上报数据平台
     */
    private void reportVerifyCodeEvent(String verifyCode, int errCode, String errMsg, DataLogin data) {

        // The verification code goes into the report as plain text; String.valueOf turns a null
        // code into "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("verification_code", String.valueOf(verifyCode));
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("register", "input_verification_code")
                .setEventLabel("6")
                .setNowPageName("user_login")
                .setInputParams(map)
                .setErrorCode(errCode)
                .setErrorMessage(errMsg);
        // The new-user flag is added only when login data exists, so failed logins report no
        // extension params.
        if (data != null) {
            HashMap<String, String> singularData = new HashMap<>();
            singularData.put("is_new", String.valueOf(data.getIsNewUser()));
            builder.setExtensionParams(singularData);
        }
        builder.send();
    }

    /**
     * 第三方登录上报
     */
    public void reportThirdLogin(String target) {

        // target is recorded as the chosen third-party option under "third_login".
        HashMap<String, String> map = new HashMap<>();
        map.put("third_login", target);
        AnalyticsManager.getInstance()
                .builder("register", "click_third_login")
                .setEventLabel("1")
                .setNowPageName("user_login")
                .setChooseParams(map)
                .send();

    }

    /**
     * 第三方登录结果上报
     */
    private void reportLoginEvent(LoginType loginType, int errCode, String errMsg, DataLogin data) {

        // Only types 3, 4 and 1 get an event name; any other type leaves pageName null.
        String pageName = null;
        if (loginType.type == STATUS_3) {//微信
            pageName = "click_weixin_login";
        } else if (loginType.type == STATUS_4) {//QQ
            pageName = "click_QQ_login";
        } else if (loginType.type == STATUS_1) {//微博
            pageName = "click_weibo_login";
        }

        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance()
                .builder("register", pageName)
                .setEventLabel("1")
                .setNowPageName(getUI().getCurrentPageId())
                .setErrorCode(errCode)
                .setErrorMessage(errMsg);
        if (data != null) {
            HashMap<String, String> singularData = new HashMap<>();
            singularData.put("is_new_user", String.valueOf(data.getIsNewUser()));
            builder.setExtensionParams(singularData);
        }
        builder.send();
    }

    /**
     * 获取通用配置信息
     */
    public void fetchCommonConfiguration() {
        // The request sends the app version code and the page name. On success the received
        // configuration becomes the source of the secret key used for later encryption.
        NetworkManager.getInstance()
                .queryCommonConfiguration(DensityUtils.getVersionCode(getContext()),
                        getUI().getPageName(),
                        new ResponseCallback<ResponseCommonConfiguration>() {
                            @Override
                            public void failure(Throwable throwable) {

                            }

                            @Override
                            public void completed(ResponseCommonConfiguration responseCommonConfiguration) {
                                handleResponse(responseCommonConfiguration);
                            }

                            void handleResponse(ResponseCommonConfiguration response) {
                                // The configuration is stored, and the view finished, only when
                                // the activity still exists; a response after it closed is
                                // dropped.
                                if (isActivityExist()) {
                                    LoginInfoManager.getInstance().setCommonConfiguration(response.getData());
                                    getUI().finishView();
                                }
                            }
                        });
    }

    /**
     * Like third-party login there is no validation or timeout. The key comes from the account
     * service's group module rather than LoginInfoManager, with the same fixed fallback.
     */
    public void loginByPassword(String phoneNum, String identifyNum, final String flag) {
        if (!loginInProgress) {
            loginInProgress = true;
            getUI().showWaitingDialog(R.string.mobile_login_string_is_loading_msg);
            DataCommonConfiguration dataCommonConfiguration = ServiceHub.getInstance().getAccountService().getGroupModule();
            String ciphKey = "";
            if (dataCommonConfiguration == null || TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
                ciphKey = "YOUR_SECRET_KEY";
            } else {
                ciphKey = dataCommonConfiguration.getSecretKey();
            }
            try {
                // Both values are encrypted before either is assigned, so a failure leaves both
                // parameters plain, and the login is then abandoned rather than sent.
                String encryptedIdentify = CryptoUtils.encrypt(identifyNum, ciphKey);
                String encryptedPhone = CryptoUtils.encrypt(phoneNum, ciphKey);
                identifyNum = encryptedIdentify;
                phoneNum = encryptedPhone;
            } catch (Exception e) {
                e.printStackTrace();
                loginInProgress = false;
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    showToast(R.string.login_failure);
                }
                return;
            }
            NetworkManager.getInstance()
                    .loginByPassword("Android_LoginActivity", phoneNum, identifyNum, flag,
                            new ResponseCallback<ResponseLogin>() {
                                @Override
                                public void completed(ResponseLogin responseLogin) {
                                    handleLoginResponse(responseLogin);
                                }

                                void handleLoginResponse(ResponseLogin response) {
                                    // The flag is reset before the activity check, so every
                                    // completed response allows another attempt.
                                    loginInProgress = false;
                                    if (isActivityExist()) {
                                        if (response != null) {
                                            getUI().dismissWaitingDialogIfShowing();
                                            if (response.isSuccess()) {
                                                if (response.getData() != null) {
                                                    DataLogin loginData = response.getData();
                                                    // As in phone login, a missing TxSign is treated as
                                                    // a failure; STATUS_5 tells the view this came from
                                                    // password login.
                                                    if (TextUtils.isEmpty(loginData.getTxSign())) {
                                                        getUI().showErrorWithCode("txsign = null", STATUS_5);
                                                        showToast(R.string.login_failure);
                                                        return;
                                                    }
                                                    String authToken = headers.get("x-auth-token");
                                                    LoginDataCache.saveLoginSession(loginData, authToken);
                                                    getUI().onLoginSuccess(loginData, STATUS_5);
                                                } else {
                                                    // A success without data shows the header message
                                                    // through showPhoneError, the same as a failed
                                                    // response.
                                                    BaseHeader baseHeader = response.getBaseHeader();
                                                    if (baseHeader != null) {
                                                        getUI().showPhoneError(baseHeader.getMsg());
                                                    }
                                                }
                                            } else {
                                                BaseHeader baseHeader = response.getBaseHeader();
                                                if (baseHeader != null) {
                                                    getUI().showPhoneError(baseHeader.getMsg());
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failure(Throwable throwable) {
                                    loginInProgress = false;
                                    if (isActivityExist()) {
                                        getUI().dismissWaitingDialogIfShowing();
                                        // Only a ServerException's message is shown; other errors
                                        // just close the dialog.
                                        if (throwable instanceof ServerException) {
                                            ServerException serverException = (ServerException) throwable;
                                            getUI().showPhoneError(serverException.getMessage());
                                        }
                                    }
                                }
                            });
        }
    }


    /**
     * 点击密码登录上报
     */
    public void reportPasswordLoginClick() {
        // Logs the click under the "default" category with the view's page name; the two reports
        // below follow the same pattern.
        AnalyticsHelper.trackEvent("default", "click_password_login", "1", null, getUI().getPageName(), "");
    }

    /**
     * 点击验证码登录上报
     */
    public void reportIdentifyCodeLoginClick() {
        AnalyticsHelper.trackEvent("default", "click_identifycode_login", "1", null, getUI().getPageName(), "");
    }

    /**
     * 点击忘记密码上报
     */
    public void reportPasswordForgetClick() {
        AnalyticsHelper.trackEvent("default", "click_password_forget", "1", null, getUI().getPageName(), "");
    }

}
