/*
 * Gives the topic material list request a concrete Gson response type.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataMaterialList;

public class ResponseMaterialList extends BaseResponse<DataMaterialList> {
}
