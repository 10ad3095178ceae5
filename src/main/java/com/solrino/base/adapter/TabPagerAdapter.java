/*
 * Fragment pager over a caller-owned list that inherits BasePagerAdapter's time-offset item ids; a
 * null list counts as zero pages.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

import java.util.ArrayList;

/**
 * Description 标签页面适配器
 */

public class TabPagerAdapter extends BasePagerAdapter{

    private ArrayList<? extends BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<? extends BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A negative or too-large position returns null instead of throwing.
        if (fragments != null && position > -1 && position < fragments.size()) {
              return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
