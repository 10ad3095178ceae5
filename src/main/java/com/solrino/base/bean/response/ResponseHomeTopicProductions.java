/*
 * Types BaseResponse with Object, so this class names no specific payload type.
 */
package com.solrino.base.bean.response;

public class ResponseHomeTopicProductions extends BaseResponse<Object> {
}
