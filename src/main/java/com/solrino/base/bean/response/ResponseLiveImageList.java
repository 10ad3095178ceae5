/*
 * Types BaseResponse with Object, so the payload shape is undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseLiveImageList extends BaseResponse<Object> {
}
