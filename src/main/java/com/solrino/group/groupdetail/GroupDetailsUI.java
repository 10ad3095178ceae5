/*
 * The calls the presenter makes on the details page: the first load and later updates of the
 * details, the contributors, the end of a refresh, and the outcomes of joining and leaving, plus a
 * few other page updates.
 */
package com.solrino.group.groupdetail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataParadise;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * What GroupDetailsPresenter shows on the group details page.
 */
public interface GroupDetailsUI extends BaseView {

    /**
     * The first load; null when it failed.
     */
    void onGroupDetailsLoaded(DataGroupDetails dataGroup);

    void onGroupDetailsUpdated(DataGroupDetails dataGroup);

    void showContributors(List<DataLogin> list);

    void showStarLevel(DataGroupStarLevel dataGroupStarLevel);

    void stopRefreshing();

    void showEmpty();

    /**
     * Gets the id of the loaded group, which the presenter sends before onGroupDetailsLoaded or
     * onGroupDetailsUpdated.
     */
    void updateGroupId(int groupId);

    void onOnlineInfoUpdated(long id, DataParadise.OnlineInfo info);

    boolean isEnterAnimDone();

    void startEnterAnimation();

    void onJoinSuccess();

    void onLeft();
}
