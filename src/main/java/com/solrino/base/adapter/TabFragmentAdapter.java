/*
 * Passes its pages to CommonFragmentPagerAdapter. setData is setFragments under another name, so
 * fragments and titles can be swapped after creation.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * 标签页的 Fragment，见 {@link CommonFragmentPagerAdapter}
 */
public class TabFragmentAdapter extends CommonFragmentPagerAdapter {

    public TabFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
        super(fragmentManager, fragments, titles);
    }

    public void setData(List<BaseFragment> fragments, List<String> titles) {
        setFragments(fragments, titles);
    }
}
