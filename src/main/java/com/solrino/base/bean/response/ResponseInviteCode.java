/*
 * Uses Object as BaseResponse's type argument, so no payload class is declared here.
 */
package com.solrino.base.bean.response;

public class ResponseInviteCode extends BaseResponse<Object> {
}
