/*
 * Lives in another package, but inherits every NetworkUtils check through the protected
 * constructor.
 */
package com.solrino.library.utils.net;

import com.solrino.library.utils.network.NetworkUtils;

/** The network state of {@link NetworkUtils} under the name some callers use. */
public final class NetworkStateUtils extends NetworkUtils {

    private NetworkStateUtils() {
    }
}
