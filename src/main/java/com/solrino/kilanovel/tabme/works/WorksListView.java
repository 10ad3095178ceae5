/*
 * The callback contract MeTabWorksListFragment implements: title with total count, the works list
 * with owner data, empty state, refresh control and the own-page check.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataWorks;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface WorksListView extends BaseView {

    void showTitle(int totalWorksCount, String nickName);

    void showWorks(List<DataWorks> list, DataLogin userInfo);

    void showEmpty(boolean isShow);

    void stopRefresh();

    void startRefresh();

    boolean isSelf();

}
