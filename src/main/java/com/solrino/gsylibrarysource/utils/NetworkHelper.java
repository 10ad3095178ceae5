/*
 * Adds no members to the shared NetworkUtils; callers use its inherited static methods through
 * this name.
 */
package com.solrino.gsylibrarysource.utils;

/** Network state as the players see it; the same as {@link com.solrino.library.utils.network.NetworkUtils}. */
public final class NetworkHelper extends com.solrino.library.utils.network.NetworkUtils {

    private NetworkHelper() {
    }
}
