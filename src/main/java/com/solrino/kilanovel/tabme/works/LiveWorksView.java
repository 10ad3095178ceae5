/*
 * Callbacks for a paged live room works screen. Beyond the list, empty state, refresh end and
 * total, it removes a room by position and switches load-more on or marks it finished.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;

public interface LiveWorksView extends BaseView {

    void showLiveList(ArrayList<DataLiveRoomInfo> list);

    void showEmpty(boolean isEmpty);

    void stopRefresh();

    void setTotal(int total);

    // 删除直播间返回
    void onLiveDeleted(int position);

    // 是否打开上拉加载更多
    void setLoadMoreEnabled(boolean enable);

    // 加载更多数据结束
    void setLoadMoreFinished(boolean finished);
}
