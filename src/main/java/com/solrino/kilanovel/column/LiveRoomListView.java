/*
 * View contract for a paged live-room list; each page arrives with its page number, along with
 * load-more control and an error state.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;

public interface LiveRoomListView extends BaseView {
    void showLiveRooms(int page, ArrayList<DataLiveRoomInfo> liveRoomList);

    void setLoadMoreEnabled(boolean enabled);

    void showError();
}
