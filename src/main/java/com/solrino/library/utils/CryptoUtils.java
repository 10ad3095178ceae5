/*
 * Encrypts and decrypts short strings with AES, building a cipher from the text key on every call
 * and wrapping the bytes in Base64. Both directions return null instead of throwing when the
 * cipher fails.
 */
package com.solrino.library.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key, for phone numbers and passwords sent to the server:
 * the key's UTF-8 bytes, cut or zero-padded to 16, and the cipher text in Base64.
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected CryptoUtils() {
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // copyOf cuts a longer key to its first 16 bytes and fills a shorter one with zero bytes,
        // so AES always gets a 128-bit key.
        byte[] bytes = Arrays.copyOf((key == null ? "" : key).getBytes(UTF_8), 16);
        // A new Cipher per call, so no Cipher instance is shared between calls or threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes, "AES"));
        return cipher;
    }

    /** The Base64 cipher text of text; null when text is null or it can't be done. */
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The text of Base64 cipher text; null when it can't be read with key. */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
