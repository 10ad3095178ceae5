package com.solrino.library.view.viewpagerindindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Set the current page of both the ViewPager and indicator. This must be
	 * used if you need to set the page before the views are drawn on screen
	 * (e.g., default start page).
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置ViewPager指示器
	 */
	void setCurrentItem(int item);

	/**
	 * 设置一个页面切换changelistener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 强制页面刷新
	 */
	void notifyDataSetChanged();

}
