/*
 * Computes MD5 digests of strings and files and renders them as hex. Every call gets its own
 * MessageDigest, so calls from different threads share no digest state.
 */
package com.solrino.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits, for cache file names and file checks. */
public final class Md5Util {

    private Md5Util() {
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm on the platform; a missing one becomes an unchecked
            // exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high half then low half; the 0xf mask drops the sign
            // bits that the shift carries. For example, byte -1 (0xff) gives (-1 >> 4) & 0xf = 15,
            // so "f", then "f" again, giving "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of text's UTF-8 bytes; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        // UTF-8 is named explicitly, so the same text gives the same digest whatever the device's
        // default charset.
        return hex(digest().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** The MD5 of a file's content; null when it can't be read. */
    public static String getFileMd5(File file) {
        // Missing files and directories give null before any read is tried.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            // Reading 8 KB at a time keeps memory flat for large files, and update is fed only the
            // n bytes that were actually read.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error part-way through also gives null, never a digest of part of the file;
            // try-with-resources has already closed the stream.
            return null;
        }
        return hex(md.digest());
    }
}
