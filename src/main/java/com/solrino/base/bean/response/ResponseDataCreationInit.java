/*
 * Gives BaseResponse the type argument Object, leaving its payload shape undeclared in this class.
 */
package com.solrino.base.bean.response;

public class ResponseDataCreationInit extends BaseResponse<Object> {
}
