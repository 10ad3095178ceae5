/*
 * Uses Object as BaseResponse's type argument and adds nothing of its own.
 */
package com.solrino.base.bean.response;

public class ResponseRoomVirtualModel extends BaseResponse<Object> {
}
