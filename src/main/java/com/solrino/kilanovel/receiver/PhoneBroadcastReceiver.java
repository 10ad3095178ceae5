/*
 * Forwards phone call state changes: it reads the telephony state extra from any broadcast it
 * receives and, when a state is present, passes it to the live SDK delegate and posts a
 * PhoneStateChangeEvent on the EventBus.
 */
package com.solrino.kilanovel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrino.base.event.PhoneStateChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.room.core.LiveSdkDelegate;

import de.greenrobot.event.EventBus;

/**
 * 系统状态变化接收器
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = "PhoneBroadcastReceiver";

    public PhoneBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Logger.log(TAG, "onReceive action= " + action);
        String state = null;
        // Reading the extra is wrapped so that a failure leaves state null instead of breaking the
        // receiver.
        try {
            state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        } catch (Exception e) {
        }

        Logger.log(TAG, "action = " + action + "  state = " + state);
        // Broadcasts that carry no state are only logged, so neither the delegate nor EventBus
        // subscribers see them.
        if (!TextUtils.isEmpty(state)) {
            LiveSdkDelegate.getInstance().onCallStateChanged(state);
            //发送通知电话状态变化事件
            EventBus.getDefault().post(new PhoneStateChangeEvent(state));
        }

    }
}
