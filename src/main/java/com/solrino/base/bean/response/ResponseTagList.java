/*
 * Uses Object as BaseResponse's type argument, leaving the data untyped.
 */
package com.solrino.base.bean.response;

public class ResponseTagList extends BaseResponse<Object> {
}
