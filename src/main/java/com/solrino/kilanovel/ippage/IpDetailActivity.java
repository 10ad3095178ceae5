/*
 * Shows a detail page for one tag, taking its id, name, an optional starting category and a
 * newest/hot flag from the launch intent. onCreateExecute reads those extras, wires the header,
 * banner, material, anchor and publish views, and registers for share events. Pull-to-refresh
 * calls refreshData, which asks the presenter for the detail, banners and anchors and then
 * refreshes or first builds the five-page content pager. Results come back through showDetail,
 * showAdvList and showAnchors, and each section is hidden when its list is empty. Banner looping
 * and screenshot listening are started in onResume and stopped in onPause.
 */
package com.solrino.kilanovel.ippage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.QuitRoomEvent;
import com.solrino.base.event.StopPlayEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.AdvReport;
import com.solrino.base.log.AppLogger;
import com.solrino.base.log.ReportManager;
import com.solrino.base.tag.TagType;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.LinkUtils;
import com.solrino.base.utils.ShareManager;
import com.solrino.base.utils.StatusBarUtils;
import com.solrino.base.view.NoScrollViewPager;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.kilanovel.R;
import com.solrino.group.adapter.MaterialAdapter;
import com.solrino.kilanovel.adapter.LoopViewPagerAdapter;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.ippage.contributor.ContributorGalleryView;
import com.solrino.kilanovel.ippage.material.IpMaterialListFragment;
import com.solrino.kilanovel.ippage.official.IpOfficialView;
import com.solrino.kilanovel.ippage.party.PartyListView;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.kilanovel.tabhome.publish.PublishHelper;
import com.solrino.kilanovel.tabhome.tabattention.AnchorListAdapter;
import com.solrino.kilanovel.tabhome.tabattention.RoomListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.NovelCategoryListFragment;
import com.solrino.kilanovel.tabhome.tabvideos.StaggeredVideoListFragment;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.room.core.LiveSdkDelegate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnRefreshListener;

/**
 * IP详情页
 */
public class IpDetailActivity extends BaseMVPActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ShareManager.ShareListener, UxinSimpleCoordinatorLayout.OnScrollChangeListener, IpDetailView, HomeBannerListener {
    /**
     * Page id passed to the presenter's banner and anchor queries, the anchor adapter and the
     * official view; getCurrentPageId returns LOG_TAG instead.
     */
    public static final String PAGE_ID = "Android_IpDetailActivity";

    public static final int DEFAULT_ID = 0;   //默认值

    public static final int ONE_ID = 1;

    private static final String LOG_TAG = "IpDetailActivity";

    private UxinSimpleCoordinatorLayout coordinatorLayout;

    private View titleBar;  //上半部分标题栏
    private ImageView backButton;
    private TextView titleView; // 标题
    private TextView titleDesView; // 标题相关介绍

    private View bannerView;
    private CustomVeiwPager bannerPager;
    private LinearLayout indicatorLayout;
    private LoopViewPagerAdapter bannerAdapter;

    private RoleListView roleList;
    private ContributorGalleryView contributorList;
    private IpOfficialView officialView;

    private NoScrollViewPager tagStreamPager;

    private IpAndTagListPagerAdapter tagPagerAdapter; //数据分类viewpager 适配器
    private ShareDialog shareDialog;
    private ShareManager shareManager;

    /** ip详情才有的数据 */
    private RelativeLayout materialTitleLayout;
    private RelativeLayout materialLayout;
    private RecyclerView materialList;
    private MaterialAdapter materialAdapter;
    private RecyclerView anchorList;
    /**
     * Built while the activity is constructed, with the activity as context; initViews sets its
     * orientation before attaching it.
     */
    private LinearLayoutManager materialLayoutManager = new LinearLayoutManager(this);
    private PartyListView partyList;

    /**
     * From the "tag_id" extra, defaulting to 0; every presenter query and every content fragment
     * is keyed by it.
     */
    private int tagId;
    private String tagName;
    /**
     * TagType index from the "tagIndex" extra, defaulting to TagType.ALL; initTagStream maps it to
     * the first tab shown.
     */
    private int tagIndex;  //点击tag 进来标签要显示的分类
    /**
     * Compared with DataTagsFeed.Type.NEWEST in initTagStream to pick the newest tab instead of
     * the hot one for novels and videos; defaults to 0.
     */
    private int newOrHot;

