package com.solrino.base.bean.response;

public class ResponseSearchHotWords extends BaseResponse<Object> {
}
