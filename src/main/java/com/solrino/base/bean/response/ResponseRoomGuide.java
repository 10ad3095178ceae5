/*
 * Declares BaseResponse over Object, leaving its data without a specific type.
 */
package com.solrino.base.bean.response;

public class ResponseRoomGuide extends BaseResponse<Object> {
}
