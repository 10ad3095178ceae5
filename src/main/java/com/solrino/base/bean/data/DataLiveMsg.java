/*
 * Keeps a live message's payload as a raw string and turns it into DataLiveMsgContent on demand.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DataLiveMsg implements BaseData {

    private String content;
    public int bizType;
    public long relativeTime;
    public long roomId;

    public String getContentString() {
        return content;
    }

    /** The content parsed as it came; null when it is empty or no JSON. */
    public DataLiveMsgContent getContent() {
        // Parses again on every call, so each call returns a new object and edits to an earlier
        // result are lost.
        return parse(content);
    }

    /** The content URL-decoded first, for the messages (bizType 32) that the server sends encoded. */
    public DataLiveMsgContent getContentUrlDecoded() {
        if (content == null) {
            return null;
        }
        try {
            // Decoding turns '+' into a space and throws on a malformed escape such as "%zz",
            // which becomes null here; "%7B%22id%22%3A5%7D" decodes to {"id":5}.
            return parse(URLDecoder.decode(content, "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    private static DataLiveMsgContent parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught; other exceptions from Gson reach the caller.
            return new Gson().fromJson(json, DataLiveMsgContent.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
