/*
 * Leaves the type argument as Object, so BaseResponse's data is untyped.
 */
package com.solrino.base.bean.response;

public class ResponseRequestMicResult extends BaseResponse<Object> {
}
