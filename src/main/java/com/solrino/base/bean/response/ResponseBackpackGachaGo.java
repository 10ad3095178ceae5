package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBackpackGachaGo;

public class ResponseBackpackGachaGo extends BaseResponse<DataBackpackGachaGo> {
}
