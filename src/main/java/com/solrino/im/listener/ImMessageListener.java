/*
 * Single-method callback for incoming chat messages.
 */
package com.solrino.im.listener;

import com.solrino.base.bean.data.DataChatMsgContent;

/**
 * Told of every chat message that arrives, whatever chat is open.
 */
public interface ImMessageListener {

    /**
     * After a successful send, IMChatManager passes the sent message with an empty errorToast and
     * isFastForward false.
     */
    void onMessageReceived(DataChatMsgContent msgContent, String errorToast, boolean isFastForward);
}
