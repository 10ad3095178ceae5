/*
 * Uses Object data; any payload must be cast before use.
 */
package com.solrino.base.bean.response;

public class ResponseAnotherTalkerQA extends BaseResponse<Object> {
}
