/*
 * Keeps a static list of listeners and registers one receiver for connectivity broadcasts on the
 * application context, only while that list is non-empty. Each broadcast reads the current network
 * type and calls onDisConnect or onConnect on every listener.
 */
package com.solrino.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solrino.base.AppContextHolder;
import com.solrino.library.utils.network.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity while someone listens, and tells each listener when the
 * network connects (and of which type) or goes away.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so onReceive can iterate while another thread registers or unregisters.
     */
    private static final List<ReceiverListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Non-null exactly while it is registered with the system.
     */
    private static NetworkStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetType type = NetworkUtils.getNetType(context);
        for (ReceiverListener listener : LISTENERS) {
            // NONE means no network; any other type is passed to onConnect as it is.
            if (type == NetworkUtils.NetType.NONE) {
                listener.onDisConnect();
            } else {
                listener.onConnect(type);
            }
        }
    }

    public static synchronized void register(ReceiverListener listener) {
        // Null and duplicates are ignored, so one listener is not called twice per broadcast.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        // The first listener triggers the system registration.
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            AppContextHolder.getInstance().getContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregister(ReceiverListener listener) {
        LISTENERS.remove(listener);
        // Removing the last listener unregisters the receiver, and a later register creates a
        // fresh one.
        if (LISTENERS.isEmpty() && receiver != null) {
            AppContextHolder.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void registerListener(ReceiverListener listener) {
        register(listener);
    }

    public static void unregisterListener(ReceiverListener listener) {
        unregister(listener);
    }
}
