/*
 * Builds one MoreAnchorRankFragment per title string up front and shows the part of each title
 * before the first comma as its tab label. With the one-argument constructor, or with a null
 * manager or title list, both lists stay null and the pager shows no pages.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 更多排行页 fragment 适配器
 */

public class MoreAnchorRankFragmentAdapter extends FragmentStatePagerAdapter {

    private List<MoreAnchorRankFragment> fragments;
    private List<String> titles;

    public MoreAnchorRankFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MoreAnchorRankFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // Either argument being null leaves fragments null, so getCount returns 0 and no pages are
        // requested.
        if (fm != null && titles != null) {
            this.titles = titles;
            fragments = new ArrayList<MoreAnchorRankFragment>();
            for (int i = 0; i < titles.size(); i++) {
                fragments.add(MoreAnchorRankFragment.newInstance(titles.get(i)));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Hands out the prebuilt instance for each position rather than creating a new one.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.get(position) == null) {
            return "";
        }
        String item = titles.get(position);
        // A title of "Weekly,3" yields "Weekly"; one without a comma is returned whole.
        String[] split = item.split(",");
        return split[0];
    }

}
