/*
 * Keeps the signed-in account held by LoginInfoManager in step with login and server data.
 * saveLoginSession builds a new AccountInfo at login time. updateLoginInfo, updateUserInfo and
 * updateBalance only change an account that already exists. refreshBalance and refreshUserInfo
 * fetch fresh data over the network and pass successful responses into those update methods,
 * ignoring failures. isLoggedIn, clear, gotoLogin and setCrashReportUser read, wipe or act on that
 * same stored login data.
 */
package com.solrino.kilanovel.common;

import android.content.Intent;

import com.microquation.linkedme.android.LinkedME;
import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.UserBalanceEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.LoginLoader;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

/**
 * 处理登录接口返回信息等(登录口令、用户信息、余额)
 */
public class LoginDataCache implements LoginLoader {

    /**
     * Null login data returns before anything is stored, so an existing account is kept; the
     * password is kept on the new account alongside the login data.
     */
    public static void saveLoginSession(DataLogin dataLogin, String password) {
        if (dataLogin == null) {
            return;
        }

        AccountInfo account = new AccountInfo();
        account.setLoginData(dataLogin);
        account.setPassword(password);
        LoginInfoManager.getInstance().setAccount(account);
        // Must come after setAccount, because setCrashReportUser reads the login data back from
        // LoginInfoManager.
        setCrashReportUser();

        //登录后删除跳转约束
        LinkedME.getInstance().removeJumpConstraint();
    }

    /**
     * Replaces the login data on the existing account and stores it again; with no account the
     * data is dropped, so this cannot create a session.
     */
    public static void updateLoginInfo(DataLogin userInfo) {
        if (userInfo == null) {
            return;
        }

        AccountInfo account = LoginInfoManager.getInstance().getAccount();
        if (account != null) {
            account.setLoginData(userInfo);
            LoginInfoManager.getInstance().setAccount(account);
        }
    }

    /**
     * only update user info
     *
     * @param userInfo latest user info from server
     */
    public static void updateUserInfo(DataLogin userInfo) {
        // Unlike updateLoginInfo, this sets the user info on the DataLogin object returned by
        // getLoginData and does not call setAccount.
        if (userInfo == null) {
            return;
        }

        DataLogin loginInfo = LoginInfoManager.getInstance().getLoginData();
        if (loginInfo != null) {
            loginInfo.setUserInfo(userInfo);
        }
    }


    /**
     * Only the diamond balance and gold are copied; with no stored account the balance is dropped.
     */
    public static void updateBalance(DataBalance balance) {
        if (balance == null) {
            return;
        }
        AccountInfo account = LoginInfoManager.getInstance().getAccount();
        if (account != null) {
            account.setDiamondBalance(balance.getDiamondBalance());
            account.setGold(balance.getGold());
            LoginInfoManager.getInstance().setAccount(account);
        }

    }

    /**
     * 刷新用户余额
     */
    public static void refreshBalance() {
        // Request failures are ignored and the stored balance stays as it was.
        NetworkManager.getInstance()
                .queryBalance("Android_UxinJPushRecevier",

                        new ResponseCallback() {
                            @Override
                            public void completed(Object object) {
                                onBalanceResponse((ResponseBalance) object);
                            }

                            @Override
                            public void failure(Throwable error) {

                            }


                            public void onBalanceResponse(ResponseBalance response) {
                                if (response != null && response.isSuccess()) {
                                    // The store is updated before the event is posted, so
                                    // listeners of UserBalanceEvent read the new values.
                                    LoginDataCache.updateBalance(response.getData());
                                    EventBus.getDefault().post(new UserBalanceEvent());
                                }
                            }
                        });
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUserInfo() {
        // No request is made when the uid is zero or negative.
        long uid = LoginInfoManager.getInstance().getUid();
        if (uid > 0) {
            NetworkManager.getInstance()
                    .queryUserInfo(uid, "Android_UxinJPushRecevier",

                            new ResponseCallback() {
                                @Override
                                public void completed(Object object) {
                                    onUserResponse((ResponseUser) object);
                                }

                                @Override
                                public void failure(Throwable error) {

                                }

                                public void onUserResponse(ResponseUser response) {
                                    if (response != null && response.isSuccess()) {
                                        DataLogin data = response.getData();
                                        if (data != null) {
                                            // Goes through updateLoginInfo, so the whole stored
                                            // login data is replaced rather than only its user
                                            // info.
                                            LoginDataCache.updateLoginInfo(data);
                                        }
                                    }
                                }
                            });
        }
    }

    public static boolean isLoggedIn() {
        // Logged in here means login data is present; the token is not checked.
        return LoginInfoManager.getInstance().getLoginData() != null;
    }

    /**
     * 清掉保存的登录信息
     */
    public static void clear() {
        // Clears only the stored data; it makes no server logout call and shows no login screen.
        LoginInfoManager.getInstance().logout();
    }

    //跳转到登录页面
    public static void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(AppManager.getInstance().getContext(), LoginActivity.class);
        // Clears the back stack so the login screen is the only task entry; NEW_TASK allows
        // starting from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppManager.getInstance().getContext().startActivity(intent);
    }

    @Override
    public void loadLoginOptions() {

    }

    public static void setCrashReportUser() {
        DataLogin login = LoginInfoManager.getInstance().getLoginData();
        if (login != null) {
            // Concatenating with "" turns the numeric id into the string Bugly expects; without
            // login data the crash user is left unchanged.
            CrashReport.setUserId("" + login.getId());
        }
    }
}
