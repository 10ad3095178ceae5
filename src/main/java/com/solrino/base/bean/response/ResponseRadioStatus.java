/*
 * Declares a BaseResponse whose type argument is DataRadioStatus and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioStatus;

public class ResponseRadioStatus extends BaseResponse<DataRadioStatus> {
}
