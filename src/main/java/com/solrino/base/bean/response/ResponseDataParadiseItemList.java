/*
 * Gives BaseResponse the type argument Object, so no payload class is named here.
 */
package com.solrino.base.bean.response;

public class ResponseDataParadiseItemList extends BaseResponse<Object> {
}
