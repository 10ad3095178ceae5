/*
 * Uses Object as BaseResponse's type argument, leaving the payload's structure undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseCreateNewTag extends BaseResponse<Object> {
}
