/*
 * Turns view pager page changes into view calls. Only page selection does anything: it passes the
 * new index to the view's showTab.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.mvp.BasePresenter;

public class MoreAnchorPagePresenter extends BasePresenter<MoreAnchorRankView> implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        getUI().showTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
