/*
 * Binds BaseResponse to Object, so no payload type is declared for this response.
 */
package com.solrino.base.bean.response;

public class ResponseNoData extends BaseResponse<Object> {
}
