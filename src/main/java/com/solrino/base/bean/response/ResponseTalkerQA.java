/*
 * Keeps BaseResponse's type argument at Object, with an empty class body.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerQA extends BaseResponse<Object> {
}
