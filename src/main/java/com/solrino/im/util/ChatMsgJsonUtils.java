/*
 * Converts chat messages between JSON and DataChatMsgContent with Gson. Every method catches
 * exceptions and prints the stack trace. On failure the parsing methods return null and the
 * serializing ones return an empty string. Each call builds its own Gson instance.
 */
package com.solrino.im.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.MsgSendResponse;
import com.solrino.base.bean.data.MsgSendResponseExtInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ChatMsgJsonUtils {
    /**
     * 解析消息
     */
    public static DataChatMsgContent parseContent(String json) {
        // Null comes back both on malformed JSON and when Gson yields nothing, as for null or
        // empty input, so callers must check for null.
        DataChatMsgContent createData = null;
        try {
            Gson gson = new Gson();
            createData = gson.fromJson(json, DataChatMsgContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createData;
    }

    public static List<DataChatMsgContent> parseContentList(String json) {
        List<DataChatMsgContent> createData = null;
        try {
            Gson gson = new Gson();
            // A TypeToken is needed because the list's element type is erased at runtime; with a
            // raw List Gson would build maps instead of message objects.
            Type listType = new TypeToken<List<DataChatMsgContent>>() {
            }.getType();
            createData = gson.fromJson(json, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createData;
    }

    public static String toJsonList(List<DataChatMsgContent> msg) {
        // Stays empty only if Gson throws; a null list serializes to the text null.
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String toJson(DataChatMsgContent msg) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static MsgSendResponseExtInfo parseSendResponseExt(String json) {
        try {
            // Two-stage parse: the send response carries ext_sys as a JSON string, which is parsed
            // again into MsgSendResponseExtInfo. Null is returned when either parse fails, when
            // the outer one yields nothing, or when ext_sys is null or empty.
            MsgSendResponse response = new Gson().fromJson(json, MsgSendResponse.class);
            if (null == response) {
                return null;
            }
            String ext_sys = response.getExt_sys();
            if (TextUtils.isEmpty(ext_sys)) {
                return null;
            }
            return new Gson().fromJson(ext_sys, MsgSendResponseExtInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
