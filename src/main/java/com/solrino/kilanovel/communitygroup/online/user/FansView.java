/*
 * Callbacks a presenter makes on the screen that lists a group's online members: the first page
 * replaces the list, later pages are appended, and the title shows the member count.
 */
package com.solrino.kilanovel.communitygroup.online.user;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataFansBean;

import java.util.List;

/**
 * The group's online members (all, or those at one operation), page by page, and how many they are.
 */
public interface FansView extends BaseListView {

    void showFirstPage(List<DataFansBean> data);

    void appendFans(List<DataFansBean> data);

    void updateEmptyState();

    void updateTitle(long count);
}
