/*
 * Tells the leaderboard screen when a rank tab has been selected.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.base.BaseView;

/**
 * The leaderboard page: told which rank tab is selected.
 */
public interface NovelLeaderBoardPageView extends BaseView {
    void onPageSelected(int position);
}
