/*
 * Pages through a list of BaseFragments with a parallel list of titles on top of
 * FragmentPagerAdapter. Lists passed in are held by reference, not copied, so edits made through
 * the adapter also change the caller's lists. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged drops and re-adds each live page, and item ids come from fragment hash
 * codes so a fragment keeps its id when it moves to another index. instantiateItem writes back the
 * fragment the pager actually supplies, which may be one the manager found from earlier state.
 */
package com.solrino.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 通用fragment适配器
 */

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {


    private static final String TAG = "CommonFragmentPagerAdap";
    /**
     * These empty lists stay in use when the constructor gets null or empty lists.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public CommonFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, List<String> titles) {
        super(fragmentManager);
        if (fragments != null && !fragments.isEmpty())
            this.fragments = fragments;
        if (titles != null && !titles.isEmpty())
            this.titles = titles;
    }

    public BaseFragment getFragment(int position) {
        // Out-of-range positions return null, which getItem then hands to the pager.
        if (fragments != null && position >= 0 && position < getCount()) {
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
        if (obj instanceof BaseFragment) {
            // FragmentPagerAdapter may return a fragment it found in the manager by tag rather
            // than the list's instance; storing it keeps getFragment pointing at the fragment
            // actually shown.
            fragments.set(position, (BaseFragment) obj);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Logger.d(TAG, "destroyItem position = " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < titles.size()) {
            return titles.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        BaseFragment fragment = getFragment(position);
        // The id follows the fragment object, not its index; position is the fallback when no
        // fragment exists there.
        return fragment != null ? fragment.hashCode() : position;
    }

    /**
     * 增加标题position对应的fragment
     */
    public void addFragment(String title, BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The title is added even when null, so titles stay in step with fragments only if they
        // were in step before.
        this.titles.add(title);
        this.fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 设置fragment与标题集合
     */
    public void setFragments(List<BaseFragment> fragments, List<String> tags) {
        // Both lists must be non-empty or the call is silently ignored; their sizes are not
        // checked against each other.
        if (tags != null && tags.size() > 0 && fragments != null && fragments.size() > 0) {
            this.titles = tags;
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * 移除标题对应的fragment
     */
    public boolean removeFragment(int position) {
        if (position >= 0 && position < getCount()) {
            // titles may be shorter than fragments, and getPageTitle returns null past its end.
            if (position < titles.size()) {
                this.titles.remove(position);
            }
            this.fragments.remove(position);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 加上这个才会刷新
    }


}
