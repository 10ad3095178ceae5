/*
 * Types BaseResponse with Object and declares no members or payload shape.
 */
package com.solrino.base.bean.response;

public class ResponseDataParadisePrivateChat extends BaseResponse<Object> {
}
