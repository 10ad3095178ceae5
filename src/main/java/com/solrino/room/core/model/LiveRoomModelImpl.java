package com.solrino.room.core.model;

import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseMvpModel;

/**
 * 直播消息的数据层：消息由 presenter 直接解析，这里只关联 presenter
 */
public class LiveRoomModelImpl extends BaseMvpModel<BasePresenter> implements LiveRoomModel {
}
