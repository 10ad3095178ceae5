/*
 * Pages a caller-owned list of BaseFragments in a ViewPager, one page per entry. instantiateItem
 * writes back whichever fragment the FragmentManager returns, so after a restore the list holds
 * the fragments actually shown, and getItemPosition makes every page be rebuilt when the data
 * changes.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * tab页面适配器
 */
public class IpAndTagListPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public IpAndTagListPagerAdapter(FragmentManager fm,
                                    List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }


    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    /**
     * Returns null for a null list or for a position outside 0 to count-1, instead of throwing.
     */
    public BaseFragment getFragmentAt(int position) {
        if (fragments == null || position < 0 || position >= getCount()) {
            return null;
        }
        return fragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) object);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the tag stays the same across recreation and the
        // FragmentManager can find the restored fragment.
        return position;
    }
}
