/*
 * Notification settings screen. It shows whether system notifications are enabled, five push
 * switches (comment, praise, feed, new fans, personal message) kept in SpUtils preferences, and
 * entries to quiet hours, content updates and a level-gated private-message privilege screen. A
 * switch click sends a type code and the desired value to PushSettingPresenter; the presenter
 * confirms through setSwitchState, which updates the field, icon and preference together. Two
 * request codes separate returns from the system app settings page, which refresh the notification
 * labels, and from PushLevelPrivilegeActivity, which re-read the privilege preferences.
 */
package com.solrino.kilanovel.user.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.manager.IMChatManager;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

/**
 * 新消息推送界面
 */
public class PushSettingActivity extends BaseMVPActivity implements View.OnClickListener, SwitchListView {

    public static final String PAGE_ID = "Android_PushSettingActivity";

    /**
     * Request codes that tell onActivityResult whether the return is from the system app settings
     * page or from PushLevelPrivilegeActivity.
     */
    private static final int REQUEST_CODE_APP_SETTINGS = 0;
    private static final int REQUEST_CODE_LEVEL_PRIVILEGE = 1;

    private ImageView commentSwitch;
    private ImageView praiseSwitch;
    private ImageView feedSwitch;
    private ImageView newFansSwitch;
    private ImageView personalMsgSwitch;
    private TextView chargePushText;
    private TextView pushAlertText;
    private TextView levelPrivilegeText;
    private TextView levelHintText;

    /**
     * Minimum level needed to open the privilege screen, and the current private-message option;
     * both are read only when the privilege section is shown and otherwise stay 0.
     */
    private int minPrivilegeLevel;
    private int followLetterSwitch;

    /**
     * Type codes sent to PushSettingPresenter.updateSwitch and matched in setSwitchState, which
     * ignores any other type.
     */
    private static final int TYPE_COMMENT = 4;
    private static final int TYPE_PRAISE = 5;
    private static final int TYPE_FEED = 6;
    private static final int TYPE_NEW_FANS = 7;
    private static final int TYPE_PERSONAL_MSG = 24;

