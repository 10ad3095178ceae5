/*
 * State-saving fragment pager over a caller-owned list of BaseFragments, held by reference with no
 * null or bounds checks. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager drop and recreate every live page and edits to the shared list show up.
 */
package com.solrino.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * Description 通用fragmentListPagerAdapter
 *
 */

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list throws here, and getFragment throws IndexOutOfBoundsException for a bad
        // position.
        return fragments.size();
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 加上这个才会刷新
    }
}
