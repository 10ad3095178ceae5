package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataHomeGroupList;

/**
 * A page of the group list.
 */
public class ResponseGroupList extends BaseResponse<DataHomeGroupList> {
}
