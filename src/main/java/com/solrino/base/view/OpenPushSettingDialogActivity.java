/*
 * Activity that only hosts a dialog asking the user to turn on notifications. tryShow asks
 * NotificationManagerCompat and launches the page only when notifications are off, while start and
 * launch open it every time. onCreate shows a CommonDialog whose confirm button opens this app's
 * notification settings. Dismissing the dialog finishes the activity, so the empty host page never
 * stays behind the dialog.
 */
package com.solrino.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.R;

/**
 * 提示打开通知权限的弹窗页：确认后跳到系统的通知设置
 */
public class OpenPushSettingDialogActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenPushSettingDialogActivity.class);
        // A context that is not an Activity, such as the application context, must add NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }

    /**
     * 只有通知被关闭时才提示; a page not yet attached (null context) shows nothing.
     */
    public static void tryShow(Context context) {
        if (context != null && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonDialog dialog = new CommonDialog(this)
                .setTitle(R.string.open_push_setting_title)
                .setMessage(R.string.open_push_setting_message)
                .setConfirmText(R.string.open_push_setting_confirm)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        openNotificationSettings();
                    }
                })
                .setOnDialogDismissListener(new CommonDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(View v) {
                        // Any way the dialog is dismissed also ends the page, which ties the
                        // activity's lifetime to the dialog.
                        finish();
                    }
                });
        dialog.show();
    }

    private void openNotificationSettings() {
        Intent intent;
        // Android 8.0 (O) added a per-app notification settings screen that takes the package name
        // as an extra; older versions fall back to the app details screen, addressed by a package:
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }
}
