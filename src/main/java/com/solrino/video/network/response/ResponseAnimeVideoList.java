/*
 * Gives the anime video list request a concrete Gson response type.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataAnimeVideoList;

public class ResponseAnimeVideoList extends BaseResponse<DataAnimeVideoList> {
}
