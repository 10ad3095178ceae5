/*
 * Binds BaseResponse to Object in an otherwise empty subclass without a declared payload.
 */
package com.solrino.base.bean.response;

public class ResponseDataTwoFaceTemplate extends BaseResponse<Object> {
}
