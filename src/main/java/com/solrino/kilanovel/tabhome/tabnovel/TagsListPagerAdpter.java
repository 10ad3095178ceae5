/*
 * Pages over a fragment list supplied by the caller. getItemPosition always returns POSITION_NONE,
 * so on notifyDataSetChanged the pager drops every page and builds them again through getItem,
 * picking up changes made to the list.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * 标签列表页适配器
 */

public class TagsListPagerAdpter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public TagsListPagerAdpter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept as given, so the caller's later changes show up after a data-set
        // change.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return fragments.size();
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
