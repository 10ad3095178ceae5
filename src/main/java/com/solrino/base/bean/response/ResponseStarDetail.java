/*
 * Specializes BaseResponse to a single DataStarFeedBean rather than to its wrapper.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarFeedBean;

public class ResponseStarDetail extends BaseResponse<DataStarFeedBean> {
}
