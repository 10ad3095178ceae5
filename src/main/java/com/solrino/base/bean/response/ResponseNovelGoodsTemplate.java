/*
 * Binds BaseResponse to a DataNovelGoodsTemplate payload; the class declares nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelGoodsTemplate;

public class ResponseNovelGoodsTemplate extends BaseResponse<DataNovelGoodsTemplate> {
}
