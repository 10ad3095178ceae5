/*
 * Turns wired headset plug broadcasts and Bluetooth headset connection changes into
 * HeadsetStateEvent posts on the default EventBus, where true means connected.
 */
package com.solrino.room.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.event.HeadsetStateEvent;

import de.greenrobot.event.EventBus;

/**
 * 耳机（有线与蓝牙）插拔：发出 {@link HeadsetStateEvent}
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A wired broadcast without a state extra is ignored; state 1 means plugged in, and
            // any other value means unplugged.
            if (intent.hasExtra("state")) {
                EventBus.getDefault().post(new HeadsetStateEvent(intent.getIntExtra("state", 0) == 1));
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // Connecting and disconnecting states post nothing; a missing extra counts as
            // disconnected and posts false.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                EventBus.getDefault().post(new HeadsetStateEvent(true));
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                EventBus.getDefault().post(new HeadsetStateEvent(false));
            }
        }
    }
}
