/*
 * Types BaseResponse with Object, so this class names no specific payload.
 */
package com.solrino.base.bean.response;

public class ResponseParadiseShield extends BaseResponse<Object> {
}
