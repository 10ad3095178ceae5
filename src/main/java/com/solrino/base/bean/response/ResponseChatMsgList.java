/*
 * Names the BaseResponse variant typed to DataChatMsgList; the class body is empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatMsgList;

public class ResponseChatMsgList extends BaseResponse<DataChatMsgList> {
}
