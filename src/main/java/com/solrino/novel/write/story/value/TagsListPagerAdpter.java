/*
 * Serves a caller-supplied list of fragments to a ViewPager, with each page position indexing
 * straight into that list. Because getItemPosition reports every page as gone,
 * notifyDataSetChanged rebuilds all pages from the current list.
 */
package com.solrino.novel.write.story.value;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;

import java.util.List;

public class TagsListPagerAdpter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept by reference, so later changes to it show up after
     * notifyDataSetChanged.
     */
    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public TagsListPagerAdpter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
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
