/*
 * Leaves BaseResponse's type argument as Object, so its data stays untyped.
 */
package com.solrino.base.bean.response;

public class ResponseReCreateQA extends BaseResponse<Object> {
}
