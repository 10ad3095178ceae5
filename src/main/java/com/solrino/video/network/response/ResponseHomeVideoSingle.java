/*
 * Gives the video detail request a concrete type for a single timeline item.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.unitydata.TimelineItemResp;

public class ResponseHomeVideoSingle extends BaseResponse<TimelineItemResp> {
}
