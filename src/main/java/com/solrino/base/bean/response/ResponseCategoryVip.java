/*
 * Binds BaseResponse to Object, so no payload shape is declared in this class.
 */
package com.solrino.base.bean.response;

public class ResponseCategoryVip extends BaseResponse<Object> {
}
