/*
 * Gives BaseResponse the type argument DataChatRoomMemeberList, spelled as imported, with no added
 * members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatRoomMemeberList;

public class ResponseChatRoomMembers extends BaseResponse<DataChatRoomMemeberList> {
}
