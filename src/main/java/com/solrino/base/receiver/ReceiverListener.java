/*
 * The callback pair that NetworkStateReceiver calls on every connectivity broadcast.
 */
package com.solrino.base.receiver;

import com.solrino.library.utils.network.NetworkUtils;

/** Told when the device's network connects, and of which type, or goes away. */
public interface ReceiverListener {

    void onConnect(NetworkUtils.NetType type);

    void onDisConnect();
}
