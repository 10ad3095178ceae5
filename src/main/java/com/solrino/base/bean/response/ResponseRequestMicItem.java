package com.solrino.base.bean.response;

public class ResponseRequestMicItem extends BaseResponse<Object> {
}
