package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.BaseResponse;

/**
 * One party of a group: its title, time, status and options.
 */
public class ResponsePartyInfo extends BaseResponse<DataPartyInfo> {
}
