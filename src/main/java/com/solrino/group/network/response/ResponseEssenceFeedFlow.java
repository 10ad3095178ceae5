package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataEssenceFeedFlow;

/**
 * A page of a group's selected dynamics.
 */
public class ResponseEssenceFeedFlow extends BaseResponse<DataEssenceFeedFlow> {
}
