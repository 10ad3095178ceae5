package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataGroupContributorUseList;
import com.solrino.base.bean.response.BaseResponse;

/**
 * A group's top contributors, offered to be followed.
 */
public class ResponseGroupContributors extends BaseResponse<DataGroupContributorUseList> {
}
