package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataPartyInfoList;

/**
 * A page of a group's parties.
 */
public class ResponsePartyList extends BaseResponse<DataPartyInfoList> {
}
