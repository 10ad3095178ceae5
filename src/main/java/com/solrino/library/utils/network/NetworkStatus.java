/*
 * Adds no members; NetType and every check are inherited from NetworkUtils.
 */
package com.solrino.library.utils.network;

/** The network state of {@link NetworkUtils}, with its {@link NetType}, under another name. */
public final class NetworkStatus extends NetworkUtils {

    private NetworkStatus() {
    }
}
