/*
 * Keeps Object as BaseResponse's type argument and declares nothing more.
 */
package com.solrino.base.bean.response;

public class ResponseUserTalkerStory extends BaseResponse<Object> {
}
