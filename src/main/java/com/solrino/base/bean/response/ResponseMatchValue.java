/*
 * Uses Object as BaseResponse's type argument, leaving the payload shape undeclared.
 */
package com.solrino.base.bean.response;

public class ResponseMatchValue extends BaseResponse<Object> {
}
