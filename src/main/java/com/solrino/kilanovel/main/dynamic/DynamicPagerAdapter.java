/*
 * Serves a fixed list of fragments and titles to a ViewPager by position. Out-of-range positions
 * yield null instead of throwing. Each instantiated page's root view is tagged with its position.
 */
package com.solrino.kilanovel.main.dynamic;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {
    private static final String LOG_TAG = "CommonFragmentPagerAdap";
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public DynamicPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        // Null or empty arguments leave the adapter's own empty lists. Otherwise the caller's list
        // objects are kept, not copied.
        if (fragments != null && !fragments.isEmpty()) {
            this.fragments = fragments;
        }
        if (titles != null && !titles.isEmpty()) {
            this.titles = titles;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with three fragments, position 3 or -1 returns null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseFragment) {
            View fragmentView = ((BaseFragment) object).getView();
            if (fragmentView != null) {
                // The tag is set only when the fragment already has a view. A page whose view is
                // not created yet stays untagged.
                fragmentView.setTag(position);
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
        // Titles are bounds-checked against their own list, so a titles list shorter than
        // fragments gives null titles for the extra pages.
        if (position < 0 || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
