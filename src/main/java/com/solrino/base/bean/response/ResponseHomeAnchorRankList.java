/*
 * Types BaseResponse with Object, so the payload has no declared shape here.
 */
package com.solrino.base.bean.response;

public class ResponseHomeAnchorRankList extends BaseResponse<Object> {
}
