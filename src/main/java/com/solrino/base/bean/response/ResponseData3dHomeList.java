/*
 * Binds BaseResponse to Object in an empty subclass with no declared payload type.
 */
package com.solrino.base.bean.response;

public class ResponseData3dHomeList extends BaseResponse<Object> {
}
