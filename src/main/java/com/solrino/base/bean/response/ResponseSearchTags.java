package com.solrino.base.bean.response;

public class ResponseSearchTags extends BaseResponse<Object> {
}
