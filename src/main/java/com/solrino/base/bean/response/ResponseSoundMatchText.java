/*
 * Uses Object as BaseResponse's type argument; the class declares nothing more.
 */
package com.solrino.base.bean.response;

public class ResponseSoundMatchText extends BaseResponse<Object> {
}
