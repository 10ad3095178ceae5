/*
 * Process-wide accessor for the logged-in user's profile plus an app-foreground flag. Each getter
 * fetches DataLogin from the account service on every call rather than caching it. When no login
 * data exists, the getters return 0 or an empty string instead of failing. The foreground flag is
 * only what callers last set.
 */
package com.solrino.im.util;

import com.solrino.base.app.ServiceHub;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Description 登录用户帮助类
 */
public class LoginUserHelper {

    /**
     * Stays false until setForeground is called; nothing in this class updates it on its own.
     */
    private boolean foreground = false;

    private static LoginUserHelper instance;

    private LoginUserHelper() {

    }

    /**
     * Created lazily on the first call and kept for the rest of the process.
     */
    public static LoginUserHelper getInstance() {
        if (null == instance) {
            instance = new LoginUserHelper();
        }
        return instance;
    }

    public DataLogin getLoginData() {
        return ServiceHub.getInstance().getAccountService().getLoginData();
    }

    /**
     * 获取用户Id
     */
    public long getUid() {
        DataLogin loginData = getLoginData();
        // 0 is returned when there is no login data, so a uid of 0 means no logged-in user.
        return loginData == null ? 0 : loginData.getUid();
    }

    /**
     * 获取昵称
     */
    public String getNickname() {
        DataLogin loginData = getLoginData();
        return loginData != null ? loginData.getNickname() :"";
    }

    /**
     * 获取头像url
     */
    public String getHeadPortraitUrl() {
        DataLogin loginData = getLoginData();
        return loginData != null ? loginData.getHeadPortraitUrl() : "";
    }

    /**
     * 获取性别
     */
    public int getGender() {
        DataLogin loginData = getLoginData();
        return loginData != null ? loginData.getGender() : 0;
    }

    /**
     * 获取用户等级
     */
    public int getLevel() {
        DataLogin loginData = getLoginData();
        return loginData == null ? 0 : loginData.getLevel();
    }

    /**
     * 设置程序是否在前台运行
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * 获取程序是否在前台运行
     */
    public boolean isForeground() {
        return foreground;
    }
}
