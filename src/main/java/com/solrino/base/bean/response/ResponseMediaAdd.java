package com.solrino.base.bean.response;

public class ResponseMediaAdd extends BaseResponse<Object> {
}
