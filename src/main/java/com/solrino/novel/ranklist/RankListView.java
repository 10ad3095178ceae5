/*
 * Lets the day/week presenter install the child pages and fetch their shared refresh listener.
 */
package com.solrino.novel.ranklist;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;

import java.util.List;

public interface RankListView extends BaseView {
    void setupPages(List<BaseFragment> fragments, List<String> tabs);
    RefreshListener getRefreshListener();
}
