/*
 * Receives broadcasts from the play notification's buttons, headset unplug, Bluetooth headset
 * disconnect, screen off and lock screen status, and turns each into one call on the radio play
 * service. The service is held only weakly, so once it is gone every broadcast is dropped.
 */
package com.solrino.radio.play.forground;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.log.Logger;

import java.lang.ref.WeakReference;

class ForegroundListener extends BroadcastReceiver {

    private static final String TAG = "RadioPlayReceiver";

    /**
     * Weak so this registered receiver does not keep the service alive; onReceive checks it first
     * and returns early once it has been collected.
     */
    private final WeakReference<RadioPlayService> serviceRef;

    public ForegroundListener(RadioPlayService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RadioPlayService service = serviceRef.get();
        if (service == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            // These custom action strings are the same ones PlayNotification puts in its button
            // and content PendingIntents, so a tap on the notification arrives here.
            case "com.solrino.kilanovel.action_play_pause":
                service.togglePlayPause();
                break;
            case "com.solrino.kilanovel.action_prev":
                service.playPrevious(3);
                break;
            case "com.solrino.kilanovel.action_next":
                service.playNext(3);
                break;
            case "com.solrino.kilanovel.action_close":
                service.pauseAndStopForeground();
                break;
            case "com.solrino.kilanovel.action_open_radio":
                service.openRadioActivity();
                break;
            case "android.intent.action.HEADSET_PLUG":
                // The fallback of 2 means a broadcast without the extra never pauses; only an
                // explicit 0 (unplugged) does, and a plug-in (1) is ignored.
                int state = intent.getIntExtra("state", 2);
                Logger.debug(TAG, "耳机状态发生变化，state:" + state);
                if (state == 0) {
                    // 拔出耳机暂停播放
                    service.pause();
                }
                break;
            case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                // The fallback of -1 never equals STATE_DISCONNECTED, so a missing extra,
                // connecting or connected states leave playback alone.
                int bluetoothState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                Logger.debug(TAG, "蓝牙耳机连接状态发生变化，bluetoothState:" + bluetoothState);
                if (bluetoothState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 拔出耳机暂停播放
                    service.pause();
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                // 锁屏
                service.showScreenLock();
                break;
            case "com.solrino.kilanovel.action_lock_screen_status":
                service.updateScreenLockStatus(intent);
                break;
            // Any other action registered for this receiver is ignored.
            default:
                break;
        }
    }
}
