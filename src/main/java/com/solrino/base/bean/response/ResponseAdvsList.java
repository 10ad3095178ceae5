/*
 * Uses Object data, so the payload must be cast before use.
 */
package com.solrino.base.bean.response;

public class ResponseAdvsList extends BaseResponse<Object> {
}
