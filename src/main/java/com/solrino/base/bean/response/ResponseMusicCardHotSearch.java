/*
 * Types BaseResponse with Object, so this class names no payload type.
 */
package com.solrino.base.bean.response;

public class ResponseMusicCardHotSearch extends BaseResponse<Object> {
}
