/*
 * Uses Object as BaseResponse's type argument in an otherwise empty subclass.
 */
package com.solrino.base.bean.response;

public class ResponseDataLoginList extends BaseResponse<Object> {
}
