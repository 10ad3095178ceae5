/*
 * The calls a tab fragment makes on its hosting details page: ending the refresh and reading the
 * group's id and its loaded data.
 */
package com.solrino.group.groupdetail;

import com.solrino.base.bean.data.DataGroup;

/**
 * The group details page as its tab fragments see it.
 */
public interface GroupDetailHost {

    /**
     * A tab finished loading; ends the page's pull-to-refresh.
     */
    void stopRefreshing();

    int getGroupId();

    /**
     * The loaded group, or null before the details arrive.
     */
    DataGroup getGroupData();
}
