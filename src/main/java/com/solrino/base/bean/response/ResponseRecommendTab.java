/*
 * Keeps BaseResponse's type argument at Object, leaving the data untyped here.
 */
package com.solrino.base.bean.response;

public class ResponseRecommendTab extends BaseResponse<Object> {
}
