/*
 * Serves the board activity's tab pages: a day/week container first, then one board page for each
 * remaining rank type, titled from the given labels. The pages are built once in the constructor
 * and then served from a list.
 */
package com.solrino.novel.ranklist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RankListPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> pages;

    /**
     * Builds no pages, so getCount returns 0.
     */
    public RankListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public RankListPagerAdapter(FragmentManager fm, List<Integer> types, List<String> labels,
                                int leaderBoardTag) {
        super(fm);
        // If the manager, types or labels are null, no pages are built and the adapter is empty.
        if (null != fm && null != types && null != labels) {
            titles.addAll(labels);
            pages = new ArrayList<>();

            // A day or week tag opens the container on that page; any other tag passes the first
            // listed type.
            if (leaderBoardTag == NovelRankType.NEW_NOVEL_DAY.getValue()
                    || leaderBoardTag == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
                pages.add(NewNovelRankListFragment.newInstance(leaderBoardTag));
            } else {
                pages.add(NewNovelRankListFragment.newInstance(types.get(0)));
            }

            // Starts at 1 because index 0 went to the container. With six types this adds five
            // board pages with swipe refresh turned off.
            for (int index = 1; index < types.size(); index++) {
                NovelLeaderBoardFragment fragment =
                        NovelLeaderBoardFragment.newInstance(types.get(index));
                fragment.setRefreshEnabled(false);
                pages.add(fragment);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list, or a list that was never built, gives null.
        if (pages == null || position < 0 || position >= pages.size()) {
            return null;
        }

        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title shows as an empty string.
        if (titles == null || titles.get(position) == null) {
            return "";
        }
        return titles.get(position);
    }
}
