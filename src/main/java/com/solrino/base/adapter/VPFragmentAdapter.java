/*
 * Pages over a caller-supplied list of BaseFragment instances, taking its item ids from the
 * time-offset base adapter.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

import java.util.ArrayList;

public class VPFragmentAdapter extends UxinFragmentPagerAdapter {

    private ArrayList<? extends BaseFragment> fragments;

    public VPFragmentAdapter(FragmentManager fragmentManager, ArrayList<? extends BaseFragment> fragments){
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing; getCount
        // reports 0 for a null list.
        if (fragments !=null && position> -1 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments !=null ? fragments.size() : 0;
    }
}
