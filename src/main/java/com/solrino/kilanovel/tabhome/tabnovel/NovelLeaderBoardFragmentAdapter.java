/*
 * Builds the fragment list for a leaderboard pager from board types and tab titles. Page 0 holds a
 * NewNovelRankListFragment. Its type is rankType when that is a new-novel day or week type,
 * otherwise the first board type. Each later board type gets a NovelLeaderBoardFragment with pull
 * refresh turned off. Null arguments leave the list null, and the pager then shows no pages.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.tabhome.tabnovel.ranklist.NewNovelRankListFragment;
import com.solrino.novel.ranklist.NovelRankType;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表页适配器
 */
public class NovelLeaderBoardFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> titles = new ArrayList<>();

    /**
     * Leaves fragments null, so getCount returns 0 and getItem returns null.
     */
    public NovelLeaderBoardFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public NovelLeaderBoardFragmentAdapter(FragmentManager fm, List<Integer> boardTypes, List<String> channelNames, int rankType) {
        super(fm);
        if (fm == null || boardTypes == null || channelNames == null) {
            return;
        }
        titles.addAll(channelNames);
        fragments = new ArrayList<>();
        if (rankType == NovelRankType.NEW_NOVEL_DAY.getValue() || rankType == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            fragments.add(NewNovelRankListFragment.newInstance(rankType));
        } else {
            // boardTypes needs at least one entry for this lookup.
            fragments.add(NewNovelRankListFragment.newInstance(boardTypes.get(0).intValue()));
        }
        // Starts at 1 because index 0 already filled page 0.
        for (int i = 1; i < boardTypes.size(); i++) {
            NovelLeaderBoardFragment fragment = NovelLeaderBoardFragment.newInstance(boardTypes.get(i));
            fragment.setRefreshEnabled(false);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match pages by position; a null title becomes an empty string.
        return titles != null && titles.get(position) != null ? titles.get(position) : "";
    }
}
