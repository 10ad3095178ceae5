/*
 * Fixes BaseResponse's type parameter to DataCreateVideoReward and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreateVideoReward;

public class ResponseCreateVideoReward extends BaseResponse<DataCreateVideoReward> {
}
