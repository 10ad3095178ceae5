/*
 * Leaves BaseResponse's type argument as Object, so the data is untyped.
 */
package com.solrino.base.bean.response;

public class ResponseSendImage extends BaseResponse<Object> {
}
