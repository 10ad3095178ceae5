package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupTags;

/**
 * The tags a group can be given.
 */
public class ResponseGroupTags extends BaseResponse<DataGroupTags> {
}
