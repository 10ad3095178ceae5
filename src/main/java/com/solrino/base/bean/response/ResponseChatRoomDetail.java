/*
 * Binds BaseResponse to DataChatRoomInfo in an empty named subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChatRoomInfo;

public class ResponseChatRoomDetail extends BaseResponse<DataChatRoomInfo> {
}
