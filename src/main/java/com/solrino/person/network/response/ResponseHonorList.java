/*
 * Response type for the honor list request, wrapping DataHonorList.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.data.DataHonorList;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseHonorList extends BaseResponse<DataHonorList> {
}
