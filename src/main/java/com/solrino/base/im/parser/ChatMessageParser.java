/*
 * Turns a chat message's JSON text into a DataChatMsgContent with Gson, giving null rather than
 * throwing for null, empty or malformed input.
 */
package com.solrino.base.im.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrino.base.bean.data.DataChatMsgContent;

/**
 * Reads a chat message's JSON content.
 */
public final class ChatMessageParser {

    /**
     * Gson is thread-safe, so one shared instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private ChatMessageParser() {
    }

    /** The message, or null when the text is empty or not a message. */
    public static DataChatMsgContent parse(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(content, DataChatMsgContent.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
