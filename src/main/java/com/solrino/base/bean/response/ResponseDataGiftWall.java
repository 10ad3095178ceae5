/*
 * Types BaseResponse with Object, so this subclass declares no specific payload shape.
 */
package com.solrino.base.bean.response;

public class ResponseDataGiftWall extends BaseResponse<Object> {
}
