/*
 * Response wrapper whose payload type is DataVideoFeedRankList, with toString left to
 * BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVideoFeedRankList;

public class ResponseVideoFeedRankList extends BaseResponse<DataVideoFeedRankList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
