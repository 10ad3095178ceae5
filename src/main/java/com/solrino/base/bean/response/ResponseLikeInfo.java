/*
 * Uses Object as BaseResponse's type argument, so no payload class is declared.
 */
package com.solrino.base.bean.response;

public class ResponseLikeInfo extends BaseResponse<Object> {
}
