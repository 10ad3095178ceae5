/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager, while
 * FragmentStatePagerAdapter handles fragment state as pages are created and destroyed. Positions
 * outside either list give null instead of throwing.
 */
package com.solrino.room.pk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private static final String LOG_TAG = "TabLayoutFragmentPagerAdapter";
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * A null or empty list or array keeps the empty default. Otherwise the caller's list is used
     * as is, and the titles are a fixed-size view over the given array, so the title count can
     * differ from the page count.
     */
    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList, String[] titleList) {
        super(fm);
        if (fragmentList != null && !fragmentList.isEmpty()) {
            fragments = fragmentList;
        }
        if (titleList != null && titleList.length > 0) {
            titles = Arrays.asList(titleList);
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Tags the page's root view with its position, but only if the fragment already has a view; a
     * fragment whose view is not created yet is left untagged.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseFragment) {
            View rootView = ((BaseFragment) object).getView();
            if (rootView != null) {
                rootView.setTag(Integer.valueOf(position));
            }
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Logger.log(LOG_TAG, "destroyItem position = " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
