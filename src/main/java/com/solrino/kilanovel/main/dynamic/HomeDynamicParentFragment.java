/*
 * Hosts three pages in a ViewPager with custom tabs: the follow feed, the hot novel page and the
 * collection page. It opens on the middle page and keeps every page alive. Reselecting a tab
 * refreshes the current page, a RedDotEvent marks the last tab, and selecting that page clears the
 * mark. An upload progress bar follows the PublishTaskManager progress, and a successful publish
 * is passed to the follow feed. The search icon opens search and reports the current page to
 * analytics.
 */
package com.solrino.kilanovel.main.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.CurrentFragmentProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.RedDotEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.kilanovel.R;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.kilanovel.main.dynamic.collection.NewCollectionFragment;
import com.solrino.kilanovel.main.dynamic.follow.DynamicFeedFragment;
import com.solrino.kilanovel.tabhome.tabnovel.HomeNovelFragment;
import com.solrino.person.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicParentFragment extends BaseFragment implements View.OnClickListener, CurrentFragmentProvider,
        KilaTabLayout.OnTabSelectedListener {
    private static final String TAG = "HomeDynamicParentFragment";
    private ViewPager viewPager;
    private KilaTabLayout tabLayout;
    /**
     * Used by findFeedFragment when the child FragmentManager holds no DynamicFeedFragment.
     */
    private DynamicFeedFragment feedFragment;
    private DynamicPagerAdapter pagerAdapter;
    // 上传进度控件
    private UploadProgressBar uploadProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_home_dynamic, null);
        uploadProgressBar = (UploadProgressBar) view.findViewById(R.id.upload_progress);
        view.findViewById(R.id.search_iv).setOnClickListener(this);
        initViews(view);
        // Runs each time the view is created, so an upload already in progress shows its bar right
        // away.
        checkUploadProgress();
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (KilaTabLayout) view.findViewById(R.id.tab_layout);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);

        tabLayout.addOnTabSelectedListener(this);
        List<BaseFragment> fragments = new ArrayList<>();
        // The order fixes the page indexes: 0 is follow, 1 is hot and 2 is collection.
        // getDefaultPage and the red-dot logic rely on these positions.
        feedFragment = new DynamicFeedFragment();//关注
        fragments.add(feedFragment);
        fragments.add(HomeNovelFragment.newInstance());//热点
        fragments.add(NewCollectionFragment.newInstance());//收藏

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.common_follow));
        titles.add(getString(R.string.common_hot));
        titles.add(getString(R.string.common_collection));

        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Every tab gets the same custom layout, which holds the iv_red_dot view used
                // below. updateTabViews then applies the custom views.
                tab.setCustomView(R.layout.tab_home_goodlook);
            }
        }
        tabLayout.updateTabViews();

        TabPageTransformer pageTransformer = new TabPageTransformer(tabLayout, viewPager, fragments);
        viewPager.setPageTransformer(false, pageTransformer);

        // setCurrentItem is called after the adapter and tabs are wired, so the tab strip starts
        // on the same page.
        viewPager.setCurrentItem(getDefaultPage());

        // 缓存全部页面
        viewPager.setOffscreenPageLimit(titles.size());
    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // This is a no-op before the view exists. Pages that do not implement AutoRefreshable are
        // left untouched.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof AutoRefreshable) {
            ((AutoRefreshable) fragment).autoRefresh();
        }
    }

    /**
     * Ignored unless the fragment is added and its ViewPager exists. With forceRefresh, the
     * refresh targets the page just selected.
     */
    public void selectPage(int position, boolean smoothScroll, boolean forceRefresh) {
        if (isAdded()) {
            if (viewPager != null) {
                viewPager.setCurrentItem(position, smoothScroll);
                if (forceRefresh) {
                    refreshCurrentPage();
                }
            }
        }
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // The red dot is cleared only when the pager sits on page 2, the collection page, and only
        // if the dot is currently shown.
        int currentPage = viewPager.getCurrentItem();
        if (tab.getCustomView() != null) {
            ImageView redDotView = (ImageView) tab.getCustomView().findViewById(R.id.iv_red_dot);
            if (currentPage == 2 && redDotView.getVisibility() == View.VISIBLE) {
                redDotView.setImageDrawable(null);
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {
        // Tapping the tab that is already selected refreshes that page.
        refreshCurrentPage();
    }

    /**
     * 检查是否有正在进行的上传，有则显示上传进度
     */
    private void checkUploadProgress() {
        // Progress is shown only when the upload flag is set and at least one task is queued. The
        // float progress is truncated to int, so 42.9 becomes 42.
        if (PublishTagManager.getInstance().isUploading() && PublishTaskManager.getInstance().getTaskCount() > 0) {
            int type = PublishTaskManager.getInstance().getPublishType();
            Logger.log(TAG, "initData: progress = " + (int) PublishTaskManager.getInstance().getProgress());
            updateUploadProgress(type, (int) PublishTaskManager.getInstance().getProgress());
        }
    }

    /**
     * 上传过程中, 发布成功前的操作
     *
     * @param type     发布类型
     * @param progress 进度
     */
    public void updateUploadProgress(int type, int progress) {
        if (uploadProgressBar == null) {
            return;
        }
        uploadProgressBar.setProgress(progress);
        // Publish type 9 sets bar type 1, and type 10 sets bar type 2. Any other type leaves the
        // bar's type as it was.
        if (type == 9) {
            uploadProgressBar.setUploadType(1);
        } else if (type == 10) {
            uploadProgressBar.setUploadType(2);
        }
        uploadProgressBar.setProgVisible();

        // A new listener is registered on each call. It drives the bar from PublishTaskManager
        // progress and hides it on error or success.
        PublishTaskManager.getInstance().setUploadListener(new UploadProgressListener() {
            @Override
            public void onStart(int type) {
            }

            @Override
            public void onProgress(float progress) {
                if (uploadProgressBar != null) {
                    uploadProgressBar.setProgress((int) progress);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (uploadProgressBar != null) {
                    uploadProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp dataTimelineItem) {
                // The toast text depends on whether this fragment is visible to the user when the
                // publish succeeds.
                if (isVisibleToUser()) {
                    ToastUtils.show(uploadProgressBar.getContext().getString(R.string.publish_success));
                } else {
                    ToastUtils.show(uploadProgressBar.getContext().getString(R.string.upload_success));
                }
                if (uploadProgressBar != null) {
                    uploadProgressBar.setVisibility(View.GONE);
                }
                // The new timeline item is handed to the follow feed, which is looked up again so
                // the attached instance receives it.
                findFeedFragment().onPublishSuccess(dataTimelineItem);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_iv) {
            SearchActivity.start(getActivity());
            int index = viewPager.getCurrentItem();
            // The analytics page id comes from the current child when it is a BaseMVPFragment.
            // Otherwise the fragment's own page name is used.
            if (index >= 0 && index < pagerAdapter.getCount()) {
                Fragment fragment = pagerAdapter.getItem(index);
                AnalyticsManager.getInstance().builder("default", "click_index_search")
                        .setCurrentPage(fragment instanceof BaseMVPFragment ? ((BaseMVPFragment) fragment).getCurrentPageId() :
                                getPageName()).setType("1").report();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is passed on to the current page, so the child learns when this parent becomes
        // shown or hidden. Calls that arrive before the views exist are skipped.
        if (viewPager != null && pagerAdapter != null) {
            int index = viewPager.getCurrentItem();
            pagerAdapter.getItem(index).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Returns null until the views exist, or when the current page is not a BaseFragment.
        if (pagerAdapter != null && viewPager != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Only show events act here, and they mark the last tab, the collection page. Hiding happens
     * in onTabSelected.
     */
    public void onEventMainThread(RedDotEvent event) {
        if (event.isShowRedDot()) {
            if (tabLayout == null) {
                return;
            }

            KilaTabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
            if (tab != null && tab.getCustomView() != null) {
                ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_red_dot);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_red_point_navi_bottom);
            }
        }
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true subscribes this fragment to the event bus, which delivers RedDotEvent to
        // onEventMainThread.
        return true;
    }

    private int getDefaultPage() {
        // Index 1 is HomeNovelFragment, the hot page.
        return 1;
    }

    private DynamicFeedFragment findFeedFragment() {
        // This method prefers the DynamicFeedFragment that is actually attached to the child
        // FragmentManager, which may be a different object from the field. It falls back to the
        // field when the fragment is not added or none is found.
        if (isAdded()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof DynamicFeedFragment) {
                    return (DynamicFeedFragment) fragment;
                }
            }
        }
        return feedFragment;
    }
}
