// Stand-in for the Hyphenate customer-service SDK: keeps the message listeners; no messages arrive.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {
    private final List<MessageListener> listeners = new ArrayList<>();

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }
}
