/*
 * Binds BaseResponse to DataDramaRankList, a payload type without Radio in its name.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaRankList;

public class ResponseRadioDramaRankList extends BaseResponse<DataDramaRankList> {
}
