package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelGoodsTemplate;

public class ResponseNovelGoodsTemplate extends BaseResponse<DataNovelGoodsTemplate> {
}
