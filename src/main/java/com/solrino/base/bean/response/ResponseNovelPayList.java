package com.solrino.base.bean.response;

public class ResponseNovelPayList extends BaseResponse<Object> {
}
