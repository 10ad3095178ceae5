/*
 * Supplies the dialog's pages to a ViewPager. Position 0 is a play-list fragment built from the
 * drama ids and source, and every other position is a history fragment for the drama set. The page
 * count equals the number of titles, and createFragment lets the dialog reach the same cached
 * pages that the pager shows.
 */
package com.solrino.radio.play.listdialog;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.radio.play.history.RadioPlayHistoryFragment;
import com.solrino.radio.play.list.RadioPlayListFragment;

import java.util.List;

class RadioPlayPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private long dramaId;
    private long dramaSetId;
    private int comeFrom;
    /**
     * Attached to the list fragment only when that fragment is first built.
     */
    private RadioPlayListFragment.OnSetChangeListener callback;

    /**
     * Fragments are cached, so createFragment returns the same instance each time the pager or the
     * dialog asks for it. A history page that the pager restores after a recreation, without
     * getItem, is cached by instantiateItem.
     */
    RadioPlayListFragment listFragment;
    RadioPlayHistoryFragment historyFragment;

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof RadioPlayHistoryFragment) {
            historyFragment = (RadioPlayHistoryFragment) item;
        }
        return item;
    }

    public RadioPlayPagerAdapter(FragmentManager fm, List<String> titles,
            long dramaId, long dramaSetId, int comeFrom,
            RadioPlayListFragment.OnSetChangeListener callback) {
        super(fm);
        this.titles = titles;
        this.dramaId = dramaId;
        this.dramaSetId = dramaSetId;
        this.comeFrom = comeFrom;
        this.callback = callback;
    }


    public BaseFragment createFragment(int position) {
        // Any position other than 0, for example 1, yields the history fragment.
        if (position == 0) {
            if (null == listFragment) {
                listFragment = RadioPlayListFragment.newInstance(dramaId, dramaSetId, comeFrom);
                listFragment.setListener(this.callback);
            }
            return listFragment;
        } else {
            if (historyFragment == null) {
                // Only the drama-set id goes to the history page.
                historyFragment = RadioPlayHistoryFragment.newInstance(dramaSetId);
            }
            return historyFragment;
        }
    }


    @Override
    public int getCount() {
        // Null titles give zero pages; the dialog's two titles give two pages.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for every position when titles is null.
        return titles != null ? titles.get(position) : null;
    }

}
