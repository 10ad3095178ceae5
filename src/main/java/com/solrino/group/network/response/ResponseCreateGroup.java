package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataCreateGroupSuccess;
import com.solrino.base.bean.response.BaseResponse;

/**
 * The answer to creating a group.
 */
public class ResponseCreateGroup extends BaseResponse<DataCreateGroupSuccess> {
}
