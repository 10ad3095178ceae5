package com.solrino.base.bean.response;

import com.solrino.base.bean.DataDailyList;

/**
 * 获取每日专栏list返回json
 */

public class ResponseDailyList extends BaseResponse<DataDailyList> {
}
