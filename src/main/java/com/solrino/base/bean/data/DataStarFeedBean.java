/*
 * One feed entry joining a DataStarBean, a room and a user, all as public fields.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataStarFeedBean implements BaseData {
    public DataStarBean personalDynamicResp;
    public DataLiveRoomInfo roomResp;
    public DataLogin userResp;
}
