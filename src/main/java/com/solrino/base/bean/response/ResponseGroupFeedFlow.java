/*
 * Response wrapper whose payload is a DataGroupFeedFlow; toString only defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.group.network.data.DataGroupFeedFlow;

/**
 * Desc: 小组信息流response
 */
public class ResponseGroupFeedFlow extends BaseResponse<DataGroupFeedFlow> {


    @Override
    public String toString() {
        return super.toString();
    }
}
