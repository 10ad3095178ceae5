/*
 * Returns SSLSocketFactory.getDefault(), cast from the SocketFactory type that getDefault
 * declares.
 */
package com.solrino.kilanovel.thirdplatform.glide.https;

import javax.net.ssl.SSLSocketFactory;

/** The SSL sockets the image loader's client opens: the platform's, checking the server as it does. */
public final class SslUtils {

    private SslUtils() {
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
