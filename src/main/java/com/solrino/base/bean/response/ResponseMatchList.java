package com.solrino.base.bean.response;

public class ResponseMatchList extends BaseResponse<Object> {
}
