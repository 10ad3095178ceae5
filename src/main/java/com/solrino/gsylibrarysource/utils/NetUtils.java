/*
 * Exposes NetworkUtils' inherited static methods under this name and cannot be constructed.
 */
package com.solrino.gsylibrarysource.utils;

/** Network state as the players see it; the same as {@link com.solrino.library.utils.network.NetworkUtils}. */
public final class NetUtils extends com.solrino.library.utils.network.NetworkUtils {

    private NetUtils() {
    }
}
