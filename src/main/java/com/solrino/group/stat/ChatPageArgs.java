/*
 * Parameter key strings for chat page records: content id, whether chat follows, and result.
 */
package com.solrino.group.stat;

public class ChatPageArgs {
    //内容id
    public static final String contentId = "content_id";
    // 是否需要去聊天
    public static final String isGoingToChat = "is_going_to_chat";
    // 结果
    public static final String result = "result";
}
