package com.solrino.base.bean.response;

public class ResponsePhotoGroupBgInfo extends BaseResponse<Object> {
}
