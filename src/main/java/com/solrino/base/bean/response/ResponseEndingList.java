package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataEndingList;

public class ResponseEndingList extends BaseResponse<DataEndingList> {
}
