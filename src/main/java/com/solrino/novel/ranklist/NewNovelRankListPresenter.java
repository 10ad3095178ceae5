/*
 * Builds the two child pages of the new-novel container when its UI is created, and hands them
 * with their tab titles to setupPages.
 */
package com.solrino.novel.ranklist;

import android.os.Bundle;

import com.solrino.base.BaseFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class NewNovelRankListPresenter extends BasePresenter<RankListView> {
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        loadTabs();
    }

    private void loadTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        // The page built with 7 sits at position 0 under the day-rank title, and the one built
        // with 2 sits at position 1. The container maps position 0 to the day type, so this order
        // must hold.
        NovelLeaderBoardFragment dayNovelLeaderBoardFragment =
                NovelLeaderBoardFragment.newInstance(7);
        // Swipe refresh is turned off on both pages; reloads come through autoRefresh instead.
        dayNovelLeaderBoardFragment.setRefreshEnabled(false);
        // Read once here, so a listener set on the container afterwards does not reach this page.
        dayNovelLeaderBoardFragment.setRefreshListener(getUI().getRefreshListener());
        fragments.add(dayNovelLeaderBoardFragment);


        NovelLeaderBoardFragment weekNovelLeaderBoardFragment =
                NovelLeaderBoardFragment.newInstance(2);
        weekNovelLeaderBoardFragment.setRefreshEnabled(false);
        weekNovelLeaderBoardFragment.setRefreshListener(getUI().getRefreshListener());
        fragments.add(weekNovelLeaderBoardFragment);

        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.novel_leaderboard_day_rank));
        tabs.add(getString(R.string.novel_leaderboard_first));
        getUI().setupPages(fragments, tabs);
    }
}
