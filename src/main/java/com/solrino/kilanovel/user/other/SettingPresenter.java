/*
 * Backs the settings screen: password status and mobile binding are fetched and passed to a
 * PasswordView stored through setView, update checks, about and logout are handed to other
 * classes, and cache clearing runs on BackgroundExecutor. setPasswordLoading(true) arms a one-time
 * reload of the password status on the next onUIResume. release cancels the cleaning task and
 * drops the view reference.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.app.miniplay.UpdateManager;
import com.solrino.kilanovel.common.CacheUtils;
import com.solrino.kilanovel.common.ClickTracker;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.thread.TaskHandle;

/**
 * 设置页面的业务：密码状态、检查更新、清理缓存、退出登录
 */
public class SettingPresenter extends BasePresenter<PasswordView> {

    /**
     * Held apart from getUI(); setView has to run before any reply arrives, since the callbacks
     * call this field directly.
     */
    private PasswordView view;
    /** Whether the password status is read again when the screen comes back. */
    private boolean reloadPasswordOnResume;
    private TaskHandle cleanTask;

    public void setView(PasswordView view) {
        this.view = view;
    }

    public void setPasswordLoading(boolean reloadOnResume) {
        this.reloadPasswordOnResume = reloadOnResume;
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        if (reloadPasswordOnResume) {
            // Cleared before loading, so later resumes reload only if setPasswordLoading arms the
            // flag again.
            reloadPasswordOnResume = false;
            loadPasswordStatus();
        }
    }

    public void loadPasswordStatus() {
        NetworkManager.getInstance().queryPasswordStatus(SettingActivity.pageTag, new ResponseCallback<ResponsePassword>() {
            @Override
            public void completed(ResponsePassword response) {
                if (isActivityExist() && response != null && response.getData() != null) {
                    view.showPasswordStatus(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void checkPasswordBinding() {
        NetworkManager.getInstance().checkMobileBind(SettingActivity.pageTag, new ResponseCallback<ResponsePassword>() {
            @Override
            public void completed(ResponsePassword response) {
                if (isActivityExist() && response != null && response.getData() != null) {
                    view.onPasswordBound(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void checkUpdate() {
        UpdateManager.checkUpdate(false, false, getContext(), SettingActivity.pageTag);
    }

    public void openAbout() {
        AboutActivity.start(getContext());
    }

    public void logout() {
        // The tracker's logging-out state is reset before the logout is recorded under this page's
        // tag.
        ClickTracker.resetLoggingOut();
        ClickTracker.logout(SettingActivity.pageTag);
    }

    /** Clears the cache in the background, then has the screen measure it again. */
    public void startCacheClean() {
        // The handle is kept so that release can cancel the task.
        cleanTask = BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                CacheUtils.clearAllCache(getContext().getApplicationContext());
                // The null check lets a task that still runs after release skip the callback.
                if (view != null) {
                    view.onPasswordUpdated();
                }
            }
        });
    }

    public void release() {
        BackgroundExecutor.getInstance().cancel(cleanTask);
        view = null;
    }
}
