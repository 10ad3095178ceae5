package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOfficalMessageDetail;

public class ResponseOfficalMessageDetail extends BaseResponse<DataOfficalMessageDetail> {
}
