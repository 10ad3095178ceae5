/*
 * Response type whose data body is a DataGroupBindList; it adds nothing to BaseResponse.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataGroupBindList;

public class ResponseGroupTagList extends BaseResponse<DataGroupBindList> {
}
