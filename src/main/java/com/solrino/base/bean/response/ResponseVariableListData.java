/*
 * Fixes BaseResponse's type argument to DataVariableList and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataVariableList;

public class ResponseVariableListData extends BaseResponse<DataVariableList> {
}
