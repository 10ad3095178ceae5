// Stand-in for the Hyphenate customer-service SDK: one chat message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Message {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final String msgId;
    private final Type type;
    private final Direct direct;
    private final String from;
    private final EMMessageBody body;
    private final Map<String, JSONObject> attributes = new HashMap<>();

    public Message(String msgId, Type type, Direct direct, String from, EMMessageBody body) {
        this.msgId = msgId;
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public JSONObject getJSONObjectAttribute(String name) throws JSONException {
        JSONObject value = attributes.get(name);
        if (value == null) {
            throw new JSONException("no attribute " + name);
        }
        return value;
    }

    /** A message carrying the service's "weichat" event attribute. */
    public boolean isNotificationMessage() {
        return attributes.containsKey("weichat");
    }
}
