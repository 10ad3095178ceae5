/*
 * Types BaseResponse with Object, so no payload class is declared in this subclass.
 */
package com.solrino.base.bean.response;

public class ResponseNewMaterialSort extends BaseResponse<Object> {
}
