/*
 * Uses Object for BaseResponse's type argument and declares no members.
 */
package com.solrino.base.bean.response;

public class ResponseRestRoomRouter extends BaseResponse<Object> {
}
