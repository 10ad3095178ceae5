/*
 * Types BaseResponse with the nested DataStarFeed, which holds two DataStarFeedBeanWrapper values
 * side by side: advanceList and playBackList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarFeedBeanWrapper;

public class ResponseStarFeed extends BaseResponse<ResponseStarFeed.DataStarFeed> {

    public static class DataStarFeed {
        public DataStarFeedBeanWrapper advanceList;
        public DataStarFeedBeanWrapper playBackList;
    }
}
