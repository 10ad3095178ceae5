// Stand-in for the Hyphenate customer-service SDK: reads the agent out of a message's "weichat" attribute.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

public final class MessageHelper {

    private MessageHelper() {
    }

    public static AgentInfo getAgentInfo(Message message) {
        try {
            JSONObject agent = message.getJSONObjectAttribute("weichat").optJSONObject("agent");
            if (agent == null) {
                return null;
            }
            return new AgentInfo(agent.optString("userNickname", null), agent.optString("avatar", null));
        } catch (Exception e) {
            return null;
        }
    }
}
