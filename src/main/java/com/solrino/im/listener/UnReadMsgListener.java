package com.solrino.im.listener;

/**
 * The unread listener under the name the main screen uses.
 */
public interface UnReadMsgListener extends ImUnreadListener {
}
