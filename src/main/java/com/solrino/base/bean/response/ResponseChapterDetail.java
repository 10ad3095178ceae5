/*
 * Fixes BaseResponse's type parameter to DataChapterDetail and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataChapterDetail;

public class ResponseChapterDetail extends BaseResponse<DataChapterDetail> {
}
