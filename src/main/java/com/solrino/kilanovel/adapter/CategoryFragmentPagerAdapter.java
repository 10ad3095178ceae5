/*
 * Holds a fixed list of BaseMVPFragment pages for a FragmentStatePagerAdapter and supplies their
 * tab titles from a two-entry string table. The fragments are copied once in the constructor, and
 * getItem and getFragment index into that copy. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager destroy and recreate all its
 * fragments.
 */
package com.solrino.kilanovel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String LOG_TAG = "CategoryFragmentPagerAd";

    private List<BaseMVPFragment> fragments = new ArrayList<BaseMVPFragment>();

    public CategoryFragmentPagerAdapter(FragmentManager mFragmentManager, List<BaseMVPFragment> fragments) {
        super(mFragmentManager);
        // A null or empty argument leaves the adapter with zero pages.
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
    public int getItemPosition(Object object) {
        // Reporting every object as gone makes the pager rebuild all pages on each refresh, not
        // just the ones that changed.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The root view of a fragment that was only just added may still be null, and in that case
        // no position tag is set.
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseMVPFragment) {
            View view = ((BaseMVPFragment) object).getView();
            if (view != null) {
                view.setTag(position);
            }

        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        AppLogger.debug(LOG_TAG, "destroyItem position = " + position);

    }

    /**
     * Has two entries, so titles exist only for positions 0 and 1.
     */
    private static final int[] TAB_TITLES = {
            R.string.main_tab_live,
            R.string.main_tab_novel
    };

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContext.get().getString(TAB_TITLES[position]);
    }

}
