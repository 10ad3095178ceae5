/*
 * Fixes BaseResponse's type argument to DataRecomdAttentionList, with an empty body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecomdAttentionList;

public class ResponseRecomdAttentionList extends BaseResponse<DataRecomdAttentionList> {
}
