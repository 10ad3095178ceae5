/*
 * Uses Object data, so any payload must be cast before use.
 */
package com.solrino.base.bean.response;

public class NewerMissionResp extends BaseResponse<Object> {
}
