/*
 * Binds BaseResponse to Object in an empty subclass with no declared payload.
 */
package com.solrino.base.bean.response;

public class ResponseLiveOption extends BaseResponse<Object> {
}
