/*
 * Decides from the current login data and a feature flag whether the user should be sent to the
 * bind guide, and can open it. The guide is due only when login data exists, it reports no
 * binding, and bindGuideEnabled is set; needsBindGuide only tests this, showBindGuide only
 * launches, and checkAndShowBindGuide does both in one call.
 */
package com.solrino.base.login;

import android.content.Context;

import com.solrino.base.app.ServiceHub;
import com.solrino.config.FeatureFlags;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 登录后绑定引导助手类 用于判断用户登录状态并决定是否需要跳转到绑定引导页.
 */
public class LoginBindHelper {

    /**
     * 检查登录状态并可选地跳转到绑定引导页.
     *
     * @param context 应用上下文
     * @return true如果已跳转到引导页，false表示已经绑定或无需引导
     */
    public static boolean checkAndShowBindGuide(Context context) {
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginData();
        if (dataLogin != null && dataLogin.isNoHasBind() && FeatureFlags.bindGuideEnabled) {
            ServiceHub.getInstance().getFrameworkService().launchBindGuide(context);
            return true;
        }
        return false;
    }

    public static boolean isBindRequired(Context context) {
        // Delegates to checkAndShowBindGuide, so a true result also means the bind guide has been
        // launched.
        return checkAndShowBindGuide(context);
    }

    /**
     * 检查是否需要显示绑定引导页.
     *
     * @return true表示需要显示引导页，false表示无需显示
     */
    public static boolean needsBindGuide() {
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginData();
        return dataLogin != null && dataLogin.isNoHasBind() && FeatureFlags.bindGuideEnabled;
    }

    /**
     * 跳转到绑定引导页.
     *
     * @param context 应用上下文
     */
    public static void showBindGuide(Context context) {
        ServiceHub.getInstance().getFrameworkService().launchBindGuide(context);
    }
}
