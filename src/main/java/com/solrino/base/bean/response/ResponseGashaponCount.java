/*
 * Types BaseResponse with Object, so no payload class is declared here.
 */
package com.solrino.base.bean.response;

public class ResponseGashaponCount extends BaseResponse<Object> {
}
