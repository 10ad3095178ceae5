package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVariableList;

public class ResponseVariableListData extends BaseResponse<DataVariableList> {
}
