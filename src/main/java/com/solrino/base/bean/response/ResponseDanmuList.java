/*
 * Types BaseResponse with Object, so no specific payload class is declared in this subclass.
 */
package com.solrino.base.bean.response;

public class ResponseDanmuList extends BaseResponse<Object> {
}
