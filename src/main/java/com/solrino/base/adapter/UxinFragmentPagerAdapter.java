/*
 * Fragment pager adapter whose item ids are offset by the millisecond time of its creation, so
 * adapters created at different times give the same position different ids.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * it is used to fix fragmentPagerAdapter's item's id duplicate.
 *
 */
public abstract class UxinFragmentPagerAdapter extends  FragmentPagerAdapter {

    private long createTime;

    public UxinFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        createTime = System.currentTimeMillis();
    }


    @Override
    public long getItemId(int position) {
        return createTime +  super.getItemId(position);
    }
}
