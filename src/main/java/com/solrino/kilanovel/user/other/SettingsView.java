/*
 * View contract for a settings screen covering cache size, a reminder switch, a switch with a tip
 * by key, profile details, phone binding status, and loading and error states.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface SettingsView extends BaseView {
    void showCacheSize(String size);

    void setSwitchState(boolean isRemind);

    void showSwitchWithTip(String key, boolean canSwitch);

    void clearCache();

    void refresh();

    void showNickname(String name);

    void showAvatar(String url);

    void showUserId(long id);

    void showStatusText(boolean hasPhone, String phone);

    void showError();

    void showProgress();

    void hideLoading();
}
