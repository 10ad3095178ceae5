/*
 * Keeps BaseResponse's type argument at Object and declares no members of its own.
 */
package com.solrino.base.bean.response;

public class ResponseSharePlatformContent extends BaseResponse<Object> {
}
