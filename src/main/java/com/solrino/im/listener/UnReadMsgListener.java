package com.solrino.im.listener;

/**
 * The unread listener under the name the main screen uses.
 */
public interface UnReadMsgListener extends ImUnreadListener {

    /** Asks the listener to query the red points again. */
    void refreshRedPoints();
}
