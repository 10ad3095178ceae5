/*
 * Uses Object for BaseResponse's type argument, so no data class is bound.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerQaCategory extends BaseResponse<Object> {
}
