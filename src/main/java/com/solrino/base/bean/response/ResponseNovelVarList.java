/*
 * Fixes BaseResponse's type argument to DataNovelVarList and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelVarList;

public class ResponseNovelVarList extends BaseResponse<DataNovelVarList> {
}
