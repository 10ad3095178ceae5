/*
 * Signs a JSON object by collecting its keys except s, sorting them, joining them as key=value
 * text and hashing that text with Md5Util; a null object gives null.
 */
package com.solrino.base.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The signature of a room message: the MD5 of its fields other than the signature "s" itself,
 * as "key=value" pairs sorted by key and joined with "&".
 */
public final class SignUtils {

    private static final String SIGN_KEY = "s";

    private SignUtils() {
    }

    public static String getSign(JSONObject json) {
        if (json == null) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (!SIGN_KEY.equals(key)) {
                keys.add(key);
            }
        }
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones:
        // {"b":2,"a":"x","s":"old"} signs the text a=x&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // opt gives the raw value, which is appended through its toString, so nested objects
            // and arrays join as their JSON text.
            sb.append(key).append('=').append(json.opt(key));
        }
        return Md5Util.md5(sb.toString());
    }
}
