/*
 * Uses Object as BaseResponse's type argument, giving its data no specific type.
 */
package com.solrino.base.bean.response;

public class ResponseRecmdCategoryList extends BaseResponse<Object> {
}
