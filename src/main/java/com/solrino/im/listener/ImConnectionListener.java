/*
 * Connection calls go to every listener IMChatManager knows of. Message and send-result calls go
 * to the single listener it finds for a peer or session.
 */
package com.solrino.im.listener;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.session.ImSession;

import java.util.List;

/**
 * Told by IMChatManager about the connection and about the messages of the chat it is registered
 * for. The session passed with messages says what kind of answer it is (see IMChatManager).
 */
public interface ImConnectionListener {

    void onIMConnected();

    void onIMDisconnected();

    /**
     * Messages come oldest first; after a failed load the list may be empty or a copy of the saved
     * conversation.
     */
    void onMessagesReceived(List<DataChatMsgContent> messages, ImSession session);

    void onSingleMessageReceived(DataChatMsgContent message, ImSession session);

    /**
     * resultCode 0 with an empty resultMsg means sent; otherwise it is the IM client's error, with
     * the message already marked -1.
     */
    void onMessageSendResult(int resultCode, String resultMsg, DataChatMsgContent message);
}
