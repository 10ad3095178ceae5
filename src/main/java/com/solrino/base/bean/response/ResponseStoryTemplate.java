/*
 * Keeps Object as BaseResponse's type argument; no members are declared here.
 */
package com.solrino.base.bean.response;

public class ResponseStoryTemplate extends BaseResponse<Object> {
}
