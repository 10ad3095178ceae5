/*
 * Declares BaseResponse over Object; the class adds no fields or methods.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerInfo extends BaseResponse<Object> {
}
