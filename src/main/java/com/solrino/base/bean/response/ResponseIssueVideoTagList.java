/*
 * Types BaseResponse with Object, so the payload shape is undeclared here.
 */
package com.solrino.base.bean.response;

public class ResponseIssueVideoTagList extends BaseResponse<Object> {
}
