/*
 * Passes its fragment manager, fragments and titles straight to CommonFragmentPagerAdapter and
 * adds no behaviour.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * 标签页的 Fragment，见 {@link CommonFragmentPagerAdapter}
 */
public class FragmentTabAdapter extends CommonFragmentPagerAdapter {

    public FragmentTabAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
        super(fragmentManager, fragments, titles);
    }
}
