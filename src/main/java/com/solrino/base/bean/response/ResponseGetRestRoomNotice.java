/*
 * Binds BaseResponse to Object in an empty subclass with no declared payload shape.
 */
package com.solrino.base.bean.response;

public class ResponseGetRestRoomNotice extends BaseResponse<Object> {
}
