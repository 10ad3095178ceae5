/*
 * Types BaseResponse with DataTestQuestion and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTestQuestion;

public class ResponseTestQuestion extends BaseResponse<DataTestQuestion> {
}
