package com.solrino.base.bean.response;

public class ResponseIpPageMaterial extends BaseResponse<Object> {
}
