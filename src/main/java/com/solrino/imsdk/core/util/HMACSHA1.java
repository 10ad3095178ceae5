/*
 * Static helper that signs a string with a key using HMAC-SHA1 and returns the signature Base64
 * encoded; a new Mac is made per call, so nothing is shared between calls.
 */
package com.solrino.imsdk.core.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signatures of request parameters, Base64 encoded so that they can go in a header.
 */
public final class HMACSHA1 {

    private static final String ALGORITHM = "HmacSHA1";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HMACSHA1() {
    }

    /**
     * Key and data are both read as UTF-8. The result is Base64 ASCII bytes with no line breaks,
     * not the raw MAC, so the 20-byte SHA1 MAC comes back as 28 bytes.
     */
    public static byte[] HmacSHA1Encrypt(String data, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
        return Base64.encode(mac.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
