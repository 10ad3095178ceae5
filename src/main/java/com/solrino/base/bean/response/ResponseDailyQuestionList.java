package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDailyQuestionList;

/**
 * 获取每日问题返回json
 */

public class ResponseDailyQuestionList extends BaseResponse<DataDailyQuestionList> {

}
