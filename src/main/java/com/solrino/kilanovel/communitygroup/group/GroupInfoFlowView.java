/*
 * Receives the answers of GroupInfoFlowPresenter for the tab editor.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

/**
 * The page where a group's leader orders, renames and removes the tabs of the group's page.
 */
public interface GroupInfoFlowView extends BaseView {

    /** The group's tabs, and how many activity tabs it may show (0: the page's own cap). */
    void onInfoFlowsLoaded(List<DataInfoFlow> flows, int maxCount);

    /**
     * True once the save request completed, false when it failed.
     */
    void onSaveResult(boolean isOk);

    /** The group's activities that can be added as tabs. */
    void onActivitiesLoaded(List<DataPartyInfo> activitys);

    /** The group has no activity to add. */
    void onNoActivity();

    /**
     * The same position the page passed to deleteInfoFlow, handed back after the delete request
     * completed.
     */
    void onInfoFlowDeleted(int position);

    /** The activities could not be loaded: the add button works again. */
    void enableAddActivity();
}
