/*
 * Gives BaseResponse the concrete type argument DataBroadcastOrWall and declares nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBroadcastOrWall;

public class ResponseBroadcastOrWallConfig extends BaseResponse<DataBroadcastOrWall> {
}
