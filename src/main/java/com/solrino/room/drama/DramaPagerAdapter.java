/*
 * Pages one fragment per drama tag in a ViewPager. The fragment list and the tag list are kept
 * parallel by position, so a page's title comes from the tag at the same index. Tabs can be added,
 * replaced or removed, and each change calls notifyDataSetChanged. Because every position is
 * reported as changed, the pager then rebuilds all of its pages.
 */
package com.solrino.room.drama;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;

import java.util.ArrayList;
import java.util.List;

public class DramaPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<DataPiaDramaTagInfo> tagInfos = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return (Fragment) (getFragment(position));
    }

    /**
     * Null or empty lists leave the default empty ArrayLists in place, so addTab can still add to
     * them. Non-empty lists are kept by reference, not copied.
     */
    public DramaPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<DataPiaDramaTagInfo> tagInfos) {
        super(fm);
        if (fragments != null && !fragments.isEmpty()) {
            this.fragments = fragments;
        }
        if (tagInfos != null && tagInfos.isEmpty() == false) {
            this.tagInfos = tagInfos;
        }
    }

    public BaseFragment getFragment(int position) {
        if (fragments == null || position < 0 || position >= getCount()) {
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
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when there are fewer tags than pages.
        if (position < 0 || position >= tagInfos.size()) {
            return null;
        }
        return tagInfos.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        BaseFragment fragment = getFragment(position);
        if (fragment != null) {
            return fragment.hashCode();
        }
        return position;
    }

    public void addTab(DataPiaDramaTagInfo Tag, BaseFragment fragment) {
        if (fragment != null) {
            tagInfos.add(Tag);
            fragments.add(fragment);
            notifyDataSetChanged();
        }
    }

    public void setTabs(List<BaseFragment> fragments, List<DataPiaDramaTagInfo> tags) {
        if (tags != null && tags.size() > 0) {
            if (fragments != null && fragments.size() > 0) {
                this.tagInfos = tags;
                this.fragments = fragments;
                notifyDataSetChanged();
            }
        }
    }

    public boolean removeTab(int position) {
        if (position >= 0 && position < getCount()) {
            tagInfos.remove(position);
            fragments.remove(position);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
