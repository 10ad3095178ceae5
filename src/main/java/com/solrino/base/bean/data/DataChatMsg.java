package com.solrino.base.bean.data;

/**
 * One message of a chat page (DataChatMsgList): the fields of a chat message.
 */
public class DataChatMsg extends DataChatMsgContent {
}
