/*
 * Response type for opening a daily gift pack, with DailyRewardsData as its data.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DailyRewardsData;

public class DailyRewardsResponse extends BaseResponse<DailyRewardsData> {
}
