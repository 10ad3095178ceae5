/*
 * Hosts a profile's tabbed pages inside a scrolling coordinator layout. The layout has a header
 * container, a tab strip that stays in place, and a ViewPager. createView wires the layout and
 * registers this widget as its scroll listener. setupPages creates the pager adapter and the tab
 * page transformer, and refreshPages, addPage and getCount all use them, so setupPages must run
 * first. Vertical scroll is turned into a header progress fraction for an optional OffsetListener.
 * updateTabs re-applies the custom tab views after pages change and enlarges the selected tab.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

import java.util.List;

public class PersonPagerWidget extends BaseMvpPage<List<Fragment>> implements UxinSimpleCoordinatorLayout.OnScrollChangeListener {

    private ViewPager viewPager;
    private com.solrino.base.adapter.FragmentTabAdapter pagerAdapter;
    private KilaTabLayout tabLayout;
    private RelativeLayout headContainer;
    /**
     * 44dp in pixels. It is given to the coordinator as extra maximum scroll, and it is taken away
     * from the header height when the scroll fraction is worked out.
     */
    private int headerOffset;
    private OffsetListener scrollListener;
    private TabPageTransformer pageTransformer;

    public PersonPagerWidget(BaseActivity context) {
        super(context);
    }

    @Override
    protected View createView() {
        UxinSimpleCoordinatorLayout coordinatorLayout = (UxinSimpleCoordinatorLayout) View.inflate(activity, R.layout.person_widget_coordinate,
                null);
        // Pull-to-refresh is turned off for this coordinator.
        coordinatorLayout.setPullRefreshEnable(false);
        headContainer = (RelativeLayout) coordinatorLayout.findViewById(R.id.headContainer);
        tabLayout = (KilaTabLayout) coordinatorLayout.findViewById(R.id.hoverContainer);
        viewPager = (ViewPager) coordinatorLayout.findViewById(R.id.mainContainer);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        headerOffset = DensityUtils.dpToPx(activity, 44);
        coordinatorLayout.setMaxScrollOffsetExtra(headerOffset);
        // Scroll changes come back to onScrollChanged on this widget.
        coordinatorLayout.setScrollChangeListen(this);
        return coordinatorLayout;
    }

    public void setupPages(FragmentManager fm, List<BaseFragment> fragmentList, List<String> titleList) {
        // Returns without doing anything when the page is unavailable or the list is null;
        // pagerAdapter and pageTransformer then stay null.
        if (isUnavailable() || fragmentList == null) {
            return;
        }
        pagerAdapter = new com.solrino.base.adapter.FragmentTabAdapter(fm, fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        // Linking the tabs to the pager creates the tabs from the adapter's titles, so the custom
        // views can only be applied after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }

        tabLayout.refreshTabViews();

        // The transformer gets the tab layout, the pager and the fragments, and is set on the
        // pager with a 0.4 scale factor.
        pageTransformer = new TabPageTransformer(tabLayout, viewPager, fragmentList);
        pageTransformer.setScaleFactor(0.4f);
        viewPager.setPageTransformer(false, pageTransformer);

        // The offscreen limit equals the page count, so every page stays alive after it is
        // created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onRelease() {

    }

    public int getCount(){
        // Throws a NullPointerException if setupPages has not created the adapter yet.
        return pagerAdapter.getCount();
    }

    /**
     * Replaces all pages and titles, tells the transformer about the new fragments, goes back to
     * the first page, then rebuilds the tabs.
     */
    public void refreshPages(List<BaseFragment> fragmentList, List<String> titleList) {
        pagerAdapter.setFragments(fragmentList, titleList);
        pageTransformer.updateFragments(fragmentList);
        viewPager.setCurrentItem(0);
        updateTabs();
    }

    public void addPage(String pageTitle, BaseFragment fragment) {
        if (fragment == null || TextUtils.isEmpty(pageTitle)) {
            return;
        }

        // Null fragments and empty titles were turned away above, so only complete pages are
        // added.
        pagerAdapter.addFragment(pageTitle, fragment);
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

        int currentIndex = viewPager.getCurrentItem();
        KilaTabLayout.Tab tab = tabLayout.getTabAt(currentIndex);
        if (tab != null && tab.getCustomView() != null) {
            // 放大当前选中的tab
            View view = tab.getCustomView();
            // The pivot is at the horizontal centre and twice the height below the top, so the 1.4
            // scale makes the tab larger and moves it upward. An unmeasured view reports 0, which
            // puts both pivots at its top-left corner.
            view.setPivotX(view.getMeasuredWidth() / 2.0f);
            view.setPivotY(view.getMeasuredHeight() * 2);
            view.setScaleY(1.4f);
            view.setScaleX(1.4f);
        }

        // Raised again after pages are added, so the new pages also stay alive off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        if (scrollListener != null) {
            // Example: a 300px header with a 132px headerOffset gives a divisor of 168, and a
            // currentY of 84 gives 0.5. The value is not clamped to any range here.
            float scrollAlphaFactor = currentY / (float) (headContainer.getMeasuredHeight() - headerOffset);
            scrollListener.onOffsetChanged(scrollAlphaFactor);
        }

    }

    public void setScrollListener(OffsetListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 选择指定位置fragment
     *
     * @param index 页面下标
     */
    public void selectPage(int index) {
        // Bounds come from the adapter's page count, which is known before the pages are laid out.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int pageCount = viewPager.getAdapter().getCount();
            if (index >= 0 && index < pageCount) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * 获取头布局
     *
     * @return 头布局
     */
    public RelativeLayout getHeadContainer() {
        return headContainer;
    }

    /**
     * 获得当前展示的Fragment
     *
     * @return 当前展示的Fragment
     */
    public BaseFragment getCurrentFragment() {
        // Returns null before setupPages has created the adapter.
        if (viewPager == null || pagerAdapter == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        return pagerAdapter.getFragment(position);
    }

    /**
     * 获得当前展示的Fragment位置
     *
     * @return 当前展示的Fragment位置
     */
    public int getCurrentPosition() {
        if (viewPager == null) {
            // -1 is returned only when the pager has not been created.
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    /**
     * 重置UxinSimpleCoordinatorLayout的滚动
     */
    public void resetScroll() {
        // rootView is the coordinator built in createView, and this check also covers the case
        // where it was never created.
        if (rootView instanceof UxinSimpleCoordinatorLayout) {
            ((UxinSimpleCoordinatorLayout) rootView).resetScroll();
        }
    }

    /**
     * 头部滚动监听
     */
    public interface OffsetListener {
        /**
         * Receives the header scroll fraction worked out in onScrollChanged.
         */
        void onOffsetChanged(float offsetProgress);
    }

}
