/*
 * Declares what a novel tab screen offers its presenter: showing novel info, online users and the
 * novel list, toggling loading, refresh and empty states, its report name and tab type, and
 * refresh callbacks.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOnlineUserListResp;

import java.util.List;

/**
 * 首页小说tab界面
 */

public interface NovelTabView extends BaseView {
    void showNovelInfo(long novelId, String novelTitle);

    void showOnlineUsers(DataOnlineUserListResp data);

    void showNovelList(List<DataNovelDetailWithUserInfo> dataList);

    void setLoadingVisible(boolean isShow);

    void setRefreshEnabled(boolean refreshing);

    void setEmptyVisible(boolean isShow);

    String getLoadReportName();

    NovelTabType getTabType();

    void refreshFinished();

    void autoRefresh();
}
