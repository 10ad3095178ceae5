package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.ContributorRespDetailInfoList;

/**
 * The contributor ranking.
 */
public class ResponseContributorInfos extends BaseResponse<ContributorRespDetailInfoList> {
}