    /**
     * Set by refreshData; whichever of renderAdv or renderDetail runs first clears it and calls
     * finishRefresh, so the spinner stops after the first of the two results.
     */
    private boolean isRefreshing = false;
    /**
     * Lets the global layout listener act on its first callback only, so adjustLayout is scheduled
     * once.
     */
    private volatile boolean layoutDone = false;  //activity的layout布局是否完成

    /**
     * Passes only id and name, so readIntent falls back to TagType.ALL and the hot tab opens
     * first.
     */
    public static void start(Context from, int tagId, String tagName) {
        Intent intent = new Intent();
        intent.setClass(from, IpDetailActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        from.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page; the TagType index and
     * newOrHot decide the first tab in initTagStream.
     */
    public static void startWithFilter(Context from, int tagId, String tagName, int newOrHot, TagType tagType) {
        Intent intent = new Intent(from, IpDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("newOrHot", newOrHot);
        intent.putExtra("tagIndex", tagType.index);
        from.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; refreshData casts
        // it to IpDetailPresenter, so any override must return that type.
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        StatusBarUtils.setImmersive(this);
        setContentView(R.layout.activity_ip_detail_page);
        // readIntent must run before initViews because initTitleBar shows tagName at once.
        readIntent();
        initViews();
        // Needs coordinatorLayout, which initViews has just looked up.
        initLayoutListener();
        // Must be set before onResume, where startShotListen uses it.
        shareManager = ShareManager.getInstance((Context) this);
        // Paired with the unregister in onDestroy; onShareEvent receives the share results.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.publish_product:
                DataTag dataTag = new DataTag();
                dataTag.setId(tagId);
                dataTag.setName(titleView.getText().toString());
                // Opens publishing, then stops any background live room playback and posts events
                // telling listeners to stop playing and leave the room.
                PublishHelper.start(this);
                LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
                EventBus.getDefault().post(new StopPlayEvent());
                EventBus.getDefault().post(new QuitRoomEvent());
                break;
            case R.id.rl_material_title_layout:
                // Opens the full material list for this tag inside a container activity.
                ContainerActivity.startFragment(this, IpMaterialListFragment.class, IpMaterialListFragment.buildArguments(tagId));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Button ids map to pager pages in the order initTagStream adds fragments: 0 hot video, 1
        // hot novel, 2 newest video, 3 newest novel, 4 rooms. An unmatched id keeps index 0.
        int index = 0;
        switch (id) {
            case R.id.rb_hot:
                index = 0;
                break;
            case R.id.rb_new:
                index = 1;
                break;
            case R.id.rb_new_video:
                index = 2;
                break;
            case R.id.rb_new_novel:
                index = 3;
                break;
            case R.id.rb_back_live:
                index = 4;
                break;
        }

        tagStreamPager.setCurrentItem(index);

        if (tagPagerAdapter != null) {
            BaseFragment fragment = tagPagerAdapter.getFragmentAt(index);
            // The page's fragment is refreshed 200 ms later on the pager's queue instead of at
            // once; pages that don't implement OnRefreshListener are not refreshed.
            tagStreamPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) fragment).onRefresh();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onShot(String platform) {
        // Created on the first screenshot and reused afterwards; setShareId(hashCode()) tags the
        // request so onShareEvent can pick out results meant for this page.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareManager);
        }
        shareDialog.setShareParams(0L, 20).setShareId(hashCode());
        shareDialog.show();
    }

    public void startBannerLoop() {
        // Auto-scrolls only while the banner pager is visible; renderAdv also starts the loop when
        // new banners arrive.
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.startLoop();
            }
        }
    }

