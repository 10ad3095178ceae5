/*
 * Single-method callback that IMChatManager keeps in its unread list.
 */
package com.solrino.im.listener;

import com.solrino.base.bean.data.UnReadMsg;

/**
 * Told of the unread counts pushed with the chat connection.
 */
public interface ImUnreadListener {

    void onUnReadMsg(UnReadMsg msg, String currentMessage);
}
