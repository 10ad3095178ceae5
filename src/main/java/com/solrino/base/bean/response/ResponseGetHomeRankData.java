/*
 * Binds BaseResponse to DataGetHomeRankList and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGetHomeRankList;

public class ResponseGetHomeRankData extends BaseResponse<DataGetHomeRankList> {
}
