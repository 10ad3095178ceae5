package com.solrino.base.bean.response;

public class ResponseIpAndRole extends BaseResponse<Object> {
}
