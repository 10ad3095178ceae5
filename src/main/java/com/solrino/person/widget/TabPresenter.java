/*
 * Builds a tab strip over a ViewPager as an inflated page view, binding a FragmentTabAdapter with
 * custom scaling tab views. createView has to run before the other methods touch tabLayout or
 * viewPager, and setupTabs creates the adapter that getCount and addFragment use. Adding a
 * fragment later reapplies the custom tab views, enlarges the current tab and raises the offscreen
 * limit to the page count.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.FragmentTabAdapter;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.person.R;

import java.util.List;

public class TabPresenter extends BaseMvpPage<List<Fragment>> {

    protected KilaTabLayout tabLayout;
    protected ViewPager viewPager;
    protected FragmentTabAdapter adapter;

    public TabPresenter(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.widget_tab_viewpager, null);
        tabLayout = (KilaTabLayout) view.findViewById(R.id.hoverContainer);
        viewPager = (ViewPager) view.findViewById(R.id.mainContainer);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        return view;
    }


    public void setupTabs(FragmentManager mFragmentManager, List<BaseFragment> mFragmentList, List<String> mTitles) {
        if (isUnavailable()) {
            return;
        }
        // Does nothing if the page is unavailable or either list is null or empty; the two list
        // sizes are not compared.
        if (mFragmentList == null || mFragmentList.size() == 0 || mTitles == null || mTitles.size() == 0) {
            return;
        }
        adapter = new FragmentTabAdapter(mFragmentManager, mFragmentList, mTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are set after setupWithViewPager because that call creates the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.refreshTabViews();

        //viewPager切换滑动动画
        TabPageTransformer tabPageTransformer = new TabPageTransformer(tabLayout, viewPager, mFragmentList);
        // The transformer gets the same fragment list as the adapter and scales tabs by 0.4 while
        // pages slide.
        tabPageTransformer.setScaleRatio(0.4f);
        viewPager.setPageTransformer(false, tabPageTransformer);
    }

    public void setOffscreenLimit(int number) {
        viewPager.setOffscreenPageLimit(number);
    }

    /**
     * Needs setupTabs to have run first, since adapter is null until then.
     */
    public int getCount() {
        return adapter.getCount();
    }

    public void addFragment(String title, BaseFragment fragment) {
        if (fragment == null || TextUtils.isEmpty(title)) {
            return;
        }
        // Needs setupTabs to have run first; null fragments and empty titles are ignored above.
        adapter.addFragment(title, fragment);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.refreshTabViews();

        // The current tab is scaled 1.4 about a pivot at half width and twice height; for a 100x40
        // view the pivot is (50, 80), so the top edge moves to -32 and the bottom to 24, growing
        // the view upward.
        int position = viewPager.getCurrentItem();
        KilaTabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            view.setPivotX(view.getMeasuredWidth() / 2.0f);
            view.setPivotY(view.getMeasuredHeight() * 2);
            view.setScaleY(1.4f);
            view.setScaleX(1.4f);
        }
        // Keeps every page alive, including the newly added one.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    public void selectTab(int position) {
        if (viewPager == null || tabLayout == null) {
            return;
        }
        // Bounds use the adapter count, so positions of pages not yet attached are still valid.
        int itemCount = adapter == null ? 0 : adapter.getCount();
        if (position < 0 || position >= itemCount) {
            return;
        }
        viewPager.setCurrentItem(position);
        // Moves the tab indicator to match the pager at once, with no offset.
        tabLayout.setScrollPosition(position, 0.0f, false);
    }

    public BaseFragment getCurrentFragment() {
        // Returns null until both createView and setupTabs have run.
        if (viewPager == null || adapter == null) {
            return null;
        }
        int pos = viewPager.getCurrentItem();
        return adapter.getFragment(pos);
    }

    public int getCurrentIndex() {
        // Returns -1 before createView has run.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }
}
