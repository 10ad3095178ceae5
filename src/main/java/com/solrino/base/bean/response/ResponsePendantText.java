/*
 * Uses Object as BaseResponse's type argument, so the payload shape is undeclared.
 */
package com.solrino.base.bean.response;

public class ResponsePendantText extends BaseResponse<Object> {
}
