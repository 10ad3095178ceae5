/*
 * Presenter for the do-not-disturb settings. showTimePicker offers the 24 whole hours in a
 * single-choice dialog and passes the pick to the view. updateSwitch sends one switch change to
 * the server and shows the result. Every callback checks isActivityExist before it touches the
 * view.
 */
package com.solrino.kilanovel.user.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 免打扰设置：开关交给服务端，起止时间由用户在整点中选择
 */
public class NotDisturbPresenter extends BasePresenter<PrivacySettingView> {

    private static final int HOURS = 24;

    /** Lets the user pick a whole hour; a start equal to the end is refused. */
    public void showTimePicker(Context context, final int type, final int startHour, final int endHour) {
        // The labels run from "0:00" to "23:00", so a row's index equals its hour.
        String[] hours = new String[HOURS];
        for (int i = 0; i < HOURS; i++) {
            hours[i] = i + ":00";
        }
        // Preselects the row of whichever end of the range is being edited.
        int current = type == NotDisturbActivity.START_TIME_TYPE ? startHour : endHour;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(hours, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int hour) {
                        // The dialog closes on any pick, before the activity check, so it never
                        // stays open.
                        dialog.dismiss();
                        if (!isActivityExist()) {
                            return;
                        }
                        // For example, when editing the start with the end at 7, picking 7 calls
                        // hideProgress and sends no update, while picking 22 calls
                        // updateCount(type, 22).
                        int other = type == NotDisturbActivity.START_TIME_TYPE ? endHour : startHour;
                        if (hour == other) {
                            getUI().hideProgress();
                        } else {
                            getUI().updateCount(type, hour);
                        }
                    }
                })
                .show();
    }

    public void updateSwitch(final int type, final boolean open) {
        NetworkManager.getInstance().updatePushSwitch(type, open, NotDisturbActivity.PAGE_ID,
                new ResponseCallback<PushSwitchStateResponse>() {
                    @Override
                    public void completed(PushSwitchStateResponse response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // The switch changes on screen only when the server confirms; an
                        // unsuccessful response and a failure both call showProgress.
                        if (response != null && response.isSuccess()) {
                            getUI().setSwitchState(type, open);
                        } else {
                            getUI().showProgress();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().showProgress();
                        }
                    }
                });
    }
}
