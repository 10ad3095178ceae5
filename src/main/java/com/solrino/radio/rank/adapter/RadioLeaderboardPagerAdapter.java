/*
 * Builds one RadioRankListFragment per tab up front in the constructor, pairing the type and rank
 * name at each index, and gives them to a ViewPager by position along with the title at that
 * index. The fragment and title lists are set once and kept for the adapter's life. getCount
 * follows the fragment list and getPageTitle follows the title list. When a page is instantiated,
 * its fragment's root view, if it already exists, is tagged with the page position.
 */
package com.solrino.radio.rank.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.log.Logger;
import com.solrino.radio.rank.RadioRankListFragment;

import java.util.ArrayList;
import java.util.List;

public class RadioLeaderboardPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "RadioRankPagerAdapter";
    private List<BaseFragment> fragments;
    private List<String> titles;

    public RadioLeaderboardPagerAdapter(FragmentManager fm, List<Integer> types, List<String> titleList,
                                        List<String> rankNameList) {
        super(fm);
        if (fm != null && types != null && titleList != null) {
            if (titleList != null) {
                this.titles = titleList;
            }
            fragments = new ArrayList<>();


            // The loop length comes from the titles, so types and rankNameList need at least as
            // many entries. For example, three titles read types.get(0..2) and
            // rankNameList.get(0..2).
            int itemSize = titles.size();
            for (int index = 0; index < itemSize; index++) {
                fragments.add(RadioRankListFragment.newInstance(types.get(index), rankNameList.get(index)));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the fragment list return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the adapter's own list, so callers work on the same fragment objects the pager
     * shows.
     */
    public List<BaseFragment> getFragments(){
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The fragment's view can still be null here, for instance on first add, and in that case
        // no position tag is set.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof BaseFragment) {
            View fragmentView = ((BaseFragment) obj).getView();
            if (fragmentView != null) {
                fragmentView.setTag(position);
            }
        }
        return obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        Logger.log(TAG, "destroyItem position = " + position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Guarded separately from getCount, so an out-of-range position gives a null title.
        if (position >= 0 && position < titles.size()) {
            return titles.get(position);
        }
        return null;
    }
}
