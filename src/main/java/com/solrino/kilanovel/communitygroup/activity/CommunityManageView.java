package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGroupPartyManage;

/**
 * One status tab of a group's parties, as its manager sees it.
 */
public interface CommunityManageView extends BaseListView {

    /** Asks for the next page. */
    void loadPartyList();

    /** Asks for the list from its first page again. */
    void refreshPartyList();

    /** The parties loaded so far (null when a page brought none), and the page just loaded. */
    void onPartyManageLoaded(DataGroupPartyManage dataGroupPartyManage, int currentPage);
}
