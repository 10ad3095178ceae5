/*
 * Response type for a daily sign-in, with DataCheckIn as its data.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataCheckIn;

public class ResponseCheckIn extends BaseResponse<DataCheckIn> {
}
