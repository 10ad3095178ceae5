/*
 * Lets the board activity be told which tab is now selected.
 */
package com.solrino.novel.ranklist;

import com.solrino.base.BaseView;

public interface NovelLeaderBoardView extends BaseView {
    void setCurrentTab(int currentTab);
}
