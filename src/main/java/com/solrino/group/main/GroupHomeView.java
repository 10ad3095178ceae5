/*
 * Callbacks the presenter drives: the header data, the first feed page, later pages, and the end
 * of a load.
 */
package com.solrino.group.main;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.group.network.data.DataGroupFind;

import java.util.List;

public interface GroupHomeView extends BaseView {
    void showHeader(List<DataAdv> advs, List<String> searchWords, List<DataHomeGroupList> classifications,
                    DataHomeMoreGroup moreClassification);

    /**
     * Replaces the feed list; appendFeeds below adds to it.
     */
    void showFeeds(List<DataGroupFind> groupList);

    void appendFeeds(List<DataGroupFind> groupList);

    void finishLoading();

    void setRefreshing(boolean refresh);
}
