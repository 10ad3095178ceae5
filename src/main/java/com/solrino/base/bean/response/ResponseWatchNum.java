/*
 * Leaves BaseResponse's type argument as Object, with no added members.
 */
package com.solrino.base.bean.response;

public class ResponseWatchNum extends BaseResponse<Object> {
}
