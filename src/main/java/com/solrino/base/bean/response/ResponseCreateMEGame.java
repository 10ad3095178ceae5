/*
 * Binds BaseResponse to Object, so the payload has no declared shape in this class.
 */
package com.solrino.base.bean.response;

public class ResponseCreateMEGame extends BaseResponse<Object> {
}
