/*
 * Types BaseResponse with DataStarFeedBeanWrapper, the same argument ResponseStarInteract uses.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarFeedBeanWrapper;

public class ResponseStarComing extends BaseResponse<DataStarFeedBeanWrapper> {
}
