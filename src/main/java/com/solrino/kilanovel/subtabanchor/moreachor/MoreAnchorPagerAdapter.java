/*
 * Supplies one rank-list fragment per category tag to a view pager, and uses the part of each tag
 * before its first comma as the tab title.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreAnchorPagerAdapter extends FragmentStatePagerAdapter {
    private List<MoreAnchorRankFragment> fragments;
    private List<String> tagList;

    public MoreAnchorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MoreAnchorPagerAdapter(FragmentManager fm, List<String> tags) {
        super(fm);
        if (fm == null || tags == null) {
            return;
        }
        tagList = tags;
        // All fragments are created up front, one per tag in tag order, and kept for the adapter's
        // life; with a null manager or tag list, or with the one-argument constructor, the list
        // stays null and the pager has no pages.
        fragments = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            fragments.add(MoreAnchorRankFragment.newInstance(tags.get(i)));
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
        if (tagList != null && tagList.get(position) != null) {
            // For a tag "A,b" the title is "A"; a tag without a comma is returned whole.
            return tagList.get(position).split(",")[0];
        }

        return "";
    }
}
