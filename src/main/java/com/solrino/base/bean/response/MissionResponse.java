/*
 * Data is typed Object; only the header and isSuccess come typed.
 */
package com.solrino.base.bean.response;

public class MissionResponse extends BaseResponse<Object> {
}
