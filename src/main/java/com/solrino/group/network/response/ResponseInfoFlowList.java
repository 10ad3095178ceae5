package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataInfoFlowList;
import com.solrino.base.bean.response.BaseResponse;

/**
 * The tabs of a group's page.
 */
public class ResponseInfoFlowList extends BaseResponse<DataInfoFlowList> {
}
