/*
 * View contract for a paged group list that also receives the results of join and exit requests.
 */
package com.solrino.kilanovel.communitygroup.group;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGroupInfo;

import java.util.List;

public interface GroupListView extends BaseListView {

    void showGroupList(List<DataGroupInfo> infos, int page);

    void onJoinFinished(int position, int joinStatus);

}
