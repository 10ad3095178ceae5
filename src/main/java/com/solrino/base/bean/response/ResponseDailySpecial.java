/*
 * Subclasses BaseResponse with DataDailySpecialBean as its type argument, declaring nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDailySpecialBean;

public class ResponseDailySpecial extends BaseResponse<DataDailySpecialBean> {
}
