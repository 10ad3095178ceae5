/*
 * The callbacks HomeGroupPresenter drives: stopRefreshing after each answered request, showGroups
 * with results, and showEmpty on failure.
 */
package com.solrino.kilanovel.communitygroup.group.home;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeGroupList;

import java.util.List;

public interface HomeGroupView extends BaseView {

    void stopRefreshing();

    /**
     * 显示群组列表
     */
    void showGroups(List<DataHomeGroupList> list);

    /**
     * 显示群组为空
     */
    void showEmpty();
}
