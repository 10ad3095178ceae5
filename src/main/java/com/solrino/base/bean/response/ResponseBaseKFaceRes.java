/*
 * Uses Object data, so the payload stays untyped.
 */
package com.solrino.base.bean.response;

public class ResponseBaseKFaceRes extends BaseResponse<Object> {
}
