/*
 * Fixes BaseResponse's type argument to DataAvgProgressList and adds no members of its own.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataAvgProgressList;

public class ResponseAvgProgressList extends BaseResponse<DataAvgProgressList> {
}
