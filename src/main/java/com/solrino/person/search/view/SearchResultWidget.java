/*
 * Hosts the search result tabs in a ViewPager and keeps their fragments in step with the keyword.
 * setTabs builds one fragment for each non-null remote tab: a combined-results fragment for type 1
 * and an other-results fragment for every other type, all handed to setupTabs. setKeyword and init
 * fan out to those fragments through the pager adapter. The page listener registered in initViews
 * loads an other-results tab once, when it is first selected, and reports an analytics click
 * unless selectTabByType caused the change.
 */
package com.solrino.person.search.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.person.com.CommonListFragment;
import com.solrino.base.bean.data.DataSearchTab;
import com.solrino.person.search.CombineResultFragment;
import com.solrino.person.search.OtherResultFragment;
import com.solrino.person.search.contract.SearchContainer;
import com.solrino.person.widget.TabPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultWidget extends TabPresenter implements ViewPager.OnPageChangeListener {

    private static final String TAG = "SearchResultWidget";

    private CombineResultFragment combineFragment;
    /**
     * Holds the remote tab list as passed to setTabs; selectTabByType maps a type to the index of
     * its entry here.
     */
    private List<DataSearchTab.Tab> tabs;
    private String keyword;
    /**
     * Set by selectTabByType just before a programmatic page change and consumed by trackTabClick.
     */
    private boolean skipTrack;

    public SearchResultWidget(BaseActivity activity, String keyword) {
        super(activity);
        this.keyword = keyword;
    }

    @Override
    protected void initViews() {
        viewPager.addOnPageChangeListener(this);
    }

    public void setTabs(List<DataSearchTab.Tab> remoteTabs) {
        // A null or empty list leaves any existing tabs and fragments in place.
        if (remoteTabs == null || remoteTabs.size() == 0) {
            return;
        }
        this.tabs = remoteTabs;
        List<BaseFragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (int index = 0, size = tabs.size(); index < size; index++) {
            DataSearchTab.Tab tab = tabs.get(index);
            if (tab == null) {
                continue;
            }
            int tabType = tab.getType();
            CommonListFragment fragment;
            // Type 1 gets the combined fragment, which also receives this widget as its filter. If
            // several tabs had type 1, the field would keep only the last one.
            if (tabType == 1) {
                combineFragment = CombineResultFragment.newInstance(tabType);
                combineFragment.setFilter(this);
                fragment = combineFragment;
            } else {
                fragment = OtherResultFragment.newInstance(tabType);
            }
            fragmentList.add(fragment);
            titleList.add(tab.getName());
        }
        setupTabs(activity.getSupportFragmentManager(), fragmentList, titleList);
    }

    public void setKeyword(String keyword) {
        // The combined fragment reloads at once with the new keyword. The other fragments only
        // receive the keyword here and are not refreshed by this method.
        if (combineFragment != null) {
            combineFragment.setKeyword(keyword);
            combineFragment.refresh();
        }

        if (adapter == null) {
            return;
        }

        BaseFragment fragment;
        for (int index = 0, size = adapter.getCount(); index < size; index++) {
            fragment = adapter.getFragment(index);
            if (fragment instanceof OtherResultFragment) {
                ((OtherResultFragment) fragment).setKeyword(keyword);
            }
        }
    }

    public void init() {
        // Resetting hides the widget, returns to the first tab and resets or reloads each
        // fragment. The visibility change happens even when no tabs were set up.
        rootView.setVisibility(View.GONE);
        if (adapter == null) {
            return;
        }
        selectTab(0);
        if (combineFragment != null) {
            combineFragment.reset();
        }

        BaseFragment fragment;
        for (int index = 0, size = adapter.getCount(); index < size; index++) {
            fragment = adapter.getFragment(index);
            if (fragment instanceof OtherResultFragment) {
                ((OtherResultFragment) fragment).reload();
            }
        }
    }

    @Override
    protected void onRelease() {
        tabs = null;
        combineFragment = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns early when setupTabs has not yet produced an adapter.
        if (adapter == null) {
            return;
        }
        BaseFragment baseFragment = adapter.getFragment(position);
        if (baseFragment instanceof OtherResultFragment) {
            OtherResultFragment fragment = (OtherResultFragment) baseFragment;
            // The flag is cleared after the first loadData, so selecting the tab again does not
            // reload it until something sets the flag back. The combined tab is neither loaded nor
            // reported here.
            if (fragment.getHasMore()) {
                fragment.loadData();
                fragment.setHasMore(false);
            }
            trackTabClick(fragment.getResultType());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void trackTabClick(int currentTabType) {
        // Swallows exactly one report, the one caused by a programmatic selectTabByType. A user page
        // change then reports as normal.
        if (skipTrack) {
            skipTrack = false;
            return;
        }
        // The page id falls back to an empty string without an activity. Search word and type are
        // added only when the activity is a SearchContainer.
        String uxaPageId = activity != null ? activity.getUxaPageId() : "";
        HashMap<String, String> map = new HashMap<>();
        if (activity instanceof SearchContainer) {
            map.put("search_word", ((SearchContainer) activity).getSearchWord());
            map.put("search_type", ((SearchContainer) activity).getSearchType());
        }
        String eventId = "";
        // Worked example: type 3 reports "click_search_result_usertab". Types outside 2 to 7 keep
        // the empty event id and are still reported.
        switch (currentTabType) {
            case 2:
                eventId = "click_search_result_livetab";
                break;
            case 3:
                eventId = "click_search_result_usertab";
                break;
            case 4:
                eventId = "click_search_result_grouptab";
                break;
            case 5:
                eventId = "click_search_result_radiotab";
                break;
            case 6:
                eventId = "click_search_result_albumtab";
                break;
            case 7:
                eventId = "click_search_result_noveltab";
                break;
            default:
        }
        AnalyticsManager.getInstance().builder("default", eventId)
                .setCurrentPageId(uxaPageId)
                .setType("1")
                .setExtraData(map)
                .report();
    }

    public void selectTabByType(int tabType) {
        if (tabs == null || tabs.size() == 0 || viewPager == null) {
            return;
        }
        // The loop does not stop at the first match, so each tab of the requested type sets the
        // flag and moves the pager, and the last match wins.
        for (int index = 0, size = tabs.size(); index < size; index++) {
            DataSearchTab.Tab tab = tabs.get(index);
            if (tab != null && tab.getType() == tabType) {
                skipTrack = true;
                viewPager.setCurrentItem(index);
            }
        }
    }
}
