/*
 * Uses Object data, leaving getData's payload untyped.
 */
package com.solrino.base.bean.response;

public class ResponseAttestation extends BaseResponse<Object> {
}
