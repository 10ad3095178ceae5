/*
 * A single callback for each chat message, given it in both parsed and raw form.
 */
package com.solrino.base.im.listener;

import com.solrino.base.bean.data.DataChatMsgContent;

/**
 * Told of each chat message that arrives: its content, its raw text, and whether the user sent it.
 */
public interface OnChatMessageListener {

    void onMessageReceived(DataChatMsgContent message, String msg, boolean fromMe);
}
