/*
 * Gives the anime list request a concrete Gson response type.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataAnimeList;

public class ResponseAnimeList extends BaseResponse<DataAnimeList> {
}
