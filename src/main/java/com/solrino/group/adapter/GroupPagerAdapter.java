/*
 * Supplies a ViewPager with a fixed list of fragments and optional titles. The fragment list also
 * records whichever instance the FragmentManager actually attaches. Each page's id comes from its
 * fragment's hash code, and every page is reported as changed when the data set changes, so
 * swapped fragments are not mistaken for the old ones.
 */
package com.solrino.group.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;

import java.util.List;

public class GroupPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private List<String> titles;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public GroupPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public GroupPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        this(fm, fragments);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * POSITION_NONE makes the pager remove and re-add every page on notifyDataSetChanged instead
     * of keeping the existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public BaseFragment getFragment(int position) {
        if (fragments == null) {
            return null;
        }
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //重新获取 item
        Object object = super.instantiateItem(container, position);
        // The superclass may hand back a fragment the FragmentManager already holds, for example
        // after state restore; writing it into the list keeps getFragment pointing at the attached
        // instance. This requires a mutable list.
        if (object instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) object);
        }
        return object;
    }

    /**
     * FragmentPagerAdapter builds its fragment tag from this id, so putting a new fragment object
     * at a position gives a new tag, which keeps the manager from reusing the old one.
     */
    @Override
    public long getItemId(int position) {
        BaseFragment baseFragment = getFragment(position);
        if (baseFragment != null) {
            return baseFragment.hashCode();
        }
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null){
            int size = titles.size();
            if (position >= 0 && position < size){
                return titles.get(position);
            }
        }
        return super.getPageTitle(position);
    }
}
