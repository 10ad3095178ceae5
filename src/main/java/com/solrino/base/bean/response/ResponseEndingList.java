/*
 * Fixes BaseResponse's type argument to DataEndingList and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataEndingList;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseEndingList extends BaseResponse<DataEndingList> {

}