    /**
     * In-memory copies of each switch, default on; initViews overwrites them from preferences
     * (also defaulting on), and afterwards only setSwitchState changes them.
     */
    private boolean isCommentOpen = true;
    private boolean isLikeOpen = true;
    private boolean isFeedOpen = true;
    private boolean isFollowOpen = true;
    private boolean isPersonalMsgOpen = true;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context){
        Intent intent = new Intent(context,PushSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_setting);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.rl_push_setting).setOnClickListener(this);
        findViewById(R.id.rl_distrub_setting).setOnClickListener(this);
        findViewById(R.id.rl_content_update).setOnClickListener(this);

        commentSwitch = findViewById(R.id.iv_comment);
        praiseSwitch = findViewById(R.id.iv_praise);
        feedSwitch = findViewById(R.id.iv_feed);
        newFansSwitch = findViewById(R.id.iv_new_fans);
        personalMsgSwitch = findViewById(R.id.iv_personal_msg);

        chargePushText = findViewById(R.id.tv_charge_push);
        pushAlertText = findViewById(R.id.tv_push_alert);
        levelPrivilegeText = findViewById(R.id.tv_push_level_privilege);

        commentSwitch.setOnClickListener(this);
        praiseSwitch.setOnClickListener(this);
        feedSwitch.setOnClickListener(this);
        newFansSwitch.setOnClickListener(this);
        personalMsgSwitch.setOnClickListener(this);

        // The notification label and alert text show the system-level setting at creation;
        // onActivityResult repeats this after the settings page returns.
        boolean isNotificationEnable = isNotificationEnabled();
        chargePushText.setText(getString(isNotificationEnable ? R.string.is_open : R.string.not_open));
        pushAlertText.setText(getString(isNotificationEnable ? R.string.push_open_alert :
                R.string.push_close_alert));
        isCommentOpen = (boolean) SpUtils.get(this, "is_comment_open", true);
        isLikeOpen = (boolean) SpUtils.get(this, "is_like_open", true);
        isFeedOpen = (boolean) SpUtils.get(this, "is_feed_open", true);
        isFollowOpen = (boolean) SpUtils.get(this, "is_follow_open", true);
        isPersonalMsgOpen = (boolean) SpUtils.get(this,"is_personal_msg_open", true);

        commentSwitch.setImageResource(isCommentOpen ?
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        praiseSwitch.setImageResource(isLikeOpen ?
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        feedSwitch.setImageResource(isFeedOpen ? 
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        newFansSwitch.setImageResource(isFollowOpen ? 
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        personalMsgSwitch.setImageResource(isPersonalMsgOpen ?
                R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);

        initLevelPrivilege();
    }

    /**
     * Shows the privilege section only when show_level_privilege is non-zero; otherwise it returns
     * before levelHintText is looked up or the row is made clickable, so levelHintText stays null.
     */
    private void initLevelPrivilege() {
        int showLeavePrivilege = (int) SpUtils.get(this, "show_level_privilege", 0);
        if (showLeavePrivilege == 0) {
            return;
        }
        findViewById(R.id.ll_push_setting_level_privilege).setVisibility(View.VISIBLE);
        levelHintText = findViewById(R.id.tv_push_setting_level_hint);
        findViewById(R.id.rl_push_level_privilege).setOnClickListener(this);
        // -1 when no level is stored, in which case any user level of 0 or more passes the check
        // in onClick.
        minPrivilegeLevel = (int) SpUtils.get(this, "follow_letter_switch_leave", -1);
        followLetterSwitch = (int) SpUtils.get(this, "PrefsFollowLetterSwitchKey", 0);
        // 0 shows the everyone label and any other value the follow label; the same value is
        // passed to PushLevelPrivilegeActivity as its initial selection.
        levelPrivilegeText.setText(followLetterSwitch == 0
                ? R.string.push_all_person : R.string.push_my_follow);
        // The format string receives the minimum level as its argument.
        levelHintText.setText(String.format(getString(R.string.push_level_privilege_condition), minPrivilegeLevel));
    }

    protected PushSettingPresenter newPresenter() {
        return new PushSettingPresenter();
    }

    @Override
    public void onClick(View v) {
        // Each switch sends the inverse of its stored state; its icon changes only when the
        // presenter calls setSwitchState.
        int i = v.getId();
        if (i == R.id.iv_comment) {
            ((PushSettingPresenter) getPresenter()).updateSwitch(TYPE_COMMENT, !isCommentOpen);

        } else if (i == R.id.iv_praise) {
            ((PushSettingPresenter) getPresenter()).updateSwitch(TYPE_PRAISE, !isLikeOpen);

        } else if (i == R.id.iv_feed) {
            ((PushSettingPresenter) getPresenter()).updateSwitch(TYPE_FEED, !isFeedOpen);

        } else if (i == R.id.iv_new_fans) {
            ((PushSettingPresenter) getPresenter()).updateSwitch(TYPE_NEW_FANS, !isFollowOpen);

        } else if (i == R.id.iv_personal_msg) {
            ((PushSettingPresenter) getPresenter()).updateSwitch(TYPE_PERSONAL_MSG, !isPersonalMsgOpen);

        } else if (i == R.id.rl_push_setting) {
            // The system-push row acts only while notifications are off; when they are on, a tap
            // does nothing.
            if (!isNotificationEnabled()) {
                openAppSettings();
            }

        } else if (i == R.id.rl_distrub_setting) {
            NotDisturbActivity.start(this);

        } else if (i == R.id.rl_content_update) {
            // With notifications on, the content update screen opens directly; otherwise the
            // presenter handles the request with this activity.
            if (isNotificationEnabled()) {
                AnchorUpdateActivity.start(PushSettingActivity.this);
            } else {
                ((PushSettingPresenter) getPresenter()).requestAnchorUpdate(this);
            }

        } else if (i == R.id.rl_push_level_privilege) {
            // A level below the stored minimum gets an information dialog with a single button;
            // otherwise the privilege screen opens for a result. With a minimum of 5, level 3
            // shows the dialog and level 5 opens the screen.
            if (ServiceHub.getInstance().getAccountService().getCurrentUser().getLevel() < minPrivilegeLevel) {
                //等级不够，弹窗提示
                new CommonDialog(this)
                        .hideTitle()
                        .setMessageText(String.format(getString(R.string.push_level_tips), minPrivilegeLevel))
                        .setPositiveText(R.string.get_it)
                        .hideNegativeText()
                        .show();
            } else {
                //等级够了，进入详情页面进行选择
                PushLevelPrivilegeActivity.start(this, followLetterSwitch, REQUEST_CODE_LEVEL_PRIVILEGE);
            }

        }
    }

    /**
     * 打开应用权限设置界面
     */
    private void openAppSettings() {
        // The app's package URI opens this app's system details page, in this task so that its
        // result comes when the user returns and onActivityResult refreshes the notification labels.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        localIntent.setData(uri);
        startActivityForResult(localIntent, REQUEST_CODE_APP_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; each branch re-reads state from the system or from
        // preferences.
        if(requestCode == REQUEST_CODE_APP_SETTINGS){
            boolean isNotificationEnable = isNotificationEnabled();
            chargePushText.setText(getString(isNotificationEnable ? R.string.is_open : R.string.not_open));
            pushAlertText.setText(getString(isNotificationEnable ? R.string.push_open_alert :
                    R.string.push_close_alert));
        } else if (requestCode == REQUEST_CODE_LEVEL_PRIVILEGE) {
            // Privilege values come back through preferences, not through the result Intent.
            minPrivilegeLevel = (int) SpUtils.get(this, "follow_letter_switch_leave", -1);
            followLetterSwitch = (int) SpUtils.get(this, "PrefsFollowLetterSwitchKey", 0);
            levelPrivilegeText.setText(followLetterSwitch == 0
                    ? R.string.push_all_person : R.string.push_my_follow);
        }
    }

    private boolean isNotificationEnabled() {
        // Uses the application context from AppManager; areNotificationsEnabled reports whether
        // the app's notifications are blocked at system level.
        return NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled();
    }

    /**
     * Opens the system app details page through openAppSettings, so its return refreshes the
     * notification labels.
     */
    @Override
    public void showProgress() {
        openAppSettings();
    }

    /**
     * Shows the switch-change error toast.
     */
    @Override
    public void hideProgress() {
        ToastUtils.show(getString(R.string.change_switch_err));
    }


    /**
     * Applies a confirmed switch value by updating that type's field, icon and stored preference
     * together.
     */
    @Override
    public void setSwitchState(int type, boolean isChecked) {
        switch (type){
            case TYPE_COMMENT:
                isCommentOpen = isChecked;
                commentSwitch.setImageResource(isCommentOpen ?
                        R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                SpUtils.put(this, "is_comment_open",isCommentOpen);
                break;
            case TYPE_PRAISE:
                isLikeOpen = isChecked;
                praiseSwitch.setImageResource(isLikeOpen ?
                        R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                SpUtils.put(this, "is_like_open",isLikeOpen);
                break;
            case TYPE_FEED:
                isFeedOpen = isChecked;
                feedSwitch.setImageResource(isFeedOpen ?
                        R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                SpUtils.put(this, "is_feed_open",isFeedOpen);
                break;
            case TYPE_NEW_FANS:
                isFollowOpen = isChecked;
                newFansSwitch.setImageResource(isFollowOpen ?
                        R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                SpUtils.put(this, "is_follow_open",isFollowOpen);
                break;
            case TYPE_PERSONAL_MSG:
                isPersonalMsgOpen = isChecked;
                personalMsgSwitch.setImageResource(isPersonalMsgOpen ?
                        R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
                SpUtils.put(this, "is_personal_msg_open",isPersonalMsgOpen);
                // The personal-message value is also copied into the static
                // IMChatManager.personalMsgEnabled.
                IMChatManager.personalMsgEnabled = isPersonalMsgOpen;
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
