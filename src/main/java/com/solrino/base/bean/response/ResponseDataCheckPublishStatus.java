/*
 * Uses Object as BaseResponse's type argument, so the payload's structure is undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseDataCheckPublishStatus extends BaseResponse<Object> {
}
