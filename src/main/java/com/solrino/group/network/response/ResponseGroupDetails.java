package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupDetails;

/**
 * A group's details page.
 */
public class ResponseGroupDetails extends BaseResponse<DataGroupDetails> {
}
