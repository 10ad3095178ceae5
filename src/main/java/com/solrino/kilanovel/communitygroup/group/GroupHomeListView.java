/*
 * View contract for a home group screen that gets paged group data and join results.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataHomeGroupList;

public interface GroupHomeListView extends BaseListView {
    void showHomeGroupList(DataHomeGroupList list,int page);
    void onJoinFinished(int position, int joinStatus);
}
