/*
 * Data is typed Object, so getData returns an untyped payload.
 */
package com.solrino.base.bean.response;

public class MaterialSearchResponse extends BaseResponse<Object> {
}
