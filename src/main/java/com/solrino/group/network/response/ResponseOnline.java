package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataOnlineResp;

/**
 * Who of a group is online, by what they are doing.
 */
public class ResponseOnline extends BaseResponse<DataOnlineResp> {
}
