package com.solrino.kilanovel.tabme.message;

/**
 * The message tab's session list; it loads and acts as the message list does.
 */
public class MessageCenterPresenter extends MessagePresenter {
}
