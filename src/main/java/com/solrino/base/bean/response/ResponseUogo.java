/*
 * Declares BaseResponse over Object, with an empty class body.
 */
package com.solrino.base.bean.response;

public class ResponseUogo extends BaseResponse<Object> {
}
