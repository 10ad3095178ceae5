// Stand-in for the Hyphenate customer-service SDK: one chat message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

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
    /** The message's extension attributes, as one JSON object keyed by attribute name. */
    private final JSONObject attributes;

    public Message(String msgId, Type type, Direct direct, String from, EMMessageBody body, JSONObject attributes) {
        this.msgId = msgId;
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.body = body;
        this.attributes = attributes != null ? attributes : new JSONObject();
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

    public JSONObject getJSONObjectAttribute(String name) throws JSONException {
        return attributes.getJSONObject(name);
    }

    /** A message carrying the service's "weichat" event attribute. */
    public boolean isNotificationMessage() {
        return attributes.has("weichat");
    }
}
