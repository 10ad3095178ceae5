/*
 * Declares nothing itself; every static check comes from NetworkUtils.
 */
package com.solrino.library.utils.network;

/** The network state of {@link NetworkUtils} under the name some callers use. */
public final class NetStatusUtils extends NetworkUtils {

    private NetStatusUtils() {
    }
}
