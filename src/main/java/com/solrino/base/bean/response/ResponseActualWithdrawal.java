/*
 * Data is typed Object, so only the header comes typed.
 */
package com.solrino.base.bean.response;

public class ResponseActualWithdrawal extends BaseResponse<Object> {
}
