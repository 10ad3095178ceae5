/*
 * Discover screen: a pull-to-refresh layout holding a looping ad banner, a bulletin board of gift
 * notices, and tabs whose ViewPager pages are FindGroupFragment instances, one per hot-group
 * classification. FindPresenter results arrive through the FindView methods. showClassifications
 * rebuilds the tabs only when the classification list changes and reuses cached pages keyed by
 * classification id. Banner auto-play follows onResume, onPause and visibility changes. A
 * pull-to-refresh sets a flag that hideLoading reads to end the refresh animation.
 */
package com.solrino.kilanovel.main.find;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.BannerPagerAdapter;
import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.listener.BannerListener;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataFeedNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.HotGroupTitleInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.BulletinBoardView;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.novel.ranklist.RefreshListener;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.person.search.SearchActivity;

import swipetoloadlayout.OnLoadMoreListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app的发现界面
 */
public class FindFragment extends BaseMVPFragment
        implements View.OnClickListener, BannerListener, KilaTabLayout.OnTabSelectedListener,
        FindView, AutoRefreshable, OnLoadMoreListener2 {
    /**
     * Null until onCreateViewExecute runs; showTabs does nothing while it is null.
     */
    private View rootView;
    // 用于分页管理的片段列表
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    // 用于分页管理的标题列表
    private ArrayList<String> titles = new ArrayList<>();
    // 横幅布局
    private View bannerGroup;
    //Tab切换
    private KilaTabLayout tabLayout;
    /**
     * Its current item decides which tab is enlarged and which page gets auto-refreshed after new
     * classifications arrive.
     */
    private ViewPager viewPager;
    // 横幅管理
    private CustomVeiwPager bannerPager;
    // 横幅适配器
    private BannerPagerAdapter bannerAdapter;
    //Tab切换适配器
    private TabFragmentAdapter pagerAdapter;
    private FindGroupFragment findHotGroupFragment;
    // 当前标签位置
    private int currentTabPosition;
    // 标签名称最大长度
    private int maxTitleLength = 4;
    // 当前是否正在刷新
    private boolean refreshing;
    /**
     * Keyed by classification id, so a classification that comes back after a rebuild reuses its
     * page, presenter included.
     */
    private SparseArray<BaseFragment> fragmentCache;
    // 热门群组标签列表
    private List<HotGroupTitleInfo> hotGroupTitles;
    private UxinSimpleCoordinatorLayout refreshLayout;
    private LinearLayout indicatorLayout;
    // 公告版
    private BulletinBoardView bulletinBoard;
    /**
     * Created after the board's click listener is set; the listener reads it only when clicked, so
     * by then it is assigned.
     */
    private BulletinBoardView.Adapter bulletinAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and wired in order, and the cache is created before any
        // classification can fill it.
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
        refreshLayout = (UxinSimpleCoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        refreshLayout.setOnRefreshListener(this);
        rootView.findViewById(R.id.rule_tv).setOnClickListener(this);
        rootView.findViewById(R.id.search_iv).setOnClickListener(this);
        fragmentCache = new SparseArray<>(10);
        initViewPager();
        initBulletinBoard();
        initBanner(rootView);
        return rootView;
    }

    private void initBulletinBoard() {
        bulletinBoard = (BulletinBoardView) rootView.findViewById(R.id.view_bulletin_board);
        bulletinBoard.setOnBulletinItemClickListener(new BulletinBoardView.OnBulletinItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Positions resolve through the adapter; null entries and entries that are not
                // notices are ignored.
                Object item = bulletinAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (!(item instanceof DataFeedNotice)) {
                    return;
                }
                DataFeedNotice data = (DataFeedNotice) item;
                String jumpUrl = data.getJumpUrl();
                // The link is opened first and then reported; an empty link is left out of the
                // report map.
                SchemeJumpUtil.openUrl(getContext(), data.getJumpUrl());
                reportWorkClick(jumpUrl);
            }
        });
        bulletinAdapter = new BulletinBoardView.Adapter<DataFeedNotice>(getContext()) {
            @Override
            public View getView(final int position) {
                View itemView = inflateItem(R.layout.layout_feed_notice_item);
                DataFeedNotice dataFeedNotice = items.get(position);
                ImageView imageView = itemView.findViewById(R.id.iv_find_notice_icon);
                TextView textView = itemView.findViewById(R.id.tv_find_notice_txt);
                ImageLoader.displayImage(dataFeedNotice.getPic(), imageView, R.drawable.pic_me_avatar); //用户头像
                // The string resource is formatted with sender name, novel title, gift count and
                // gift name, in that order.
                String notice =
                        String.format(FindFragment.this.getContext().getResources().getString(R.string.show_notice_regift_content),
                                dataFeedNotice.getSendName(), dataFeedNotice.getNovelTitle(),
                                dataFeedNotice.getGiftNum(), dataFeedNotice.getGiftName());
                SpannableString spannableString = new SpannableString(notice);
                ForegroundColorSpan what = new ForegroundColorSpan(FindFragment.this.getResources().getColor(R.color.color_FF8383));
                // Colours everything from the first 《 through the first 》 inclusive. For a notice
                // reading "X sent 《Tale》 3 roses", the whole bracketed "《Tale》" is coloured,
                // brackets included.
                spannableString.setSpan(what, notice.indexOf("《"), notice.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);

                return itemView;
            }
        };
    }

    public void reportWorkClick(String link) {
        HashMap<String, String> map = new HashMap<>();
        // Adds the link key only when there is a link, so clicks without one are still tracked.
        if (!StringUtils.isEmpty(link)) {
            map.put("link", link);
        }
        AnalyticsHelper.trackEvent("default", "novel_work_click", "1", map, AnalyticsHelper.getPageId(getContext()), AnalyticsHelper.getSourcePageId2(getContext()));
    }

    //Tab创建
    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (KilaTabLayout) this.rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.resetTabScale();
        //添加自定义的Tab滚动动画
        TabPageTransformer tabPageTransformer = new TabPageTransformer(tabLayout, viewPager, fragments);
        // Scale factor 0.35 sets how strongly tab titles change size while pages are being swiped.
        tabPageTransformer.setScaleFactor(0.35F);
        viewPager.setPageTransformer(false, tabPageTransformer);
        tabLayout.addOnTabSelectedListener(this);
    }

    protected FindPresenter buildPresenter() {
        return new FindPresenter();
    }

    private void initBanner(View rootView) {
        bannerPager = (CustomVeiwPager) rootView.findViewById(R.id.vpBanner);
        LinearLayout indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indictor);
        bannerGroup = rootView.findViewById(R.id.banner_group);
        bannerAdapter = new BannerPagerAdapter(bannerPager, indicatorLayout, this);
        // Looping is turned on, and the adapter is also registered as the page-change listener so
        // it follows the pager's swipes.
        bannerAdapter.setLoop(true);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);
    }

    @Override
    public void showTabs(List<BaseFragment> fragments, List<String> titles) {
        // Classifications can arrive before the view is built; in that case the tabs are not
        // touched.
        if (this.rootView == null) {
            return;
        }
        // The first call creates the adapter and binds the tabs. Later calls only swap its data,
        // so the ViewPager keeps the same adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.setData(fragments, titles);
        }
        // Each update gives every tab the custom layout again before the selected tab is enlarged.
        int length = tabLayout.getTabCount();
        for (int i = 0; i < length; i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_find_tab_item);
            }
        }
        scaleSelectedTab();
        // The offscreen limit equals the page count, so every group page is kept alive. For
        // example, five classifications give a limit of 5.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void showBanners(List<DataAdv> dataAdvList) {
        // A null or empty list, or a fragment that is not added, hides the whole banner group.
        if (isAdded() && dataAdvList != null && dataAdvList.size() > 0) {
            bannerGroup.setVisibility(View.VISIBLE);
            bannerAdapter.setData(dataAdvList);
            bannerAdapter.startAutoPlay();
        } else {
            bannerGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotices(List<DataFeedNotice> dataFeedNotices) {
        // A null or empty list hides the board; otherwise the adapter gets the data and is set on
        // the board again.
        if (dataFeedNotices != null && dataFeedNotices.size() > 0) {
            bulletinBoard.setVisibility(View.VISIBLE);
            bulletinAdapter.setData(dataFeedNotices);
            bulletinBoard.setAdapter(bulletinAdapter);
        } else {
            bulletinBoard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoods(DataGoods dataGoods) {
        // Goods are passed on only when the host is MainActivity; any other host drops them.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.purchaseGoods(dataGoods);
        }
    }

    private void scaleSelectedTab() {
        // All tabs are reset first, then the current one is scaled to 1.4 around its bottom
        // centre, so it grows upward and to both sides.
        tabLayout.resetTabScale();
        int index = viewPager.getCurrentItem();
        KilaTabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            View tabContent = tab.getCustomView();
            if (tabContent != null) {
                tabContent.setPivotX(tabContent.getMeasuredWidth() / (float) 2);
                tabContent.setPivotY(tabContent.getMeasuredHeight());
                tabContent.setScaleY(1.4f);
                tabContent.setScaleX(1.4f);
            }
        }
    }

    @Override
    public void onBannerClick(DataAdv dataAdv) {
        if (dataAdv == null) {
            return;
        }
        // The encoded link is opened. Then two reports go out: one to EventTracker with the ad id,
        // and one to AnalyticsManager with the banner id and the current user id.
        String link = dataAdv.getEncodelink();
        SchemeJumpUtil.openUrl(getContext(), link);
        EventTracker.getInstance().report(ReportEvent.ofBannerClick(System.currentTimeMillis(), dataAdv.getAdvId()));

        Map map = new HashMap<>();
        map.put("banner_ad", dataAdv.getId());
        map.put("user", LoginInfoManager.getInstance().getUid());

        AnalyticsManager.getInstance().builder("default", "click_index_find_banner").currentPage(getCurrentPageId()).type("1").extras(map).send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed and is stopped again in onPause.
        startBannerAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerAutoPlay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts auto-play and sends the page-show event; becoming hidden only
        // stops auto-play.
        if (isVisibleToUser) {
            startBannerAutoPlay();
            reportPageShow();
        } else {
            stopBannerAutoPlay();
        }
    }

    public void reportPageShow() {
        AnalyticsHelper.trackEvent("default", "index_find_show", "7", null, AnalyticsHelper.getPageId(getContext()), AnalyticsHelper.getSourcePageId2(getContext()));
    }

    /**
     * Start banner auto play
     */
    public void startBannerAutoPlay() {
        // Checks the pager's own visibility, not the banner group's, before starting play.
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.startAutoPlay();
            }
        }
    }

    /**
     * Stop banner auto play
     */
    public void stopBannerAutoPlay() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.stopAutoPlay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rule_tv) {
            // The rule page opens only while a presenter and context exist and the fragment is
            // added.
            if (getPresenter() == null || getContext() == null || !isAdded()) {
                return;
            }
            SchemeJumpUtil.openUrl(getContext(), "https://app.example/forapp/newrankrule");
        } else if (id == R.id.search_iv) {
            SearchActivity.start(getContext());
            AnalyticsManager.getInstance().builder("default", "click_index_search").currentPage(getCurrentPageId()).type("1").send();
        }
    }

    @Override
    public void onRefresh() {
        // Set before loading so hideLoading knows a pull-to-refresh is pending.
        refreshing = true;
        // With no presenter, nothing loads and the refreshing flag stays set until hideLoading
        // runs.
        if (getPresenter() != null) {
            ((FindPresenter) getPresenter()).loadData();
        }
    }

    @Override
    public void hideLoading() {
        // Only a pending pull-to-refresh is ended. Posting to the layout puts the completion and
        // the flag reset on the UI thread, after the current message.
        if (refreshing) {
            if (refreshLayout != null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshComplete();
                        refreshing = false;
                    }
                });
            }
        }
    }

    @Override
    public String getCurrentPageId() {
        return "index_label_show";
    }

    @Override
    public void showGroups(List<DataGroupInfo> datas) {

    }

    @Override
    public void showClassifications(List<HotGroupTitleInfo> classifications) {
        // A null or empty list is ignored, so the existing tabs stay.
        if (classifications == null || classifications.size() == 0) {
            return;
        }
        // The lists are compared element by element with HotGroupTitleInfo.equals. The tabs are
        // rebuilt when none are stored yet or any element differs, and the caller's list becomes
        // the stored one.
        if (this.hotGroupTitles == null || hotGroupTitles.size() == 0 || !classifications.equals(this.hotGroupTitles)) {
            // 存在数据更新
            this.hotGroupTitles = classifications;
            if (fragments != null && titles != null) {
                fragments.clear();
                titles.clear();
                populateFragments();
                showTabs(fragments, titles);
            }
        }

        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        // Runs whether or not the tabs were rebuilt, so the visible page reloads on every
        // non-empty update.
        BaseFragment fragment = pagerAdapter.getFragment(currentItem);
        if (fragment instanceof AutoRefreshable) {
            ((AutoRefreshable) fragment).autoRefresh();
        }
    }

    @Override
    public void autoRefresh() {
        if (refreshLayout != null) {
            if (isAdded()) {
                refreshLayout.startRefresh();
            }
        }
    }

    /**
     * 标签切换
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        currentTabPosition = tab.getPosition();
        // Tab 0 is never reported, and the position must also be within the stored titles. With
        // four titles, only taps on tabs 1 to 3 send the event.
        if (currentTabPosition > 0 && currentTabPosition < hotGroupTitles.size()) {
            HotGroupTitleInfo groupTitleInfo = hotGroupTitles.get(currentTabPosition);
            if (groupTitleInfo == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("group", String.valueOf(groupTitleInfo.getClassificationId()));

            AnalyticsManager.getInstance().builder("default", "click_find_group_tab").currentPage("index_label_show").type("1").params(map).send();

        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }


    /**
     * Populate the tab and corresponding fragments
     */
    private void populateFragments() {
        // Builds pages in list order and stops at the first null or nameless entry. Later entries
        // are dropped, so names A, empty, C give only tab A.
        int hotGroupTitleSize = hotGroupTitles.size();
        for (int i = 0; i < hotGroupTitleSize; i++) {
            HotGroupTitleInfo groupTitleInfo = hotGroupTitles.get(i);
            if (groupTitleInfo == null
                    || TextUtils.isEmpty(groupTitleInfo.getClassificationName())) {
                break;
            }
            int classificationId = groupTitleInfo.getClassificationId();
            // New pages get the presenter as their RefreshListener, so a page's hideLoading calls
            // back into it.
            FindGroupFragment fragment = (FindGroupFragment) fragmentCache.get(classificationId);
            if (fragment == null) {
                fragment = FindGroupFragment.newInstance(classificationId);
                fragment.setRankListCallback((RefreshListener) getPresenter());
                fragmentCache.put(classificationId, fragment);
            }
            fragments.add(fragment);
            String title = groupTitleInfo.getClassificationName();
            // Titles are trimmed and cut to maxTitleLength characters. "  Fantasy " becomes
            // "Fant", and shorter names are kept whole, then trimmed.
            title = title.trim().length() > maxTitleLength ?
                    groupTitleInfo.getClassificationName().trim().substring(0, maxTitleLength)
                    : groupTitleInfo.getClassificationName();
            titles.add(title.trim());
        }
    }

    @Override
    protected BaseView getUI() {
        // The fragment itself is the view its presenter drives.
        return this;
    }

}
