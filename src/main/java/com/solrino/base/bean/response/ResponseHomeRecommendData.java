/*
 * Uses Object as BaseResponse's type argument, leaving the payload shape undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseHomeRecommendData extends BaseResponse<Object> {
}
