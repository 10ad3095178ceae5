/*
 * Leaves BaseResponse's type argument as Object, giving the data no specific type.
 */
package com.solrino.base.bean.response;

public class ResponseStartLive extends BaseResponse<Object> {
}
