/*
 * Passes ViewPager page selections to the attached page view's onPageSelected and ignores the
 * scroll callbacks, so a view must be attached before the pager reports a page.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.mvp.BasePresenter;

public class NovelLeaderBoardPresenter extends BasePresenter<NovelLeaderBoardPageView>
        implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        getUI().onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
