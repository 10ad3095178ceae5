package com.solrino.base.bean.response;

public class ResponseFaceStoreGoods extends BaseResponse<Object> {
}
