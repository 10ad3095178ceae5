/*
 * Uses Object as BaseResponse's type argument, so the payload shape is undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseDataReport extends BaseResponse<Object> {
}
