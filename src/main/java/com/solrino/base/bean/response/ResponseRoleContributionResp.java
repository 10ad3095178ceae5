/*
 * Binds BaseResponse's type argument to DataContributionResp; the body adds nothing.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataContributionResp;

public class ResponseRoleContributionResp extends BaseResponse<DataContributionResp> {
}
