/*
 * Shows a feed of novels under a header view that holds an ad banner pager and a pager of rank
 * lists with its own tab strip. The presenter pushes data in through showAdvList and showHomeRank,
 * which show, hide or rebuild those header parts. One Handler reposts autoScrollTask every 3000 ms
 * to step the rank pager. The delay restarts when rank data arrives, when the fragment becomes
 * visible and when a rank tab is picked. When the shield switch is on, long-pressing a feed item
 * opens a dialog that is built once; its actions message the presenter. selectedPosition, stored
 * on long press, tells removeCurrentNovel which row to drop.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataGetHomeRankList;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.communitygroup.group.GroupListAdapter;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.analytics.AnalyticsEvent2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门页面(小说)
 */

public class HomeNovelFragment extends BaseNovelListFragment
        implements KilaTabLayout.OnTabSelectedListener, AutoRefreshable, HomeNovelAdapter.OnNovelLongClickListener, NovelTabHomeView {

    /**
     * Returned by getLoadReportName as this list's report name.
     */
    public final static String NOVEL_STREAM_TYPE = "novelStream";

    private View rankContainer;
    private ViewPager rankPager;
    private KilaTabLayout rankTabLayout;
    /**
     * Created on the first non-empty rank bind and only updated after that, so the pager and the
     * tab layout are linked once.
     */
    private RankPagerAdapter rankAdapter;
    /**
     * Feed index saved on long press. Dialog actions and a successful report remove the row at
     * this index, so it must still match the list when they run.
     */
    private int selectedPosition;

    /**
     * Request code for the report web page; onActivityResult reacts only to this code.
     */
    public static final int REPORT_REQUEST_CODE = 0xc9;
    /**
     * Built on the first long press and reused; its child views are kept in the fields below.
     */
    private CommonDialog popupDialog;

    private GroupListAdapter groupAdapter;
    private RecyclerView groupList;
    /**
     * First argument to sendPressureMessage. TYPE_ONE goes with the author's user id, TYPE_TWO
     * with a tag id and TYPE_THREE with the work's content id.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    /**
     * Passed as the third sendPressureMessage argument by the content-id action; the author and
     * tag actions pass null.
     */
    private static final int ORIGIN_ONE = 1;
    private static final int ORIGIN_TWO = 2;
    /**
     * Keyed by rank id, so a rank's list view is reused when rank data is refreshed instead of
     * being created again.
     */
    private HashMap<Long, RankRecyclerView> rankViewCache;

    private View pressureView;
    private Group pressureGroup;
    private RelativeLayout pressureContainer;
    private ImageView backButton;
    private TextView nicknameView;
    private TextView tagsView;
    private TagAdapter tagAdapter;
    private View rankMoreView;
    /**
     * Created in setupBanner with no looper argument, so it posts to the thread that runs
     * initViews; every auto-scroll post goes through it.
     */
    private Handler handler;

    /**
     * Last rank response. The more link and the page-selected listener read entries from it by
     * pager index.
     */
    DataGetHomeRankList rankData;
    /**
     * Rank entries currently shown; kept when a later response brings an empty list.
     */
    private List<DataGetHomeRankList.DataBean> rankItems;

    /**
     * Parallel lists: view i of rankViewList belongs to title i of rankTitles, and buildRankViews
     * fills both in the same loop.
     */
    private ArrayList<RankRecyclerView> rankViewList = new ArrayList<>();
    private List<String> rankTitles = new ArrayList<>();
    private boolean scrollPaused; // 是否Pause


    private BannerAdapter bannerAdapter;
    private ViewPager bannerPager;
    private ViewGroup bannerIndicators;
    /**
     * Top padding in px, applied to the banner header only while ads are shown.
     */
    private int bannerTopPadding;
    private View bannerView;
    private int sideMargin;


    @Override
    protected BasePresenter createPresenter() {
        // buildPresenter is protected, so a subclass can override which presenter is created.
        return buildPresenter();
    }

    public static HomeNovelFragment newInstance() {
        return new HomeNovelFragment();
    }

    protected NovelTabPresenter buildPresenter() {
        return new NovelTabPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video_topic;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        HomeRefreshHeader header = new HomeRefreshHeader(getContext());
        header.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        recyclerView.setRefreshHeader(header);
        // Also builds the rank tabs, adds the combined view as a list header and creates the
        // handler used for auto-scroll.
        setupBanner();
        
        recyclerView.setPadding(0, 0, 0, 0);
        // Empty until rank data arrives; buildRankViews is the only reader.
        rankViewCache = new HashMap<>(4);


    }

    private void setupBanner() {
        // Both values are dp converted to px for this screen's density.
        bannerTopPadding = DensityUtils.dp2px(getContext(), 6.0F);
        sideMargin = DensityUtils.dp2px(getContext(), 16.0F);

        bannerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_novel_banner, null);
        bannerPager = bannerView.findViewById(R.id.home_viewPager);

        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        // Keeps the banner at a 351:122 width-to-height ratio, using the screen width minus 24dp.
        // The multiply comes before the integer divide to keep precision. Example: 1080px wide at
        // density 3 gives (1080 - 72) * 122 / 351 = 350px.
        params.height = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 24.0F))
                * 122 / 351;
        bannerPager.setLayoutParams(params);

        bannerIndicators = bannerView.findViewById(R.id.home_indicators);
        // The same BannerAdapter serves as the pager's adapter and its page-change listener.
        bannerAdapter = new BannerAdapter(bannerPager, bannerIndicators,
                "Android_HomeNovelFragment", getContext(),5);

        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        // 多给一个缓存
        bannerPager.setOffscreenPageLimit(1);

        // Must run after bannerView is inflated, because the rank views are looked up inside it.
        setupRankTabs();


        // Banner and rank block scroll with the feed as its header row.
        recyclerView.addHeaderView(bannerView);

        handler = new Handler();
        // The group adapter and its listener are created only once, even if setupBanner runs again
        // on the same instance.
        if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter(getContext(), 1);
            groupAdapter.setListener(new OnItemEventListener() {
                @Override
                public void onItemClick(View convertView, int position) {
                    List<DataGroupInfo> items = groupAdapter.getItems();
                    // Ignores a click whose position is past the current items.
                    if (items != null && items.size() > position) {
                        DataGroupInfo dataGroupInfo = items.get(position);
                        AnalyticsEvent2.log("mygroup_click", getPageName(), dataGroupInfo);
                        // A network cover hands GroupAnimHelper the cached file path, and a local
                        // one hands it the cached bitmap, before openGroupDetail gets the cover
                        // view. Nothing is set when the cache is empty.
                        if (UrlUtils.isNetworkUrl(dataGroupInfo.getCoverPicUrl())) {
                            String cachedCoverPath = groupAdapter.getCachedCoverPath(dataGroupInfo.getId());
                            if (!TextUtils.isEmpty(cachedCoverPath)) {
                                GroupAnimHelper.getInstance().setCoverPath(cachedCoverPath);
                            }
                        } else {
                            Bitmap cachedBitmap = groupAdapter.getCachedBitmap(dataGroupInfo.getId());
                            if (null != cachedBitmap) {
                                GroupAnimHelper.getInstance().setCoverBitmap(cachedBitmap);
                            }
                        }
                        ServiceHub.getInstance().getGroupModule().openGroupDetail(getActivity(),
                                dataGroupInfo.getId(), convertView.findViewById(R.id.iv_group_cover));

                        // A second analytics event carries the group id as a string parameter.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("group", String.valueOf(dataGroupInfo.getId()));
                        AnalyticsManager.getInstance().builder("default", "mygroup_click")
                                .pageId(getCurrentPageId()).position("1").params(params).send();
                    }
                }

                @Override
                public void onItemLongClick(View convertView, int position) {

                }
            });
        }
    }


    private void setupRankTabs() {
        rankTabLayout = bannerView.findViewById(R.id.tab_layout_rank);
        rankPager = bannerView.findViewById(R.id.vp_rank);
        rankMoreView = bannerView.findViewById(R.id.tv_rank_more);
        rankContainer = bannerView.findViewById(R.id.rela_rank);

        rankMoreView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the link of the rank entry on the current pager page. Null data or
                        // an index beyond the list throws, the exception is caught here, and the
                        // click does nothing.
                        try {
                            if (null != rankData) {
                                DataGetHomeRankList.DataBean bean = rankData.getData().get(rankPager.getCurrentItem());
                                String openUrl = bean.getLinkUrl();
                                SchemeJumpUtil.openUrl(getContext(), openUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


        rankPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (rankMoreView != null) {
                    // The more link is visible only for an entry that exists and has a non-empty
                    // link; every other case hides it. Visibility is only changed when it differs
                    // from the current state.
                    if (null != rankData && null != rankData.getData()
                            && rankData.getData().size() > 0 && rankData.getData().size() > position) {

                        String openUrl = rankData.getData().get(position).getLinkUrl();
                        if (TextUtils.isEmpty(openUrl)) {
                            if (rankMoreView.getVisibility() != View.GONE) {
                                rankMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            if (rankMoreView.getVisibility() != View.VISIBLE) {
                                rankMoreView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        if (rankMoreView.getVisibility() != View.GONE) {
                            rankMoreView.setVisibility(View.GONE);
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rankTabLayout.setTabMode(0);
        rankTabLayout.setTabGravity(1);
        rankTabLayout.setNeedSwitchAnimation(false);
        // The fragment's own listener marks the selected tab's title view as selected;
        // bindRankList adds a further listener for auto-scroll.
        rankTabLayout.addOnTabSelectedListener(this);
        rankTabLayout.initTabs();
    }


    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Routes feed long presses to onItemLongClick below.
        adapter.setItemLongClickListener(this);
    }




    @Override
    public void onItemLongClick(View view, int position) {
        // 获取屏蔽开关配置
        DataConfiguration preferences = LoginInfoManager.getInstance().getDataConfiguration();
        // The dialog opens only when the configuration is loaded and its shield switch is on.
        if (adapter != null && preferences != null && preferences.isShieldSwitchOpen()) {
            List<DataNovelDetailWithUserInfo> items = adapter.getItems();
            // Positions outside the current item list are ignored.
            if (null != items && position > -1 && position < items.size()) {
                DataNovelDetailWithUserInfo data = items.get(position);
                showPressureDialog(data);
                // Stored after the dialog is shown; removeCurrentNovel reads it when an action
                // completes.
                this.selectedPosition = position;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sent each time the fragment becomes visible to the user.
            AnalyticsManager.getInstance().builder("default", "index_novel_show").pageId(getCurrentPageId()).position("7").send();
        }
    }

    @Override
    public void showAdvList(List<DataAdv> dataList) {

        // With ads, the header gets its top padding and shows the pager and its dots. With null or
        // empty data, both are hidden and the padding is removed, so no gap is left above the
        // feed.
        if (null != dataList && dataList.size() > 0) {
            bannerView.setPadding(0, bannerTopPadding, 0, 0);
            bannerPager.setVisibility(View.VISIBLE);
            bannerIndicators.setVisibility(View.VISIBLE);

            bannerAdapter.setData(dataList);
        } else {
            bannerView.setPadding(0, 0, 0, 0);
            bannerPager.setVisibility(View.GONE);
            bannerIndicators.setVisibility(View.GONE);

        }
    }

    /**
     * 热门 tab
     */
    @Override
    public NovelTabType getTabType() {
        return NovelTabType.HOT;
    }

    private void showPressureDialog(DataNovelDetailWithUserInfo data) {

        if (data == null) return;

        // Views are inflated and the dialog is built only on the first call. Later calls refill
        // the text and reset the page.
        if (popupDialog == null) {
            popupDialog = new CommonDialog(getContext());
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pressure_layout, null);
            pressureView = view;
            pressureGroup = view.findViewById(R.id.group_pressure);
            pressureContainer = view.findViewById(R.id.rl_container);
            groupList = view.findViewById(R.id.rv_groups);
            backButton = view.findViewById(R.id.iv_back);
            nicknameView = view.findViewById(R.id.tv_nickname);
            tagsView = view.findViewById(R.id.tv_group_tags);
            // The back arrow switches from the tag list back to the option list.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressureGroup.setVisibility(View.VISIBLE);
                    pressureContainer.setVisibility(View.GONE);
                }
            });

            groupList.setLayoutManager(new LinearLayoutManager(getContext()));
            tagAdapter = new TagAdapter();
            groupList.setAdapter(tagAdapter);
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog.setContentLayout(view).setGravity(8)
                    .setMargin(0, DensityUtils.dp2px(getContext(), 15.0F), 0, 0)
                    .setBackgroundDim().build();
        }
        // Each show starts on the option list, even if the tag list was open when the dialog last
        // closed.
        pressureGroup.setVisibility(View.VISIBLE);
        pressureContainer.setVisibility(View.GONE);

        // The tag list rows use the same tags that are joined into tagsView below.
        tagAdapter.setData2(data.getTagList());
        DataLogin userResp = data.getUserResp();
        if (null != userResp) {
            nicknameView.setText(String.format(getContext().getString(R.string.title_nick_name), data.getTitle(), userResp.getNickname()));
        }


        List<DataTag> list = data.getTagList();

        // Each non-null tag is formatted with group_tag_apend and appended in list order; a null
        // or empty tag list leaves the text empty.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; list != null && i < list.size(); i++) {
            DataTag bean = list.get(i);
            if (null != bean) {
                stringBuffer.append(String.format(getContext().getString(R.string.group_tag_apend), bean.getName()));
            }
        }
        // Listeners are rebound on every show, so they act on this call's item and not on the item
        // of the first show.
        bindDialogActions(pressureView, data, pressureGroup, pressureContainer);

        tagsView.setText(stringBuffer.toString());

        popupDialog.show();
    }


    /**
     * Wires the dialog's four option views; each one either messages the presenter, switches to
     * the tag list or opens the report page.
     */
    private void bindDialogActions(final View popupView, final DataNovelDetailWithUserInfo data, final Group pressureGroup, final RelativeLayout popupContainer) {
        View opEachOther = popupView.findViewById(R.id.v_item1);//按作者
        View opReversed = popupView.findViewById(R.id.v_item2);//显示标签列表
        View opIgnore = popupView.findViewById(R.id.v_item3);//按作品
        View opSwitch = popupView.findViewById(R.id.v_item4);//举报
        opEachOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author-id action needs user info; without it the click does nothing.
                if (data.getUserResp() != null) {
                    performAction(TYPE_ONE, data.getUserResp().getId(), null);
                    dismissDialog();
                    removeCurrentNovel();
                }

            }
        });

        opReversed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the dialog to the tag list instead of sending anything.
                pressureGroup.setVisibility(View.GONE);
                popupContainer.setVisibility(View.VISIBLE);
            }
        });

        opIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action has no user-info check and sends the content id together with
                // ORIGIN_ONE.
                performAction(TYPE_THREE, data.getContentId(), ORIGIN_ONE);
                dismissDialog();
                removeCurrentNovel();
            }
        });
        opSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getUserResp() != null) {
                    // The report address is the environment's report page plus the bean's params.
                    // The dialog closes, but the row is removed only when onActivityResult
                    // confirms success.
                    DataReportBean bean = ChatRoomNavigator.buildReportBean(
                            data.getUserResp().getId(), data.getNovelId(), 8);
                    if (null != bean && null != getContext()) {
                        String url;
                        if (AppContextHolder.get().getEnvironment().isTestEnv()) {
                            url = "http://test.novel.example/forapp/reportMan" + bean.generateParams();
                        } else {
                            url = "https://novel.example/forapp/reportMan" + bean.generateParams();
                        }
                        WebNavigator.openForResult(getContext(), url, REPORT_REQUEST_CODE);
                        dismissDialog();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the report page with report_success equal to 1 removes the row. A
        // missing extra reads as -1 and keeps it.
        if (requestCode == REPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int reportSuccess = data.getIntExtra("report_success", -1);
            if (reportSuccess == 1) {
                removeCurrentNovel();
            }
        }
    }

    private void removeCurrentNovel() {
        List<DataNovelDetailWithUserInfo> list = adapter.getItems();
        // selectedPosition indexes the data list, while the adapter also counts header rows, so
        // the notify position is shifted. For example, position 4 with getHeaderCount() of 1
        // notifies row 5.
        if (selectedPosition > -1 && adapter != null && list != null && selectedPosition < list.size()) {
            list.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition + adapter.getHeaderCount());
        }
    }

    private void dismissDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Does nothing if the presenter is not a NovelTabPresenter; op is null for the author and tag
     * actions.
     */
    private void performAction(int eachotherType, long userId, Integer op) {
        Object presenter = getPresenter();
        if (presenter instanceof NovelTabPresenter) {
            ((NovelTabPresenter) presenter).sendPressureMessage(eachotherType, userId, op);
        }
    }

    private void reportNovelShow() {
        AnalyticsManager.getInstance().builder("produce", "index_novel_show").pageId(getCurrentPageId()).position(String.valueOf(7)).send();
    }

    @Override
    public String getCurrentPageId() {
        return "index_novel";
    }

    @Override
    public String getPageName() {
        return "Android_HomeNovelFragment";
    }

    @Override
    public void showHomeRank(DataGetHomeRankList list) {
        // Stored before binding, so the more link and the page listener read the new entries.
        rankData = list;
        bindRankList(list);

        if (handler != null) {
            // Removing the callback first leaves only one pending auto-scroll post.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000L);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // A true value cancels the pending auto-scroll; false on its own does not restart it.
        scrollPaused = enabled;
        if (scrollPaused) {
            handler.removeCallbacks(autoScrollTask);
        }
    }



    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // Tabs without a custom view are left unchanged.
        if (tab.getCustomView() != null) {
            TextView title = tab.getCustomView().findViewById(R.id.tv_title);
            title.setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView title = tab.getCustomView().findViewById(R.id.tv_title);
            title.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    private void bindRankList(DataGetHomeRankList list) {
        // A response with null data hides the whole rank block and leaves rankItems as it was.
        if (null == list.getData()) {
            rankContainer.setVisibility(View.GONE);
            return;
        }
        List<DataGetHomeRankList.DataBean> dataBeans = list.getData();
        // Rebuilds when nothing is shown yet or the new list is non-empty, so an empty response
        // never wipes existing ranks. If rankItems was null and the new list is empty, the rebuild
        // creates no views and updateRankTabs hides the block.
        if (null == rankItems || rankItems.size() == 0 || dataBeans.size() > 0) {
            rankItems = dataBeans;
            if (rankViewList != null && rankTitles != null) {
                rankViewList.clear();
                rankTitles.clear();
                buildRankViews();
                updateRankTabs();
            }
        }

        // Restarts the 3000 ms wait before the first automatic step after new data.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask,3000L);

        // This listener restarts the 3000 ms delay whenever a tab is picked, so a manual pick is
        // not followed at once by an automatic step.
        rankTabLayout.addOnTabSelectedListener(new KilaTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(KilaTabLayout.Tab tab) {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask,3000L);
            }

            @Override
            public void onTabUnselected(KilaTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(KilaTabLayout.Tab tab) {

            }
        });
    }

    /**
     * 更新切换排行榜tab页
     */
    private void updateRankTabs() {
        // With no titles or views, the rank block is hidden and the adapter is left untouched.
        if (rankTitles.size() == 0 || rankViewList == null || rankViewList.size() == 0) {
            rankContainer.setVisibility(View.GONE);
            return;
        }
        rankContainer.setVisibility(View.VISIBLE);

        // The first non-empty bind creates the adapter and links the tab layout to the pager;
        // later binds only update the adapter's lists.
        if (rankAdapter == null) {
            rankAdapter = new RankPagerAdapter(rankViewList, rankTitles);
            rankPager.setAdapter(rankAdapter);
            rankTabLayout.setupWithViewPager(rankPager);
        } else {
            rankAdapter.updateData(rankViewList, rankTitles);
        }

        // Every tab gets the rank tab layout and its title from rankTitles at the same index, so
        // the tab count must not exceed the number of titles.
        for (int index = 0; index < rankTabLayout.getTabCount(); index++) {
            KilaTabLayout.Tab tab = rankTabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_container_home_rank);
                TextView title = tab.getCustomView().findViewById(R.id.tv_title);
                title.setText(rankTitles.get(index));
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Coming back into view restarts the cycle that autoScrollRank stopped while the fragment
        // was hidden.
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000L);
        }
    }

    private void autoScrollRank() {
        // Stops rescheduling while the fragment is hidden.
        if (!isFragmentVisible() || rankPager == null) {
            handler.removeCallbacks(autoScrollTask);
            return;
        }

        // Moves one page forward and wraps around. For example, with 3 pages, page 2 goes to page
        // 0.
        if (rankPager.getChildCount() > 0 && rankAdapter.getCount() > 0) {
            int pos = rankPager.getCurrentItem();
            rankPager.setCurrentItem((pos + 1) % rankAdapter.getCount());
        }
        // Reposts itself, so the pager keeps stepping every 3000 ms until the task is removed.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000L);
    }

    /**
     * Posted only through handler; each run schedules the next one through autoScrollRank.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            autoScrollRank();
        }
    };

    @Override
    public void showNovelInfo(long novelId, String writerName) {

    }

    @Override
    public String getLoadReportName() {
        return NOVEL_STREAM_TYPE;
    }


    /**
     * 构建排行榜列表视图
     */
    private void buildRankViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The list must be non-null here; bindRankList assigns it just before calling this method.
        int size = rankItems.size();
        for (int i = 0; i < size; i++) {
            DataGetHomeRankList.DataBean data = rankItems.get(i);
            // Stops at the first null entry or entry with an empty description, so later entries
            // get no tab even if they are valid.
            if (data == null || TextUtils.isEmpty(data.getRankDesc())) {
                break;
            }

            long rankId = data.getRankId();
            // Reuses the cached view for this rank id and only refreshes its data.
            RankRecyclerView rView = rankViewCache.get(rankId);
            if (rView == null) {
                rView = new RankRecyclerView(context);
                // Gives the rank view a reference back to this fragment.
                rView.setHomeNovelUI(this);
                rankViewCache.put(rankId, rView);
            }

            rView.setDatas(data);
            rankViewList.add(rView);
            rankTitles.add(data.getRankDesc());
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The empty view shows only when it is requested and there are no rank entries, because
        // the rank block alone gives the page content.
        boolean hasHotRank = rankItems != null && rankItems.size() > 0;
        emptyView.setVisibility(visible && !hasHotRank ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishLoading() {
        boolean isEmptyRank = rankItems == null || rankItems.size() <= 0;
        boolean isEmptyNovel = adapter == null || adapter.getItemCount() <= 0;
        // Hidden if there are rank entries or feed items; shown only when both are missing or
        // empty.
        emptyView.setVisibility(!isEmptyRank || !isEmptyNovel ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean shouldSkipInitialLoad() {
        return true;
    }


    /**
     * Lists the item's tags inside the dialog. Clicking a row sends TYPE_TWO with that tag's id,
     * closes the dialog and removes the feed row.
     */
    private class TagAdapter extends BaseRecyclerAdapter<DataTag> {

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new TagViewHolder(inflater.inflate(R.layout.item_group_tag, parent, false));
        }

        @Override
        protected void bindClickListeners(final RecyclerView.ViewHolder viewHolder, final int position, final int viewId) {
            super.bindClickListeners(viewHolder, position, viewId);
            // Text and the click listener are set in bindClickListeners after the base binding,
            // for whichever tag sits at this position.
            final DataTag item = getItem(position);
            if (null != item && viewHolder instanceof TagViewHolder) {
                TagViewHolder holder = (TagViewHolder) viewHolder;
                // The row text is the tag name placed into the novel_group_hot string.
                holder.tagNameView.setText(String.format(getContext().getResources().getString(R.string.novel_group_hot), item.getName()));
                if (viewId == dataList.size()-1){
                    holder.dividerView.setVisibility(View.GONE);
                }else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same close-and-remove sequence as the other dialog actions,
                        // relying on selectedPosition from the long press.
                        performAction(TYPE_TWO, item.getId(), null);
                        dismissDialog();
                        removeCurrentNovel();
                    }
                });
            }
        }
    }

    /**
     * Holds the name text and the divider line of one tag row.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagNameView;
        private View dividerView;

        public TagViewHolder(View view) {
            super(view);
            tagNameView = view.findViewById(R.id.tv_group_tag_name);
            dividerView = view.findViewById(R.id.v_line);
        }
    }

}
