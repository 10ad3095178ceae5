package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataShareInfo;

/**
 * What a dynamic is shared with.
 */
public class ResponseGroupShareInfo extends BaseResponse<DataShareInfo> {
}
