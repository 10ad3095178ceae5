package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelVarList;

public class ResponseNovelVarList extends BaseResponse<DataNovelVarList> {
}
