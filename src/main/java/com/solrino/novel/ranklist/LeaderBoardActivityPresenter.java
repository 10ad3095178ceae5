/*
 * Listens to the ViewPager and passes only the selected page index to the view's setCurrentTab;
 * scroll offsets and scroll state changes are ignored.
 */
package com.solrino.novel.ranklist;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.mvp.BasePresenter;

/**
 * Presenter of the leaderboard tabs: tells the view which tab is selected, so a tap on the current
 * tab refreshes it instead of switching.
 */
public class LeaderBoardActivityPresenter extends BasePresenter<NovelLeaderBoardView>
        implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager calls this once a page becomes selected, whether by a swipe or from code.
        getUI().setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
