/*
 * Binds BaseResponse to DataStarFeedBeanWrapper, sharing that type argument with
 * ResponseStarComing.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarFeedBeanWrapper;

public class ResponseStarInteract extends BaseResponse<DataStarFeedBeanWrapper> {
}
