package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGashponContent;

public class ResponseGashponContent extends BaseResponse<DataGashponContent> {
}
