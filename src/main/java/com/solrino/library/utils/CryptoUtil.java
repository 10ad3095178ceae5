/*
 * Exposes the static AES methods of CryptoUtils under another class name.
 */
package com.solrino.library.utils;

/** The cipher of {@link CryptoUtils} under the name some callers use. */
public final class CryptoUtil extends CryptoUtils {

    private CryptoUtil() {
    }
}
