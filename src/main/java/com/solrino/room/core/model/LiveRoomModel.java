package com.solrino.room.core.model;

import com.solrino.base.MvpModel;

/**
 * 直播消息的数据层
 */
public interface LiveRoomModel extends MvpModel {
}
