package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

/** The picture or video resource the server saved. */
public class ResponseMediaAdd extends BaseResponse<DataRoomPicAndVideo> {
}
