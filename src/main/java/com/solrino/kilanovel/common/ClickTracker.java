/*
 * Logs the user out at most once until the guard is reset. logout asks NetworkManager to end the
 * session, and both the success and failure callbacks run redirectToLogin. That method clears the
 * share-login cache, notifications, IM and stored login data, and resets the network session. It
 * then opens LoginActivity as a fresh task and tears down the chat and push services. The static
 * loggingOut flag is shared by every caller, and only resetLoggingOut clears it. loginWay is
 * handed to the login screen as the "login_way" extra.
 */
package com.solrino.kilanovel.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.NetworkSession;
import com.solrino.base.network.ResponseCallback;
import com.solrino.im.manager.IMChatManager;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.thirdplatform.jpush.JPushHelper;
import com.solrino.kilanovel.thirdplatform.share.sso.SsoAuthorizer;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.person.youth.CacheKey;
import com.solrino.person.youth.YouthCacheHelper;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

/**
 * 处理退出登录，并跳转到登录页面
 */
public class ClickTracker {

    /**
     * Guard against overlapping logouts: logout sets it and only resetLoggingOut clears it, so a
     * later logout does nothing until someone resets the flag.
     */
    public static boolean loggingOut;
    /**
     * Sent to LoginActivity as "login_way"; the failure callback forces it to false, while the
     * success path sends whatever value was last assigned elsewhere.
     */
    public static boolean loginWay;
    /** Set when the user has just reset the password, before the logout that follows. */
    public static boolean isPasswordReset;

    /**
     * 重置登出中的状态。
     */
    public static void resetLoggingOut() {
        loggingOut = false;
    }

    /**
     * A second call while this flag is set returns immediately, so the token of that call is never
     * sent.
     */
    public static void logout(String token) {
        if (loggingOut) {
            return;
        }
        loggingOut = true;

        // Both callbacks end in redirectToLogin, so local login state is wiped whether or not the
        // server accepted the logout.
        NetworkManager.getInstance().logout(token,

                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onLogoutResponse((ResponseNoData) object);
                    }

                    public void onLogoutResponse(ResponseNoData response) {
                        redirectToLogin();
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Only a failed request resets loginWay before redirecting.
                        loginWay = false;
                        redirectToLogin();
                    }
                });
    }

    /** Logs out from the given page, as after a password reset or a switch of the server. */
    public static void track(String page) {
        // The page string is passed unchanged as the token argument of logout, so the same
        // once-only guard applies.
        logout(page);
    }

    private static void redirectToLogin() {

        // Runs before the context check, so the share-login cache is cleared even when no context
        // is available.
        clearShareSession();

        Context context = AppManager.getInstance().getContext();

        // With no app context nothing below runs: notifications, IM, stored login data and the
        // network session are left as they were.
        if (context == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        //登出IM，清除登录信息
        IMChatManager.getInstance().logout();
        LoginInfoManager.getInstance().logout();
        NetworkSession.reset();

        RadioPlayServiceManager.getInstance().startCountDown(2, 0L, false);

        Intent intent = new Intent();
        intent.putExtra("login_way", loginWay);
        intent.setClass(AppManager.getInstance().getContext(), LoginActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // drops the existing back stack so Back cannot return to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppManager.getInstance().getContext().startActivity(intent);
        // These run after the login screen has been started; any exception before this point would
        // leave the chat and push services signed in.
        EaseServiceManager.getInstance().logout();
        JPushHelper.cleanUp();

        YouthCacheHelper.remove(CacheKey.HOST_PAGE_INFO);

    }

    //清除授权登录的缓存数据
    public static void clearShareSession() {
        SsoAuthorizer.clearAuthCache(AppManager.getInstance().getContext());
    }

}
