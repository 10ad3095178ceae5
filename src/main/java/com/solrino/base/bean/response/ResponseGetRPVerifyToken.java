/*
 * Types BaseResponse with Object, so this class declares no specific payload.
 */
package com.solrino.base.bean.response;

public class ResponseGetRPVerifyToken extends BaseResponse<Object> {
}
