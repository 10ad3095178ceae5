/*
 * Holds two UnReadMsg values parsed from JSON: a plain one that each setPlainMsg call overwrites,
 * and one that keeps only the highest version seen. Both setters return this for chaining and
 * leave state unchanged on empty input or malformed JSON.
 */
package com.solrino.im.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrino.base.bean.data.UnReadMsg;

public class UnReadMsgHolder {

    private UnReadMsg plainMsg;

    private UnReadMsg latestVersionMsg;

    public UnReadMsg getPlainMsg() {
        return plainMsg;
    }

    public UnReadMsgHolder setLatestVersionMsg(String json) {
        UnReadMsg newMsg = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                newMsg = new Gson().fromJson(json, UnReadMsg.class);
                if (null == newMsg) {
                    return this;
                }
                // Example: while version 3 is held, a message with version 5 replaces it, and one
                // with version 3 or 2 is ignored, so on ties the first one kept wins.
                if (null == latestVersionMsg) {
                    latestVersionMsg = newMsg;
                } else if (newMsg.getVersion() > latestVersionMsg.getVersion()) {
                    latestVersionMsg = newMsg;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return this;
    }

    public UnReadMsg getLatestVersionMsg() {
        return latestVersionMsg;
    }

    public UnReadMsgHolder setPlainMsg(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // Unlike the versioned setter, this replaces the held value unconditionally, even
                // with null when Gson yields nothing.
                plainMsg = new Gson().fromJson(json, UnReadMsg.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return this;
    }
}
