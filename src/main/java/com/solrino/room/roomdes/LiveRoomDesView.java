/*
 * Callbacks the presenter uses to drive the description screen: room list and column updates, load
 * indicator control, messages, and the page tag and context for requests.
 */
package com.solrino.room.roomdes;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.List;

/**
 * Description:直播间房间信息结果返回类
 */

public interface LiveRoomDesView extends BaseView {
    void showRoomList(List<DataLiveRoomInfo> liveRoomList);

    void stopRefreshAndLoadMore();

    void setLoadMoreEnabled(boolean enable);

    void setRefreshEnabled(boolean enable);

    /**
     * The fragment calls this itself after layout, not only at the presenter's request.
     */
    void bindRoomInfo();

    void showMessage(String message);

    void showColumnRooms(List<DataLiveRoomInfo> roomsData);

    void hideColumnContainer();

    void onEmptyState();

    Context getHostContext();

    String getPageTag();
}
