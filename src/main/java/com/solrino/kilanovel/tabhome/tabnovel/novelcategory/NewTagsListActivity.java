/*
 * Builds a tag page with an ad banner carousel, a horizontal anchor strip and a pager of five
 * lists (two video, two novel, one live) chosen by a radio group, all under a coordinator layout
 * that owns pull-to-refresh. onCreateExecute looks up the views, reads the extras and registers
 * for share events, and the first layout pass schedules the layout's auto-refresh. Each refresh
 * runs refreshAll, which asks the presenter for banners and anchors and either builds the pager or
 * refreshes its current page. Banner and anchor results arrive in showAdvList and showAnchors, and
 * whichever of the two comes first ends the refresh spinner. Banner autoplay and screenshot
 * watching run only between onResume and onPause. A screenshot opens a share dialog whose outcome
 * comes back as a ShareEvent.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.ExitRoomEvent;
import com.solrino.base.event.StopPlaybackEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.AdvTrackEvent;
import com.solrino.base.log.AdvTracker;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.tag.TagType;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.LinkUtils;
import com.solrino.base.utils.ScreenshotHelper;
import com.solrino.base.view.NoScrollViewPager;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.LoopViewPagerAdapter;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.ippage.IpDetailPresenter;
import com.solrino.kilanovel.ippage.IpDetailView;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.kilanovel.tabhome.publish.PublishHelper;
import com.solrino.kilanovel.tabhome.tabattention.AnchorListAdapter;
import com.solrino.kilanovel.tabhome.tabattention.RoomListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.kilanovel.tabhome.tabvideos.StaggeredVideoListFragment;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.room.core.LiveSdkDelegate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnRefreshListener;

public class NewTagsListActivity extends BaseMVPActivity
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        ScreenshotHelper.ScreenshotListener,
        UxinSimpleCoordinatorLayout.ScrollChangeListener, HomeBannerListener, IpDetailView {
    public static final String pageName = "Android_NewTagsListActivity";
    private static final String TAG = "NewTagsListActivity";
    private static final boolean DEBUG = false;
    /**
     * Set only after registration in onCreateExecute, so onDestroy unregisters only when
     * registration happened.
     */
    private boolean eventBusRegistered;
    private ScreenshotHelper shareHelper;
    /**
     * Built on the first screenshot and reused afterwards; a successful share event dismisses it.
     */
    private ShareDialog shareDialog;
    private View publishView;
    private TextView titleDesView;
    private TextView titleView;
    private CustomVeiwPager bannerPager;
    private LoopViewPagerAdapter bannerAdapter;
    private LinearLayout indicatorLayout;
    private NoScrollViewPager viewPager;
    private RecyclerView anchorsRecyclerView;
    private RelativeLayout bannerLayout;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    /**
     * Null until the first refresh. refreshTagStream uses that null to choose between building the
     * pager and refreshing its current page.
     */
    private IpAndTagListPagerAdapter pagerAdapter;
    private int tagId;
    /**
     * The TagType index from the intent; it picks which radio button initPagerFragments checks
     * first.
     */
    private int tagIndex = 0;
    private String tagName;
    /**
     * Keeps the global layout listener added in readArguments from scheduling more than one
     * auto-refresh.
     */
    private boolean globalLayoutDone;
    private RoomListFragment liveFragment;
    /**
     * Compared with DataTagsFeed.Type.NEWEST to choose the first page for a video or novel tag;
     * startByTagId always passes 0.
     */
    private int newOrHotType;
    /**
     * True from refreshAll until the first of showAdvList or showAnchors stops the refresh. The
     * later of the two then leaves the spinner alone.
     */
    private boolean refreshPending = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A non-empty list makes the banner visible with a transparent background, loads the ads and
     * starts autoplay. A null or empty list hides the whole banner block.
     */
    @Override
    public void showAdvList(List<DataAdv> dataAdvList) {
        if (dataAdvList != null && !dataAdvList.isEmpty()) {
            bannerLayout.setBackgroundColor(Color.TRANSPARENT);
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.setData(dataAdvList);
            bannerAdapter.startAutoPlay();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        if (refreshPending) {
            refreshPending = false;
            coordinatorLayout.stopRefresh();
        }
    }

    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBannerClick(DataAdv adv) {
        if (null != adv) {
            LinkUtils.openLink(this, adv.getEncodelink());
            AdvTracker.getInstance()
                    .track(AdvTrackEvent.create(System.currentTimeMillis(), adv.getAdvId()));
        }
    }

    /**
     * Same as startByTagIdAndType with newOrHot set to 0.
     */
    public static void startByTagId(Context context, int tagId, String tagName, TagType tagType) {
        startByTagIdAndType(context, tagId, tagName, 0, tagType);
    }

    public static void startByTagIdAndType(Context context, int tagId, String tagName,
                                           int newOrHot, TagType tagType) {
        Intent intent = new Intent(context, NewTagsListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("newOrHot", newOrHot);
        // Only the TagType's index travels in the intent. readArguments reads it back as tagIndex,
        // and TagType.fromIndex rebuilds the value.
        intent.putExtra("tagIndex", tagType.index);
        context.startActivity(intent);
    }

    public static void startByTagName(Context context, String tagName,
                                      int tagId, int newOrHot, TagType tagType) {
        Intent intent = new Intent(context, NewTagsListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("newOrHot", newOrHot);
        intent.putExtra("tagIndex", tagType.index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_tags_list_refactor);
        initViews();
        // readArguments runs after initViews because it adds its layout listener to
        // coordinatorLayout, which initViews looks up.
        readArguments();
        shareHelper = ScreenshotHelper.getInstance((Context) this);
        EventBusHolder.getInstance().register(this);
        eventBusRegistered = true;
    }

    /**
     * createPresenter returns this object, and refreshAll casts getPresenter() to
     * IpDetailPresenter, so an override must keep that type.
     */
    protected IpDetailPresenter newPresenter() {
        return new IpDetailPresenter();
    }

    @Override
    public void showDetail(DataInfoIpDetail detail) {
        // A tag's page asks for no IP detail.
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews() {
        coordinatorLayout = (UxinSimpleCoordinatorLayout) findViewById(R.id.ipDetailCoordinatorLayout);
        coordinatorLayout.setScrollChangeListen(this);
        // Every refresh of the coordinator layout goes through refreshAll.
        coordinatorLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });
        bannerPager = (CustomVeiwPager) findViewById(R.id.vpBanner);
        titleView = (TextView) findViewById(R.id.title);
        titleDesView = (TextView) findViewById(R.id.title_des);
        publishView = findViewById(R.id.publish_product);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indictor);
        bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
        ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
        // Keeps a 375:130 width-to-height ratio. On a 1080 px wide screen that is 1080 * 130 / 375
        // = 374 px after integer division.
        params.height = DensityUtils.getScreenWidth(this) * 130 / 375;
        bannerLayout.setLayoutParams(params);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.publish_product).setOnClickListener(this);
        bannerAdapter = new LoopViewPagerAdapter(bannerPager, indicatorLayout, this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);
        initAnchorList();
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

    }

    /**
     * refreshPending is set before the two queries, so even a result that arrives at once still
     * finds it set and stops the spinner.
     */
    private void refreshAll() {
        refreshPending = true;
        ((IpDetailPresenter) getPresenter()).queryBannerList(NewTagsListActivity.pageName, tagId);
        ((IpDetailPresenter) getPresenter()).queryAnchorList(NewTagsListActivity.pageName, tagId);
        refreshTagStream();
    }

    private void readArguments() {
        // tagIndex defaults to 0. The other three values come from getExtras(), which holds them
        // when the activity is started through the methods above; absent ints come back as 0.
        tagIndex = getIntent().getIntExtra("tagIndex", 0);
        tagId = getIntent().getExtras().getInt("tag_id");
        tagName = getIntent().getExtras().getString("tag_name");
        newOrHotType = getIntent().getExtras().getInt("newOrHot", 0);
        globalLayoutDone = false;
        // A global layout callback fires on every layout pass, and the flag lets only the first
        // one post the auto-refresh 200 ms later. The runnable skips the auto-refresh if the
        // activity has been destroyed by then.
        coordinatorLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!globalLayoutDone) {
                            globalLayoutDone = true;
                            coordinatorLayout.postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (null != coordinatorLayout && !isDestoryed()) {
                                                                      coordinatorLayout.autoRefresh();
                                                                  }
                                                              }
                                                          }
                                    , 200);

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Before opening the publish screen, this quits any background-played room and posts
            // stop-playback and exit-room events on greenrobot's default EventBus.
            case R.id.publish_product:
                DataTag dataTag = new DataTag();
                dataTag.setId(tagId);
                dataTag.setName(titleView.getText().toString());
                PublishHelper.openPublish(this);
                LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
                EventBus.getDefault().post(new StopPlaybackEvent());
                EventBus.getDefault().post(new ExitRoomEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        final int currentItem;
        // Each button picks a pager index, and the page at that index is the fragment added at the
        // same position in initPagerFragments. rb_hot gives 0 (videoHot), rb_new gives 1
        // (novelHot), rb_new_video gives 2 (videoNew), rb_new_novel gives 3 (novelNew) and
        // rb_back_live gives 4 (liveFragment).
        switch (checkedId) {
            case R.id.rb_hot:
                currentItem = 0;
                break;
            case R.id.rb_new:
                currentItem = 1;
                break;
            case R.id.rb_new_video:
                currentItem = 2;
                break;
            case R.id.rb_new_novel:
                currentItem = 3;
                break;
            case R.id.rb_back_live:
                currentItem = 4;
                break;
            default:
                currentItem = 0;
                break;
        }
        viewPager.setCurrentItem(currentItem);
        // Before the pager exists, only the page index changes. Otherwise the fragment is looked
        // up now and refreshed 150 ms later, and only if it implements OnRefreshListener.
        if (pagerAdapter != null) {
            final BaseFragment fragment = pagerAdapter.getFragmentAt(currentItem);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) fragment).onRefresh();
                    }
                }
            }, 150);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistered) {
            EventBusHolder.getInstance().unregister(this);
        }
    }

    /**
     * Acts only when the banner pager itself is visible and the adapter exists; pauseBanner below
     * uses the same check to stop autoplay.
     */
    public void resumeBanner() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.startAutoPlay();
        }
    }

    public void pauseBanner() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.stopAutoPlay();
        }
    }

    /**
     * Banner autoplay and the screenshot listener start here and stop in onPause, so neither runs
     * while the activity is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
        registerShareListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBanner();
        unregisterShareListener();
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Accepts source id 0 and this activity's hash code, which onShot gives the share dialog;
        // events from other sources are ignored. Result 0 shows the success toast, records one
        // analytics event per platform code 1 to 5 and closes the dialog. Result 1 shows the
        // failure toast and result 2 the cancel toast.
        if (event.getSourceId() == 0 || event.getSourceId() == hashCode()) {
            switch (event.getResult()) {
                case 0:
                    showToast(R.string.share_success);
                    switch (event.getPlatform()) {
                        case 1:
                            AnalyticsUtils.trackEvent(AppContext.getInstance().getContext(), "click_share_weibo_success");
                            break;
                        case 2:
                            AnalyticsUtils.trackEvent(AppContext.getInstance().getContext(), "click_share_wechatfriends_success");
                            break;
                        case 3:
                            AnalyticsUtils.trackEvent(AppContext.getInstance().getContext(), "click_share_wechatcircle_success");
                            break;
                        case 4:
                            AnalyticsUtils.trackEvent(AppContext.getInstance().getContext(), "click_share_QQfriends_success");
                            break;
                        case 5:
                            AnalyticsUtils.trackEvent(AppContext.getInstance().getContext(), "click_share_Qzone_success");
                            break;
                        default:
                            break;
                    }
                    if (null != shareDialog) {
                        shareDialog.dismiss();
                    }
                    break;
                case 1:
                    event.getError();
                    showToast(R.string.share_fail);
                    break;
                case 2:
                    showToast(R.string.share_cancel);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultManager.getInstance().dispatchResult(requestCode, resultCode, data);
    }

    public void unregisterShareListener() {
        shareHelper.stopListening();
        shareHelper.setListener(null);
    }

    public void registerShareListener() {
        shareHelper.startListening();
        shareHelper.setListener(this);
    }

    @Override
    public void onShot(String filePath) {
        // The dialog is created once and kept. Each screenshot resets its share content to (0, 20)
        // and tags it with this activity's hash code so onShareEvent can match the result.
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this, shareHelper);
        }
        shareDialog.setShareContent(0L, 20).setSourceId(hashCode());
        shareDialog.show();
    }

    /**
     * Shows the radio group and attaches this activity as its listener. The button clicks that
     * follow in initPagerFragments rely on that listener to switch the page.
     */
    private void initRadioGroup() {
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The first call, before pagerAdapter exists, builds the pager through initPagerFragments.
     * Later calls only refresh the current page when its fragment implements OnRefreshListener.
     * Exceptions from either path are printed and swallowed, so they never reach refreshAll.
     */
    private void refreshTagStream() {
        try {
            if (null != viewPager) {
                final int currentItem = viewPager.getCurrentItem();
                if (pagerAdapter != null) {
                    final TagType tagType = TagType.fromIndex(tagIndex);
                    final BaseFragment fragment = pagerAdapter.getFragmentAt(currentItem);
                    AppLogger.info(TAG, "refreshTagStream index = " + tagType);
                    if (fragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) fragment).onRefresh();
                    }
                    return;
                }
            }
            AppLogger.info(TAG, "refreshTagStream init ");
            initPagerFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPagerFragments() {
        // The order of this list fixes the indexes used by onCheckedChanged: videoHot, novelHot,
        // videoNew, novelNew, then liveFragment.
        final ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        liveFragment = RoomListFragment.newInstance(4, tagId, false, false);
        liveFragment.bindHeaderViews(titleDesView, publishView, titleView);

        // Every list gets the header views titleDesView, publishView and titleView. For the novel
        // lists, bindViews makes publishView the bar hidden while scrolling and writes the
        // participant count and summary into titleDesView and titleView.
        final StaggeredVideoListFragment videoHot = StaggeredVideoListFragment
                .newInstance(0, tagId, 0)
                .setParticipantViews(titleDesView, publishView, titleView);
        videoHot.setScrollToTopOnLoad(false);
        final StaggeredVideoListFragment videoNew = StaggeredVideoListFragment
                .newInstance(1, tagId, 0)
                .setParticipantViews(titleDesView, publishView, titleView);
        videoNew.setScrollToTopOnLoad(false);
        final NovelCategoryListFragment novelHot = NovelCategoryListFragment
                .newInstance(0, tagId, 0)
                .bindViews(titleDesView, publishView, true, titleView);
        // Both novel lists have their own refresh turned off, leaving pull-to-refresh to the
        // coordinator layout.
        novelHot.setRefreshEnabled(false);
        final NovelCategoryListFragment novelNew = NovelCategoryListFragment
                .newInstance(1, tagId, 0)
                .bindViews(titleDesView, publishView, true, titleView);
        novelNew.setRefreshEnabled(false);

        fragments.add(videoHot);
        fragments.add(novelHot);
        fragments.add(videoNew);
        fragments.add(novelNew);
        fragments.add(liveFragment);
        pagerAdapter = new IpAndTagListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        initRadioGroup();
        TagType tagType = TagType.fromIndex(tagIndex);
        // Picks the first page by clicking its button, which runs onCheckedChanged. Live and
        // playback tags open page 4. Video tags open page 2 when newOrHotType equals NEWEST and
        // page 0 otherwise, and novel tags open page 3 or page 1 the same way. Any other type
        // opens page 0.
        switch (tagType) {
            case LIVE:
            case LIVING_PLAY_BACK: {
                findViewById(R.id.rb_back_live).performClick();
            }
            break;
            case VIDEO: {
                if (newOrHotType == DataTagsFeed.Type.NEWEST.intValue()) {
                    findViewById(R.id.rb_new_video).performClick();
                } else {
                    findViewById(R.id.rb_hot).performClick();
                }
            }
            break;
            case NOVEL: {
                if (newOrHotType == DataTagsFeed.Type.NEWEST.intValue()) {
                    findViewById(R.id.rb_new_novel).performClick();
                } else {
                    findViewById(R.id.rb_new).performClick();
                }
            }
            break;
            default: {
                findViewById(R.id.rb_hot).performClick();
                break;
            }
        }
    }

    private void initAnchorList() {
        anchorsRecyclerView = (RecyclerView) findViewById(R.id.rv_anchors);
        // A horizontal strip that takes no focus; showAnchors reads its adapter back from the
        // RecyclerView.
        anchorsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AnchorListAdapter anchorAdapter = new AnchorListAdapter(this, pageName);
        anchorsRecyclerView.setAdapter(anchorAdapter);
        anchorsRecyclerView.setFocusable(false);
    }

    @Override
    public void showAnchors(List<TimelineItemResp> dataList, boolean hasMore) {
        // The "more" listener opens RoomListFragment inside ContainerActivity with arguments built
        // from tagId, 5 and two true flags. Every call clears the adapter and shows or hides its
        // more entry. A null or empty list then hides the strip and its divider line; otherwise
        // the new data is set.
        AnchorListAdapter anchorAdapter = (AnchorListAdapter) anchorsRecyclerView.getAdapter();
        anchorAdapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.start(NewTagsListActivity.this,
                        RoomListFragment.class,
                        RoomListFragment.createArgs((long) tagId, 5, true, true));
            }
        });
        anchorAdapter.clear();
        if (hasMore) {
            anchorAdapter.showMore();
        } else {
            anchorAdapter.hideMore();
        }
        View vAnchorLine = findViewById(R.id.v_anchors_line);
        if (null == dataList || dataList.size() == 0) {
            anchorsRecyclerView.setVisibility(View.GONE);
            vAnchorLine.setVisibility(View.GONE);
        } else {
            anchorsRecyclerView.setVisibility(View.VISIBLE);
            vAnchorLine.setVisibility(View.VISIBLE);
            anchorAdapter.setData(dataList);
        }
        if (refreshPending) {
            refreshPending = false;
            coordinatorLayout.stopRefresh();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (coordinatorLayout == null) {
        }
    }

    @Override
    public String getCurrentPageId() {
        return TAG;
    }
}
