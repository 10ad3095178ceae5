/*
 * A pager adapter over a fixed list of fragments and a parallel list of tab titles, built on
 * FragmentStatePagerAdapter so pages far from the current one are destroyed with their state
 * saved. The constructor keeps each list as passed only when it is non-empty; otherwise an empty
 * list stays, so a null fragment list gives zero pages. The page count comes from the fragments
 * alone, and titles may be shorter.
 */
package com.solrino.kilanovel.main.dynamic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;
import com.solrino.base.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * description 对fragment进行回收销毁处理的adapter
 */

public class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String LOG_TAG = "CommonFragmentPagerAdap";

    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private List<String> titles = new ArrayList<String>();

    public CommonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        if (fragments != null && !fragments.isEmpty()) {
            this.fragments = fragments;
        }
        if (titles != null && !titles.isEmpty()) {
            this.titles = titles;
        }
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // An out-of-range position yields null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Tags the fragment's root view with its page index so the view can be mapped back to its
        // page; nothing is tagged if the view does not exist yet.
        if (obj instanceof BaseFragment) {
            View view = ((BaseFragment) obj).getView();
            if (view != null) {
                view.setTag(position);
            }
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        AppLogger.log(LOG_TAG, "destroyItem position = " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a title yield null, so fewer titles than fragments is allowed.
        return (position >= 0 && position < titles.size()) ? titles.get(position) : null;
    }
}
