/*
 * Declares BaseResponse with Object as its type argument and an empty body.
 */
package com.solrino.base.bean.response;

public class ResponseRecommendTag extends BaseResponse<Object> {
}
