/*
 * Pages prebuilt RankRecyclerView views, with matching titles, in a ViewPager. Views are stored,
 * not created: instantiateItem adds the stored view when the container lacks it and destroyItem
 * removes it. getItemPosition returns the view's current index or POSITION_NONE, so after
 * updateData swaps both lists and calls notifyDataSetChanged, views no longer listed are dropped.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单再次封装
 */

public class RankPagerAdapter extends PagerAdapter {
    private List<RankRecyclerView> rankViews = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public RankPagerAdapter(List<RankRecyclerView> rankViews, List<String> titles) {
        // Null or empty arguments keep the empty lists, so getCount returns 0.
        if (rankViews != null && !rankViews.isEmpty()) {
            this.rankViews = rankViews;
        }
        if (titles != null && !titles.isEmpty()) {
            this.titles = titles;
        }
    }

    @Override
    public int getCount() {
        return rankViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RankRecyclerView rv = rankViews.get(position);
        // Skipped when the container already holds this view, since a view cannot be added to a
        // parent twice.
        if (container.indexOfChild(rv) < 0) {
            container.addView(rv);
        }
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the titles list, including when there are fewer titles than views,
        // give null.
        return position >= 0 && position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = rankViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void updateData(List<RankRecyclerView> rankViews, List<String> titles) {
        // Both lists must be non-empty; otherwise nothing changes and no refresh is sent.
        if (titles != null && titles.size() > 0 && rankViews != null && rankViews.size() > 0) {
            this.titles = titles;
            this.rankViews = rankViews;
            notifyDataSetChanged();

        }
    }
}
