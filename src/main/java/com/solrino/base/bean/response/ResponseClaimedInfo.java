/*
 * Binds BaseResponse to DataAlreadyClaimedInfo and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAlreadyClaimedInfo;

public class ResponseClaimedInfo extends BaseResponse<DataAlreadyClaimedInfo> {
}
