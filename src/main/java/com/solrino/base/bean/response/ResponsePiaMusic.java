package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaMusic;

public class ResponsePiaMusic extends BaseResponse<DataPiaMusic> {
}
