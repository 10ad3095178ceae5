/*
 * Binds BaseResponse to LiveRoomPriceData, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LiveRoomPriceData;

public class LiveRoomPriceResponse extends BaseResponse<LiveRoomPriceData> {
}
