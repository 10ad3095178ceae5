/*
 * Gives the anime info requests a concrete Gson response type.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataAnimeInfo;

public class ResponseAnimeInfo extends BaseResponse<DataAnimeInfo> {
}
