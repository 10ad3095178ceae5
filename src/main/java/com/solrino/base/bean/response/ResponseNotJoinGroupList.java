package com.solrino.base.bean.response;

public class ResponseNotJoinGroupList extends BaseResponse<Object> {
}
