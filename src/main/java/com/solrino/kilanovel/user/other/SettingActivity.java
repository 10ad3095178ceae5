/*
 * Settings screen that links each row to a page or to a SettingPresenter call, and implements
 * PasswordView so the presenter can send password status back. On create it builds the views,
 * hands itself to the presenter and asks for the password status. It also starts a background
 * cache size calculation. That result is posted through a Handler to refreshTask, which fills in
 * the cache text and closes any cleaning dialog. The password row either opens the password page
 * with the bound phone or asks the presenter to check binding, and the answer arrives in
 * onPasswordBound. onDestroy removes any pending refresh, cancels the background task and releases
 * the presenter.
 */
package com.solrino.kilanovel.user.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataPassword;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.CacheUtils;
import com.solrino.kilanovel.user.login.BindPhoneNumberActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.thread.TaskHandle;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.person.youth.YouthActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseMVPActivity implements View.OnClickListener, PasswordView {
    public static final String pageTag = "Android_SettingActivity";
    private static final String logTag = "SettingActivity";
    /**
     * Created when cleaning starts, then dismissed and set back to null by refreshTask.
     */
    private LoadingDialog progressDialog;
    /**
     * Written by the background task and read on the main thread in setCacheCleaning; an empty or
     * null value leaves the cache text unchanged.
     */
    private String cacheSize;
    private TextView cacheCleanText;
    private RelativeLayout pushSettingLayout;
    private View logoutView;
    private View titleBarRightView;
    /**
     * Number of recent tap times kept for the title bar's right view.
     */
    private final int tapCount = 3;
    /**
     * Main-thread handler used to post refreshTask; it is set to null in onDestroy so a late
     * background task posts nothing.
     */
    private Handler handler;
    private TitleBar titleBar;
    private TextView uidText;
    private View blackListView;
    private TextView passwordStatusText;
    /**
     * Last status from showPasswordStatus; it stays null until the presenter answers, and null
     * sends the password row down the binding check path.
     */
    private DataPassword passwordData;
    /**
     * Static handle to the latest cache size task; it is replaced each time onPasswordUpdated runs
     * and cancelled in onDestroy.
     */
    private static TaskHandle cacheSizeTask;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // The handler must exist before initViews, because initViews calls onPasswordUpdated,
        // whose background task posts to it only when the handler is not null.
        handler = new Handler();
        // Views are found first, so a status reply arriving after setView can write into
        // passwordStatusText.
        initViews();
        ((SettingPresenter) getPresenter()).setView(this);
        ((SettingPresenter)getPresenter()).loadPasswordStatus();
    }

    private void initViews() {
        View updateContainerView = findViewById(R.id.update_container);
        // When the channel id equals "29" the update row is hidden and has no listener; otherwise
        // it is shown and handled by onClick.
        boolean isGooglePlay = "29".equals(DeviceUtils.getChannelId(this));
        if (isGooglePlay) {
            updateContainerView.setVisibility(View.GONE);
            updateContainerView.setOnClickListener(null);
        } else {
            updateContainerView.setVisibility(View.VISIBLE);
            updateContainerView.setOnClickListener(this);
        }
        View aboutContainerView = findViewById(R.id.about_container);
        aboutContainerView.setOnClickListener(this);
        View privilegeSettingView = findViewById(R.id.rl_privilege_setting);
        privilegeSettingView.setOnClickListener(this);
        findViewById(R.id.rl_cache_clean).setOnClickListener(this);
        findViewById(R.id.net_diagno).setOnClickListener(this);
        findViewById(R.id.rl_copy_uid).setOnClickListener(this);
        findViewById(R.id.rl_privacy_setting).setOnClickListener(this);
        findViewById(R.id.rl_pwd_manage).setOnClickListener(this);
        findViewById(R.id.rl_youth).setOnClickListener(this);
        passwordStatusText = findViewById(R.id.tv_pwd_status);

        pushSettingLayout = (RelativeLayout) findViewById(R.id.rl_push_setting);
        pushSettingLayout.setOnClickListener(this);

        // The push and youth rows follow the login configuration; without one, push is hidden and
        // the youth row keeps its layout visibility.
        DataConfiguration dataConfiguration = LoginInfoManager.getInstance().getDataConfiguration();
        if (dataConfiguration != null) {
            pushSettingLayout.setVisibility(dataConfiguration.isPushSwitch() ? View.VISIBLE : View.GONE);
            findViewById(R.id.rl_youth).setVisibility(dataConfiguration.isYouthModeSwitch() ? View.VISIBLE : View.GONE);
        } else {
            pushSettingLayout.setVisibility(View.GONE);
        }

        // 退出按钮
        logoutView = findViewById(R.id.tv_logout);
        logoutView.setOnClickListener(this);
        findViewById(R.id.rl_account_safe_and_auth).setOnClickListener(this);
        blackListView = findViewById(R.id.black_list);
        // The block list row uses its own listener rather than the shared onClick switch.
        blackListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlackListActivity.start(SettingActivity.this);
            }
        });


        // The right title bar view is inflated fully transparent, so it still receives taps while
        // unseen.
        titleBarRightView = getLayoutInflater().inflate(R.layout.fragment_me_titlebar_right, null);
        titleBarRightView.setAlpha(0);

        titleBar = (TitleBar) findViewById(R.id.activity_setting_title);
        titleBar.setCustomRightView(titleBarRightView);

        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            // Rolling window of the last tapCount tap times, oldest at index 0, all zero until
            // enough taps arrive.
            long[] items = new long[tapCount];

            @Override
            public void onClick(View view) {
                // Shifts left to drop the oldest time, then stores the newest at the end; for
                // example [a, b, c] becomes [b, c, now].
                System.arraycopy(items, 1, items, 0, items.length - 1);
                items[items.length - 1] = SystemClock.uptimeMillis();

                SystemClock.uptimeMillis();
                long first = items[0];

            }
        });

        cacheCleanText = (TextView) findViewById(R.id.tv_cache_clean);
        uidText = (TextView) findViewById(R.id.tv_current_user_uid);
        // Shows the same uid that the copy row puts on the clipboard.
        uidText.setText(String.valueOf(LoginInfoManager.getInstance().getUid()));
        // Starts the first cache size calculation so the cache row is filled without a tap.
        onPasswordUpdated();
    }

    protected SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one action, and ids not listed do nothing.
        switch (view.getId()) {
            case R.id.update_container:
                ((SettingPresenter) getPresenter()).checkUpdate();
                break;
            case R.id.about_container:
                ((SettingPresenter) getPresenter()).openAbout();
                break;
            case R.id.rl_privilege_setting:
                PrivacyActivity.start(this);
                break;
            case R.id.rl_cache_clean:
                // Starts cleaning through the presenter behind a dialog, which refreshTask closes
                // later.
                setCacheCleaning(true);
                break;
            case R.id.rl_push_setting:
                PushSettingActivity.start(SettingActivity.this);
                break;
            case R.id.tv_logout:
                // Logout runs only after the user confirms in the dialog.
                CommonDialog.create(this, 0, R.string.logout_confirm, 0, 0, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ((SettingPresenter) getPresenter()).logout();
                    }
                }).showButtons().show();
                break;
            case R.id.rl_account_safe_and_auth:
                ContainerActivity.startFragment(this, AuthInfoFragment.class, null);
                break;
            case R.id.rl_copy_uid:
                // Copies the uid as plain text, then confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", String.valueOf(LoginInfoManager.getInstance().getUid())));
                showToast(R.string.copy_uid_to_cliboad);
                break;
            case R.id.rl_privacy_setting:
                ContainerActivity.startFragment(SettingActivity.this, PrivacySettingFragment.class, null);
                break;
            case R.id.net_diagno:
                NetDiagnoActivity.start(this);
                break;
            case R.id.rl_pwd_manage:
                // Only a set password leads to the password page, and then only with a bound phone
                // number; a set password with no phone just logs a warning. In any other case,
                // including a status that has not loaded yet, the presenter checks binding and
                // replies through onPasswordBound.
                if (passwordData != null && passwordData.isHasPassword()) {
                    // 如果绑定了密码，才能进入密码管理页面
                    String bindPhoneNumber = passwordData.getCellphone();
                    if (!TextUtils.isEmpty(bindPhoneNumber)) {
                        long userId = LoginInfoManager.getInstance().getUid();
                        ((SettingPresenter) getPresenter()).setPasswordLoading(true);
                        // source must be a decimal integer string, or Integer.parseInt throws
                        // NumberFormatException.
                        SettingPasswordActivity.startWithPhone(this, getString(R.string.setting_password_title),
                                bindPhoneNumber, userId, Integer.parseInt(passwordData.getSource()));
                    } else {
                        Logger.warn(logTag, "has bind pwd but phone number is empty");
                    }
                } else {
                    ((SettingPresenter) getPresenter()).setPasswordLoading(false);
                    ((SettingPresenter) getPresenter()).checkPasswordBinding();
                }
                break;
            case R.id.rl_youth:
                Intent intent = new Intent(this, YouthActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending refreshTask so it cannot touch views after destroy; setting the
        // handler to null next stops the background task from posting again.
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        handler = null;
        // Cancels the cache size calculation if it is still queued or running.
        BackgroundExecutor.getInstance().cancel(cacheSizeTask);

        ((SettingPresenter)getPresenter()).release();
        super.onDestroy();
    }

    /**
     * Runs on the main thread through handler.post and ends the cleaning state.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setCacheCleaning(false);
        }
    };

    @Override
    public void onPasswordUpdated() {
        // Computes the cache size off the main thread, then posts refreshTask to show it; once the
        // activity is destroyed the handler is null and nothing is posted.
        cacheSizeTask = BackgroundExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                cacheSize = CacheUtils.calculateCacheSize(getApplicationContext());

                if (handler != null) {
                    handler.post(refreshTask);
                }
            }
        });
    }

    @Override
    public void setPushSwitch(boolean isPushSwitch) {
        // Shows or hides the push setting row using the flag sent by the presenter.
        pushSettingLayout.setVisibility(isPushSwitch ? View.VISIBLE : View.GONE);
    }

    private void setCacheCleaning(boolean isCleaning) {
        // true starts cleaning; false is the finishing path, which shows cacheSize and dismisses
        // the dialog.
        if (isCleaning) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage("");
            }
            ((SettingPresenter) getPresenter()).startCacheClean();
        } else {

            // The text changes only once a size has been computed, so an empty result keeps the
            // previous text.
            if (cacheCleanText != null && !TextUtils.isEmpty(cacheSize)) {
                cacheCleanText.setVisibility(View.VISIBLE);
                cacheCleanText.setText(cacheSize);
            }
            if (progressDialog != null) {
                // Dismissed and dropped, so the next clean creates a new dialog.
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showPasswordStatus(DataPassword data) {
        // Stored so the password row click can choose its path; data must not be null, since
        // isHasPassword is called on it.
        this.passwordData = data;
        if (passwordStatusText != null) {
            passwordStatusText.setText(getString(data.isHasPassword() ? R.string.common_setted : R.string.common_not_set));
        }
    }

    @Override
    public void onPasswordBound(DataPassword data) {
        // With a bound phone the user goes straight to setting a password; otherwise they are
        // prompted to bind a phone first.
        if (data.isHasBind()) {
            long userId = LoginInfoManager.getInstance().getUid();
            SettingPasswordActivity.startWithPhone(this, getString(R.string.setting_password_title),
                    data.getCellphone(), userId, Integer.parseInt(data.getSource()));
        } else {
            showBindPhoneDialog();
        }
    }

    private void showBindPhoneDialog() {
        // Showing a dialog on a destroyed activity would throw, so the prompt is skipped.
        if (isActivityDestoryed()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.user_not_bing_phone)).setContentGravity(8).setConfirmText(getString(R.string.go_to_bind_phone))
                .setCancelText(getString(R.string.activity_manage_delete_cancel)).showButtons()
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        BindPhoneNumberActivity.start(SettingActivity.this, 0, false);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a RESULT_OK with request code 0, the password status is reloaded so the row text
        // and passwordData are refreshed.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ((SettingPresenter)getPresenter()).loadPasswordStatus();
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id reported for this screen.
        return "user_setting";
    }

    @Override
    protected BaseView getUI() {
        // The activity itself serves as the view given to the base class.
        return this;
    }
}
