/*
 * Leaves BaseResponse's type argument as Object and declares nothing else.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerLivingRoomInfo extends BaseResponse<Object> {
}
