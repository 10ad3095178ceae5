/*
 * Declares BaseResponse over Object, adding no members of its own.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerStatus extends BaseResponse<Object> {
}
