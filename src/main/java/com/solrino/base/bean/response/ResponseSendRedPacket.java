/*
 * Declares BaseResponse over Object with an empty body and no specific data type.
 */
package com.solrino.base.bean.response;

public class ResponseSendRedPacket extends BaseResponse<Object> {
}
