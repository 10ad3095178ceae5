package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataOnlineChatResp;

/**
 * A page of what a group's online members are doing, with who is online.
 */
public class ResponseOnlineChat extends BaseResponse<DataOnlineChatResp> {
}