    public void stopBannerLoop() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerPager != null) {
                bannerAdapter.stopLoop();
            }
        }
    }

    public void stopShotListen() {
        // Stops listening and drops this listener so no onShot reaches a paused page.
        shareManager.stopListen();
        shareManager.setListener(null);
    }

    public void startShotListen() {
        // Starts screenshot listening and makes this activity the listener that gets onShot.
        shareManager.startListen();
        shareManager.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBannerLoop();
        startShotListen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBannerLoop();
        stopShotListen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Handles request id 0 or this activity's hashCode, so results tagged for another page's
        // dialog are ignored. By the toasts shown, result 0 is success, 1 failure and 2 cancel.
        if (event.getRequestId() == 0 || event.getRequestId() == hashCode()) {
            switch (event.getResult()) {
                case 0:
                    showToast(R.string.share_success);
                    // Platform codes 1 to 5 each log their own success event; any other code logs
                    // nothing.
                    switch (event.getPlatform()) {
                        case 1:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getCurrentPage(), "click_share_weibo_success");
                            break;
                        case 2:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getCurrentPage(), "click_share_wechatfriends_success");
                            break;
                        case 3:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getCurrentPage(), "click_share_wechatcircle_success");
                            break;
                        case 4:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getCurrentPage(), "click_share_QQfriends_success");
                            break;
                        case 5:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getCurrentPage(), "click_share_Qzone_success");
                            break;
                    }
                    // Only success dismisses the dialog; after failure or cancel it stays open.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    break;
                case 1:
                    AppLogger.debug(LOG_TAG, "share failed " + event.getException());
                    showToast(R.string.share_fail);
                    break;
                case 2:
                    showToast(R.string.share_cancel);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the shared ActivityResultManager, so whichever component registered
        // the request code handles it.
        ActivityResultManager.getInstance().dispatch(requestCode, resultCode, data);
    }

    public void refreshData() {
        // Three queries answer through showDetail, showAdvList and showAnchors; the stream pager
        // is refreshed directly.
        isRefreshing = true;
        ((IpDetailPresenter) getPresenter()).queryIpDetail(tagId);
        ((IpDetailPresenter) getPresenter()).queryBannerList(PAGE_ID, tagId);
        ((IpDetailPresenter) getPresenter()).queryAnchorList(PAGE_ID, tagId);
        refreshTagStream();
    }

    /**
     * 刷新数据分类视图pager
     */
    private void refreshTagStream() {
        // If the pager already has an adapter, only its current page is refreshed and the method
        // returns; otherwise initTagStream builds it. So the first call builds the pager and later
        // calls refresh it. Exceptions are printed and swallowed so a failed refresh does not end
        // the activity.
        try {
            if (tagStreamPager != null) {
                int index = tagStreamPager.getCurrentItem();
                if (tagPagerAdapter != null) {

                    // Used only in the debug log below.
                    TagType tagType = TagType.fromValue(tagIndex);
                    BaseFragment fragment = tagPagerAdapter.getFragmentAt(index);

                    AppLogger.debug(LOG_TAG, "refreshTagStream index = " + tagType);

                    if (fragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) fragment).onRefresh();
                    }
                    return;
                }
            }
            AppLogger.debug(LOG_TAG, "refreshTagStream init ");
            initTagStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取数据
     */
    private void readIntent() {
        // Missing extras fall back to id 0, TagType.ALL and newOrHot 0; a null tag_name leaves the
        // title empty until renderTitle sets the name from the detail.
        Intent intent = getIntent();
        if (intent != null) {
            tagId = intent.getIntExtra("tag_id", 0);
            tagName = intent.getStringExtra("tag_name");
            tagIndex = intent.getIntExtra("tagIndex", TagType.ALL.index);
            newOrHot = intent.getIntExtra("newOrHot", 0);
        }
    }

    private void initViews() {
        coordinatorLayout = findViewById(R.id.ipDetailCoordinatorLayout);
        coordinatorLayout.setScrollChangeListen(this);
        // Pull-to-refresh reloads every section through refreshData.
        coordinatorLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        initTitleBar(); //顶部标题条
        initBanner(); //广告变
        officialView = findViewById(R.id.iov_ip_detail_head); //官方资源
        roleList = findViewById(R.id.rolesList);//角色列表
        contributorList = findViewById(R.id.contributorsList);//贡献值列表

        // Has no adapter until the first refreshTagStream call builds the content pages.
        tagStreamPager = findViewById(R.id.tagStreamViewPager);
        initPublishButton();

        /** IP详情需要的数据-start */
        materialTitleLayout = findViewById(R.id.rl_material_title_layout);
        // renderMaterials shows or hides this section; tapping its title opens the full material
        // list.
        materialLayout = findViewById(R.id.rl_ip_page_detail_material);
        materialTitleLayout.setOnClickListener(this);
        materialList = findViewById(R.id.rv_ip_page_material);
        materialLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        materialList.setLayoutManager(materialLayoutManager);
        materialAdapter = new MaterialAdapter();
        materialList.setAdapter(materialAdapter);
        partyList = findViewById(R.id.plv_ip_page_detail_party);
        initAnchorList(); // 初始化主播列表 简显的直播间列表
    }

    private void initAnchorList() {

        // Horizontal room list; its adapter is created once here and showAnchors reuses it by
        // casting getAdapter().
        anchorList = findViewById(R.id.rv_anchors);
        anchorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        AnchorListAdapter anchorListAdapter = new AnchorListAdapter(this, PAGE_ID);
        anchorList.setAdapter(anchorListAdapter);
        anchorList.setFocusable(false);
    }

    @Override
    public void showAnchors(List<TimelineItemResp> roomList, boolean isMore) {

        // Unlike showDetail and showAdvList this does not switch threads, so it must be called on
        // the main thread.
        AnchorListAdapter adapter = (AnchorListAdapter) anchorList.getAdapter();
        // Reinstalled on every call; it opens the full room list for this tag.
        adapter.setMoreClickListener(new View.OnClickListener() {// 跳转到更多直播间列表
            @Override
            public void onClick(View v) {
                ContainerActivity.startFragment(IpDetailActivity.this, RoomListFragment.class,
                        RoomListFragment.createArgs(
                                tagId,
                                5,
                                true,
                                true));
            }
        });
        // Old rooms are cleared first, so an empty result leaves none behind while the list is
        // hidden.
        adapter.clearData();

        if (isMore) {
            adapter.showMore();
        } else {
            adapter.hideMore();
        }

        View line = findViewById(R.id.v_anchors_line);

        // A null or empty list hides both the room list and its divider line.
        if (roomList != null && roomList.size() != 0) {
            anchorList.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            adapter.setData(roomList);
        } else {
            anchorList.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 数据分类，包括直播、推荐小说及视频等
     */
    private void initTagStream() {
        // The add order below fixes the page indexes that onCheckedChanged uses.
        ArrayList<BaseFragment> fragments = new ArrayList<>();

        //直播试图
        RoomListFragment roomListFragment = RoomListFragment.newInstance(4, tagId, false, false);

        //视频分类试图  推荐/最新
        StaggeredVideoListFragment hotVideoFragment = StaggeredVideoListFragment.newInstance(0, tagId, 0).setParticipantViews(null, null, null);
        // Pull-to-refresh inside this page is turned off; refreshTagStream and onCheckedChanged
        // trigger the page's onRefresh instead.
        hotVideoFragment.setRefreshEnabled(false);
        StaggeredVideoListFragment newestVideoFragment = StaggeredVideoListFragment.newInstance(1, tagId, 0).setParticipantViews(null, null, null);
        newestVideoFragment.setRefreshEnabled(false);

        //小说分类试图 推荐/最新
        NovelCategoryListFragment hotNovelFragment = NovelCategoryListFragment.newInstance(0, tagId, 0).bindViews(null, null, true, null);
        hotNovelFragment.setRefreshEnabled(false);
        NovelCategoryListFragment newestNovelFragment = NovelCategoryListFragment.newInstance(1, tagId, 0).bindViews(null, null, true, null);
        newestNovelFragment.setRefreshEnabled(false);

        fragments.add(hotVideoFragment);
        fragments.add(hotNovelFragment);
        fragments.add(newestVideoFragment);
        fragments.add(newestNovelFragment);

        fragments.add(roomListFragment);
        tagPagerAdapter = new IpAndTagListPagerAdapter(getSupportFragmentManager(), fragments);
        tagStreamPager.setAdapter(tagPagerAdapter);
        // The tab listener is attached after the adapter is set, because the clicks below go
        // through onCheckedChanged, which reads tagPagerAdapter.
        initTabGroup();

        TagType tagType = TagType.fromValue(tagIndex);

        // Clicking a radio button runs onCheckedChanged, which moves the pager and refreshes that
        // page. For example, NOVEL with newOrHot equal to NEWEST clicks rb_new_novel (page 3), and
        // any other NOVEL clicks rb_new (page 1). LIVE and LIVING_PLAY_BACK go to page 4, and any
        // other type, ALL included, clicks rb_hot (page 0).
        switch (tagType) {
            case NOVEL: {
                if (newOrHot == (DataTagsFeed.Type.NEWEST.intValue())) {
                    findViewById(R.id.rb_new_novel).performClick();
                } else {
                    findViewById(R.id.rb_new).performClick();
                }
            }
            break;
            case LIVE:
            case LIVING_PLAY_BACK:
                findViewById(R.id.rb_back_live).performClick();
                break;
            case VIDEO:
                if (newOrHot == (DataTagsFeed.Type.NEWEST.intValue())) {
                    findViewById(R.id.rb_new_video).performClick();
                } else {
                    findViewById(R.id.rb_hot).performClick();
                }
                break;
            default:
            case ALL: {
                findViewById(R.id.rb_hot).performClick();
            }
            break;
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.ipDetailTitleBar);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.title);
        titleDesView = findViewById(R.id.title_des);
        backButton.setOnClickListener(this);
        // Shows the name from the intent right away; renderTitle replaces it when the detail has a
        // non-empty name.
        titleView.setText(tagName);
    }

    private void initBanner() {
        bannerView = findViewById(R.id.rrl_banner);
        bannerPager = findViewById(R.id.vpBanner);
        indicatorLayout = findViewById(R.id.ll_indictor);
        // The activity is passed as the banner listener, so banner taps arrive in onBannerClick.
        bannerAdapter = new LoopViewPagerAdapter(bannerPager, indicatorLayout, this);
        bannerAdapter.setRounded(false);
        bannerPager.setAdapter(bannerAdapter);
        // The adapter also receives the pager's page changes.
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);

        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        // Keeps a 375:212 width-to-height ratio of the screen width; for example, a 1080 px screen
        // gives 1080 * 212 / 375 = 610 px after integer division.
        lp.height = ScreenUtils.getScreenWidth(this) * 212 / 375;
        bannerView.setLayoutParams(lp);
    }

    private void initTabGroup() {
        RadioGroup radioGroup = findViewById(R.id.rg);
        // The tabs are shown only once the content pages exist.
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(this);
    }

    private void initPublishButton() {
        ImageView publishButton = findViewById(R.id.publish_product);
        publishButton.setOnClickListener(this);
    }

    private void initLayoutListener() {
        layoutDone = false;
        // The listener stays registered, but after the first global layout layoutDone keeps it
        // idle. adjustLayout runs 200 ms later and is skipped if the activity has been destroyed
        // by then.
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    coordinatorLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (coordinatorLayout != null && !isDestoryed()) {
                                coordinatorLayout.adjustLayout();
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    protected IpDetailPresenter newPresenter() {
        return new IpDetailPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onBannerClick(DataAdv data) {
        // A null banner is ignored; otherwise its encoded link is opened and a click is reported
        // with the current time and its ad id.
        if (data != null) {
            LinkUtils.openLink(this, data.getEncodelink());
            ReportManager.getInstance().report(AdvReport.create(System.currentTimeMillis(), data.getAdvId()));
        }
    }

    @Override
    public String getCurrentPageId() {
        // Returns LOG_TAG, not PAGE_ID; the official view and the role adapter receive this value
        // as their source.
        return LOG_TAG;
    }

    @Override
    public void showAdvList(final List<DataAdv> bannerList) {
        // Views may only be changed on the main thread, so off-thread results are posted there
        // with runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderAdv(bannerList);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderAdv(bannerList);
                }
            });
        }
    }

    private void renderAdv(List<DataAdv> bannerList) {
        if (bannerList != null && !bannerList.isEmpty()) {
            // Color 0 makes the background transparent once banners are present.
            bannerView.setBackgroundColor(0);
            bannerView.setVisibility(View.VISIBLE);
            bannerAdapter.setData(bannerList);
            bannerAdapter.startLoop();
        } else {
            bannerView.setVisibility(View.GONE);
        }
        // Whichever of this method or renderDetail runs first after refreshData ends the refresh.
        if (isRefreshing) {
            isRefreshing = false;
            coordinatorLayout.finishRefresh();
        }
    }

    @Override
    public void showDetail(final DataInfoIpDetail detail) {
        // Same main-thread handoff as showAdvList.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderDetail(detail);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderDetail(detail);
                }
            });
        }
    }

    private void renderDetail(DataInfoIpDetail detail) {
        // Each step handles a null detail itself: title, roles and contributors hide their views,
        // while official, materials and party leave theirs as they were.
        renderTitle(detail);
        renderOfficial(detail);
        renderRoles(detail);
        renderContributors(detail);
        /** ip详情设置的数据 */
        renderMaterials(detail);
        renderParty(detail);
        if (isRefreshing) {
            isRefreshing = false;
            coordinatorLayout.finishRefresh();
        }

    }

    private void renderOfficial(DataInfoIpDetail detail) {
        if (null != detail) {
            // Type 12 is drawn from the video response, 8 from the novel response and 36 from the
            // anime response, and the view hides when that response is missing. Any other type, or
            // no official resource, leaves the view unchanged.
            TimelineItemResp timeline = detail.getOfficialResource();
            if (null != timeline) {
                switch (timeline.getItemType()) {
                    case 12:
                        if (null != timeline.getVideoResp()) {
                            officialView.setVisibility(View.VISIBLE);
                            officialView.setVideoData(timeline, PAGE_ID, 27, detail.getId(), getCurrentPageId());
                        } else {
                            officialView.setVisibility(View.GONE);
                        }
                        break;
                    case 8:
                        DataNovelDetailWithUserInfo response = timeline.getNovelResp();
                        if (null != response) {
                            officialView.setVisibility(View.VISIBLE);
                            officialView.setNovelData(response, PAGE_ID);
                        } else {
                            officialView.setVisibility(View.GONE);
                        }
                        break;
                    case 36:
                        DataAnimeInfo anime = timeline.getAnimeResp();
                        if (null != anime) {
                            officialView.setVisibility(View.VISIBLE);
                            officialView.showAnimeInfo(anime);
                        } else {
                            officialView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /*************************ip 详情接口返回的数据-start**********************/
    private void renderMaterials(DataInfoIpDetail materialDetail) {
        if (null != materialDetail) {
            // The view is shown only for a non-empty list; a null or empty list hides it.
            List<MaterialResp> materials = materialDetail.getMaterialRespList();
            if (materials != null && materials.size() > 0) {
                materialLayout.setVisibility(View.VISIBLE);
                materialAdapter.setData(materialDetail.getMaterialRespList());
            } else {
                materialLayout.setVisibility(View.GONE);
            }
        }

    }

    private void renderParty(DataInfoIpDetail materialDetail) {
        if (null != materialDetail) {
            // The ad list decides only visibility; the party view is bound with the whole detail
            // and its id.
            List<DataAdv> partyList = materialDetail.getAdvInfoRespList();
            if (partyList != null && partyList.size() > 0) {
                this.partyList.setVisibility(View.VISIBLE);
                this.partyList.bindData(getString(R.string.tv_ip_page_party_title), materialDetail, new Integer[]{materialDetail.getId()});
            } else {
                this.partyList.setVisibility(View.GONE);
            }
        }
    }

    /************************ip 详情接口返回的数据-end*****************************/
    private void renderTitle(DataInfoIpDetail detail) {
        if (detail == null) {
            titleDesView.setVisibility(View.GONE);
        } else {
            String ipName = detail.getName();
            if (!TextUtils.isEmpty(ipName)) {
                titleView.setText(ipName);
            }
            long totalRefCount = detail.getRefCount();
            // A negative count hides the subtitle; zero or more is formatted by CountFormatUtils
            // into the fanart_number text.
            if (totalRefCount < 0) {
                titleDesView.setVisibility(View.GONE);
            } else {
                titleDesView.setText(getString(R.string.fanart_number, CountFormatUtils.format(totalRefCount)));
                titleDesView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void renderRoles(DataInfoIpDetail detail) {
        if (detail == null) {
            roleList.setVisibility(View.GONE);
        } else {
            List<IpInfoResp> list = detail.getIpInfoRespList();
            if (list == null || list.isEmpty()) {
                roleList.setVisibility(View.GONE);
            } else {
                roleList.setVisibility(View.VISIBLE);
                roleList.bindDetail(getString(R.string.gallery_title_role), detail, new Integer[]{RoleListView.TYPE_ROLE});
                // obtainAdapter creates the adapter when none exists, so this check always passes;
                // the page id is set as the adapter's source.
                if (roleList.obtainAdapter(this) != null)
                    roleList.obtainAdapter(this).setSource(getCurrentPageId());
            }
        }

    }

    private void renderContributors(DataInfoIpDetail detail) {
        if (detail == null) {
            contributorList.setVisibility(View.GONE);
        } else {
            // The section is shown only when the contributor list is non-empty.
            List<ContributorRespSimpleInfo> list = detail.getContributorsRespList();
            if (list == null || list.isEmpty()) {
                contributorList.setVisibility(View.GONE);
            } else {
                contributorList.setVisibility(View.VISIBLE);
                contributorList.bindIpDetail(getString(R.string.contribute_week_list), detail, new Integer[]{RoleListView.TYPE_ROLE});
            }
        }

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (coordinatorLayout == null) {
            return;
        }
    }

    private void handleScrollOffset(int scrollOffset) {
    }
}
