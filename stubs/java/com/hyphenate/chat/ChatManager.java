// Stand-in for the Hyphenate customer-service SDK: no chat service, so no message ever arrives for the listeners.
package com.hyphenate.chat;

import java.util.List;

public class ChatManager {
    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public void addMessageListener(MessageListener listener) {
    }
}
