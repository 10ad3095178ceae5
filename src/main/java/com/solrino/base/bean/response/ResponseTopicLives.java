/*
 * Leaves BaseResponse's type argument as Object, so the data has no specific type.
 */
package com.solrino.base.bean.response;

public class ResponseTopicLives extends BaseResponse<Object> {
}
