/*
 * Fixes BaseResponse's type parameter to DataMoreAnchorRankList in an empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMoreAnchorRankList;

public class ResponseMoreAnchorRankList extends BaseResponse<DataMoreAnchorRankList> {
}
