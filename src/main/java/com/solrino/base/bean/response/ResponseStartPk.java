/*
 * Declares BaseResponse over Object, with no added fields or methods.
 */
package com.solrino.base.bean.response;

public class ResponseStartPk extends BaseResponse<Object> {
}
