/*
 * Adds nothing to CommonFragmentPagerAdapter: the fragment manager, fragments and titles pass
 * straight to it.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * 一组 Fragment 及其标题，见 {@link CommonFragmentPagerAdapter}
 */
public class BaseFragmentPagerAdapter extends CommonFragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
        super(fragmentManager, fragments, titles);
    }
}
