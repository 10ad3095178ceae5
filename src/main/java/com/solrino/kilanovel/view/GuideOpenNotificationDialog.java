/*
 * Activity that prompts the logged-in user to turn on notifications from the app's system settings
 * page. Callers use start or startWithType. These launch it only when login data exists and
 * notifications are not enabled for it, and for the OPPO type only when the device brand contains
 * OPPO. onCreate reads the type from the intent before building the views, so the cancel button's
 * text and action follow the type. onResume closes the screen once notifications are enabled,
 * which also covers coming back from the settings page.
 */
package com.solrino.kilanovel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.NotificationUtil;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 描述：引导打开通知权限的弹窗页
 *
 */
public class GuideOpenNotificationDialog extends Activity {

    private TextView tvNoMore;
    private TextView tvConfirm;
    /**
     * Carries the dialog type from startWithType to initData through the launching intent.
     */
    private static final String DIALOG_TYPE_EXTRA_KEY = "dialog_type_tag";
    private DataLogin login;
    /**
     * The same object as this, used as the Context for statistics calls made from inside the click
     * listeners.
     */
    private Context context = this;
    /**
     * Starts as TYPE_NORMAL. initData overwrites it from the intent, and a missing extra also
     * gives TYPE_NORMAL.
     */
    private int dialogType = TYPE_NORMAL;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OPPO = 1;

    public static void start(Context context) {
        startWithType(context, TYPE_NORMAL);
    }

    /**
     * Returns without doing anything for a null context, for missing login data, or when
     * notifications are already enabled. For example, TYPE_OPPO on a device whose upper-cased
     * brand lacks OPPO also returns without starting anything.
     */
    public static void startWithType(Context context, int dialogType) {
        if (null == context) {
            return;
        }
        DataLogin dataLogin = LoginInfoManager.getInstance().getLoginData();
        if (dataLogin == null) {
            return;
        }
        boolean notificationEnabled = NotificationUtil.isNotificationEnabledFor(dataLogin);
        if (!notificationEnabled) {
            if (dialogType == TYPE_OPPO) {

                // The brand is upper-cased so that the match does not depend on letter case.
                if (!AudioUtils.getBrand().toUpperCase().contains("OPPO")) {
                    return;
                }
            }
            Intent intent = new Intent(context, GuideOpenNotificationDialog.class);
            intent.putExtra(DIALOG_TYPE_EXTRA_KEY, dialogType);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_open_notification);
        // initData must run before initViews, because initViews branches on dialogType and the
        // no-more click handler uses login.
        initData();
        initViews();

        // This show event is logged for every type. The OPPO type also logs its own show event.
        StatisticsUtils.trackEvent(this, "show_followanchor_openpush");
        if (dialogType == TYPE_OPPO) {
            StatisticsUtils.trackEvent(context, "show_OPPOpushguide");
        }
    }

    private void initViews() {
        tvNoMore = (TextView) findViewById(R.id.tv_no_more_to_open_ntfc);
        // Only the normal type offers a no-more choice, which records the refusal for this login
        // before closing. A type value other than the two constants leaves the button with its
        // layout text and no listener.
        if (dialogType == TYPE_NORMAL) {
            tvNoMore.setText(getString(R.string.open_notification_dialog_no_more));
            tvNoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationUtil.setNoMorePrompt(login);
                    StatisticsUtils.trackEvent(context, "click_followanchor_openpush_cancel");
                    finish();
                }
            });
        } else if (dialogType == TYPE_OPPO) {
            tvNoMore.setText(getString(R.string.common_cancel));
            tvNoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.trackEvent(context, "click_OPPOpushguide_cancel");
                    finish();
                }
            });
        }

        tvConfirm = (TextView) findViewById(R.id.tv_confirm_to_open_nftc);
        // Debounced so that rapid taps do not open the settings page several times.
        tvConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent localIntent = new Intent();
                // Opens the app details settings page for this application's package. The dialog
                // stays open behind it and is closed by onResume if notifications were turned on
                // there.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(
                        Uri.fromParts("package", AppManager.getInstance().getApplication().getPackageName(), null));
                startActivity(localIntent);
                StatisticsUtils.trackEvent(context, "click_followanchor_openpush_ok");
                if (dialogType == TYPE_OPPO) {
                    StatisticsUtils.trackEvent(context, "click_OPPOpushguide_set");
                }
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            dialogType = getIntent().getIntExtra(DIALOG_TYPE_EXTRA_KEY, TYPE_NORMAL);
        }

        // Kept for the no-more button. onResume reads the login data again instead of using this
        // field.
        login = LoginInfoManager.getInstance().getLoginData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a dialog started just
        // as notifications became enabled closes at once.
        boolean haveGot = NotificationUtil.isNotificationEnabledFor(LoginInfoManager.getInstance().getLoginData());
        if (haveGot) {
            finish();
        }
    }

}
