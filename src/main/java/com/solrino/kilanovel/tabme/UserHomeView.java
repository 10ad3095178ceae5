/*
 * Display callbacks for a user home screen. They receive the home user and the novel lists, each
 * also in an extra variant, the live room info, and loading flags for the novels and live
 * sections.
 */
package com.solrino.kilanovel.tabme;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

import java.util.List;

public interface UserHomeView extends BaseView {
    void showHomeUser(DataHomeUser dataHomeUser);

    void showLiveRoom(DataLiveRoomInfo dataLiveSummaryInfo);

    void showNovels(List<DataNovelDetailWithUserInfo> dataNovelChapterInfos);

    void setNovelsLoading(boolean finished);

    void showHomeUserExtra(DataHomeUser dataHomeUser);

    void showNovelsExtra(List<DataNovelDetailWithUserInfo> dataNovelChapterInfos);

    void setLiveLoading(boolean finished);
}
