/*
 * Keeps Object as BaseResponse's type argument; the class adds no members.
 */
package com.solrino.base.bean.response;

public class ResponseRollPolling extends BaseResponse<Object> {
}
