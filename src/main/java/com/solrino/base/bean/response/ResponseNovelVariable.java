package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelVariable;

public class ResponseNovelVariable extends BaseResponse<DataNovelVariable> {
}
