/*
 * Data is typed Object, so only the header and success check are typed.
 */
package com.solrino.base.bean.response;

public class ResponseAnchorList extends BaseResponse<Object> {
}
