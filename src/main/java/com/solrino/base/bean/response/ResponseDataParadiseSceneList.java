/*
 * Binds BaseResponse to Object, so this subclass names no specific payload class.
 */
package com.solrino.base.bean.response;

public class ResponseDataParadiseSceneList extends BaseResponse<Object> {
}
