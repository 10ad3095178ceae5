/*
 * Binds BaseResponse to DataBackpackGachaHistoryList, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBackpackGachaHistoryList;

public class ResponseBackpackGachaHistory extends BaseResponse<DataBackpackGachaHistoryList> {
}
