/*
 * View contract for the group manager screen: selection count, party and info-flow lists, save
 * outcome, and loading and empty states.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataInfoFlow;

import java.util.List;

public interface GroupManagerView extends BaseView {

    void showCount(int hasSelect);
    void showParties(List<DataPartyInfo> partyInfoList);
    void showInfoFlows(List<DataInfoFlow> tabList, int hasSelect);
    void onSaveResult(boolean succeed);
    void hideLoading();
    void showEmptyState();

}
