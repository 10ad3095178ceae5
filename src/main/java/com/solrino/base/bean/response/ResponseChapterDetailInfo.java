/*
 * Uses Object as BaseResponse's type argument, leaving the payload's structure undeclared in this
 * class.
 */
package com.solrino.base.bean.response;

public class ResponseChapterDetailInfo extends BaseResponse<Object> {
}
