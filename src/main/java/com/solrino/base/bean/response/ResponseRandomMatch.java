package com.solrino.base.bean.response;

public class ResponseRandomMatch extends BaseResponse<Object> {
}
