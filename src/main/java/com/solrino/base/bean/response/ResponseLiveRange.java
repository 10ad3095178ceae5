/*
 * Uses Object as BaseResponse's type argument, so this class names no payload type.
 */
package com.solrino.base.bean.response;

public class ResponseLiveRange extends BaseResponse<Object> {
}
