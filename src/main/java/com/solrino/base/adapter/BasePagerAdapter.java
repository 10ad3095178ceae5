/*
 * Offsets each item id by the adapter's creation time in milliseconds, so fragments an earlier
 * adapter left in the FragmentManager are not found and reused.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Description 标签页面适配器
 */

public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    private long baseId = System.currentTimeMillis();

    public BasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public long getItemId(int position) {
        return baseId + super.getItemId(position);
    }
}
