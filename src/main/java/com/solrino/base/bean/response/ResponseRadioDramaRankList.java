package com.solrino.base.bean.response;

public class ResponseRadioDramaRankList extends BaseResponse<Object> {
}
