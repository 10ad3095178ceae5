/*
 * Supplies a fixed set of fragments to a ViewPager through FragmentStatePagerAdapter, copying the
 * given list so later changes to the caller's list do not alter the count. Page titles come from a
 * parallel array of two string resources indexed by position, so titles exist for positions 0 and
 * 1 only.
 */
package com.solrino.kilanovel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "CategoryFragmentPagerAd";
    private static final int[] titleResIds = new int[] { R.string.main_tab_live, R.string.main_tab_novel};
    private List<BaseMVPFragment> fragments = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm, List<BaseMVPFragment> fragments) {
        super(fm);
        // Null or empty input leaves the list empty, which gives a count of zero.
        if (fragments != null && fragments.size() > 0) {
            this.fragments.addAll(fragments);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public BaseMVPFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Tags the fragment's root view with its page position, but only when that view already
        // exists; a fragment whose view is not yet created gets no tag here.
        if (item instanceof BaseMVPFragment) {
            BaseMVPFragment fragment = (BaseMVPFragment) item;
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                fragmentView.setTag(position);
            }
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Logger.debug(TAG, "destroyItem position = " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int resId = titleResIds[position];
        return AppManager.getInstance().getResString(resId);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged treat every page as removed, so the
        // ViewPager destroys and re-creates all of them.
        return POSITION_NONE;
    }
}
