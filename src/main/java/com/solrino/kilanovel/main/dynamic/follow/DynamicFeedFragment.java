/*
 * Follow-feed page built on BaseAutoPlayFeedFragment: a FollowFeedPresenter loads timeline items
 * into a FollowFeedAdapter with auto-play on, and this fragment answers it as LiveFeedView. Above
 * the feed sits a lazily built header with two parts, a horizontal lane of live anchors and a
 * prompt about push notifications; the header is hidden when both parts are hidden. An empty
 * layout replaces the list when nothing can be shown, and a gashapon button opens GashaponActivity
 * with a shared-element transition. A freshly published item goes to the top of both the adapter
 * and the presenter.
 */
package com.solrino.kilanovel.main.dynamic.follow;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.dynamic.AutoPlayAdapter;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineActionListener;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.NotificationUtil;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.entry.guidefollow.GashaponActivity;
import com.solrino.novel.ranklist.AutoRefreshable;
import com.solrino.kilanovel.tabhome.adapter.LiveFeedView;
import com.solrino.kilanovel.tabhome.adapter.LiveLaneAdapter;
import com.solrino.kilanovel.tabhome.adapter.SmallerLiveLaneAdapter;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

import java.util.List;
import java.util.Map;

/**
 * 动态主页
 */
public class DynamicFeedFragment extends BaseAutoPlayFeedFragment implements View.OnClickListener, AutoRefreshable, LiveFeedView {

    private static final String LOG_TAG = "DynamicFeedFragment";
    /**
     * Analytics page name handed to the adapter through getFeedPageName.
     */
    public static final String ANALYTICS_TAG = "Android_" + LOG_TAG;


    private RecyclerView anchorRecyclerView;
    private View guideNiudanLayout;
    private View niudanCornerBg;
    private View animateView;
    private View livingCardGroup;
    private View pushSettingGroup;
    private CommonSearchView searchView;
    private View emptyLayout;
    /**
     * Follows onResume and onPause; onPublishSuccess uses it to decide whether the presenter
     * handles a new item right away.
     */
    private boolean isResumed;
    private TextView liveNowText;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    @Override
    public AutoPlayAdapter getAdapter() {
        return getFollowFeedAdapter();
    }

    /**
     * The cast holds because createAdapter builds a FollowFeedAdapter.
     */
    public FollowFeedAdapter getFollowFeedAdapter() {
        return (FollowFeedAdapter) super.getAdapter();
    }

    /**
     * Set by markNeedRefresh and consumed once by the shared-element callback, which then plays
     * the list's enter animation.
     */
    public boolean needRefresh = false;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while building the page is logged instead of thrown, and contentView is
        // returned as it stands.
        try {
            contentView = inflater.inflate(R.layout.fragment_dynamic_feed, container, false);

            setLoopEnabled(false);
            setAutoPlayEnabled(true);


            initViews(contentView);
            // 初始化数据和刷新
            onInitData();
            autoRefresh();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.debug(LOG_TAG, throwable.getMessage());
        }

        return contentView;
    }


    private String getFeedPageName() {
        return ANALYTICS_TAG;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    protected AutoPlayAdapter createAdapter(PlayerOptions options) {
        // The presenter doubles as the adapter's TimelineActionListener, so FollowFeedPresenter
        // must implement it or this cast fails.
        return new FollowFeedAdapter(getContext(), getFeedPageName(), options, (TimelineActionListener) getPresenter(), getPageScene(), getLastVisiblePosition(), getItemCount(), getCurrentPageId(), getPageId());
    }


    View headerView;

    @Override
    protected View getTitleBarHeaderView() {
        return getHeaderView();
    }

    public View getHeaderView() {
        // Built once and reused. It starts GONE and becomes visible only when the push prompt or
        // the live lane has something to show.
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.header_home_follow, null);
            headerView.setVisibility(View.GONE);
            anchorRecyclerView = headerView.findViewById(R.id.rv_anchors);
            anchorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // showLivingList later reads this adapter back as a LiveLaneAdapter.
            SmallerLiveLaneAdapter liveLaneAdapter = new SmallerLiveLaneAdapter(this, getActivity());
            // 12dp converted to pixels for this screen's density, used as spacing in the anchor
            // lane.
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 12.0F), 0);

            anchorRecyclerView.addItemDecoration(spaceItemDecoration);
            anchorRecyclerView.setAdapter(liveLaneAdapter);
            anchorRecyclerView.setFocusable(false);
            recyclerView.setFocusable(false);

            livingCardGroup = headerView.findViewById(R.id.living_card_group);
            liveNowText = headerView.findViewById(R.id.tv_live_now);
            // Runs after headerView is assigned, because updatePushTip looks up its views there.
            updatePushTip();
        }
        return headerView;
    }


    /**
     * Decides whether the push prompt shows and which copy and actions it gets. Example: with
     * notifications off, the prompt and header become visible, and the button leads to the app's
     * system settings. With notifications on but the help setting on, the prompt shows the
     * help-page copy. With notifications on and the help setting off, the prompt is GONE and the
     * header keeps its current visibility.
     */
    private void updatePushTip() {
        pushSettingGroup = headerView.findViewById(R.id.push_setting_group);
        //系统通知是否未开启
        boolean notificationDisabled = !NotificationUtil.isNotificationEnabledFor(
                LoginInfoManager.getInstance().getLoginData());
        // 系统提醒开关
        boolean systemSettingEnable = NotificationUtil.isHelpNotifySettingEnabled();
        // Showing the prompt also forces the header visible; hiding it leaves the header to
        // showLivingList and the close button.
        if (notificationDisabled || systemSettingEnable) {
            headerView.setVisibility(View.VISIBLE);
            pushSettingGroup.setVisibility(View.VISIBLE);
        } else {
            pushSettingGroup.setVisibility(View.GONE);
        }
        TextView tv_open_notification_tip = headerView.findViewById(R.id.tv_open_notification_tip);
        TextView tv_open_notification_sub_tip = headerView.findViewById(R.id.tv_open_notification_sub_tip);
        TextView tv_to_open_ntfc_setting = headerView.findViewById(R.id.tv_to_open_ntfc_setting);
        if (notificationDisabled) {
            tv_open_notification_tip.setText(R.string.open_notification_tip);
            tv_open_notification_sub_tip.setText(R.string.open_notification_sub_tip_novel);
            tv_to_open_ntfc_setting.setText(R.string.open_notification_to_setting);
            // Listeners are set again on each call, so the buttons always match the copy now
            // shown.
            setupPushTipActions(headerView, true);
        } else {
            tv_open_notification_tip.setText(R.string.open_after_notification_tip);
            tv_open_notification_sub_tip.setText(R.string.open_after_notification_sub_tip);
            tv_to_open_ntfc_setting.setText(R.string.open_after_notification_to_setting);
            setupPushTipActions(headerView, false);
        }
    }

    @Override
    public void showLivingList(List<DataDynamicFeedFlow.LivingEntity> livingList, String liveNowTip) {
        // The lane is cleared first, so a shorter or empty list never leaves old anchors behind.
        LiveLaneAdapter liveLaneAdapter = (LiveLaneAdapter) anchorRecyclerView.getAdapter();
        liveLaneAdapter.clearItems();
        if (livingList == null || livingList.size() == 0) {
            livingCardGroup.setVisibility(View.GONE);
            //查找引导开启通知栏的布局
            if (pushSettingGroup != null && pushSettingGroup.getVisibility() == View.GONE) {
                // The header is hidden only when the push prompt is hidden as well, since it holds
                // both.
                headerView.setVisibility(View.GONE);

                // Rebinds the last visible row once the header has collapsed.
                adjustScrollPosition();
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            livingCardGroup.setVisibility(View.VISIBLE);
            liveLaneAdapter.setItems(livingList);
            // The "live now" caption shows only when the presenter sent non-empty text.
            if (!TextUtils.isEmpty(liveNowTip)){
                liveNowText.setVisibility(View.VISIBLE);
                liveNowText.setText(liveNowTip);
            }else {
                liveNowText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }


    @Override
    public PageScene getFeedType() {
        return PageScene.DYNAMIC;
    }

    /**
     * systemNotificationStatus is true for the variant built while system notifications are off;
     * it picks which tip each button dismisses or which screen it opens.
     */
    private void setupPushTipActions(View view, final boolean systemNotificationStatus) {
        view.findViewById(R.id.iv_to_open_ntfc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (systemNotificationStatus) {
                    StatisticsUtils.onEvent(getContext(), "click_followtab_openpush_close");
                    NotificationUtil.dismissOpenNotificationTip(LoginInfoManager.getInstance().getLoginData());
                } else {
                    NotificationUtil.dismissNotificationSettingTip();
                }

                // Closing mirrors showLivingList: the whole header goes only when the live lane is
                // hidden too.
                pushSettingGroup.setVisibility(View.GONE);
                if (livingCardGroup.getVisibility() == View.GONE) {
                    headerView.setVisibility(View.GONE);
                    adjustScrollPosition();
                }
            }

        });

        view.findViewById(R.id.tv_to_open_ntfc_setting).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (systemNotificationStatus) {
                    StatisticsUtils.onEvent(getContext(), "click_followtab_openpush_ok");
                    Intent intent = new Intent();
                    // Opens this app's details page in system settings, located through a package
                    // URI built from the application's package name.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", AppManager.getInstance().getApplication().getPackageName(), null);
                    intent.setData(uri);
                    getContext().startActivity(intent);
                } else {
                    // Otherwise opens a help web page in the app's web view.
                    WebNavigator.openWebPage(getContext(), "https://help.example/rule/faqList?listid=5");
                    StatisticsUtils.onEvent(getContext(), "click_pushsettips");
                }
            }
        });
    }

    /**
     * Rebinds the last visible row if it lies within items plus headers. Example: with 10 items, 1
     * header and last visible row 4, 4 < 11, so row 4 is notified; before layout the adapter
     * reports 0, so row 0 is notified.
     */
    private void adjustScrollPosition() {
        if (getFollowFeedAdapter() != null) {
            int itemCount = getFollowFeedAdapter().getItemCount();
            int headerViewItemCount = getFollowFeedAdapter().getHeaderCount();
            int lastVisibleItemPosition = getFollowFeedAdapter().getLastVisibleItemPosition();
            int totalCount = itemCount + headerViewItemCount;
            if (lastVisibleItemPosition < totalCount) {
                getFollowFeedAdapter().notifyItemChanged(lastVisibleItemPosition);
            }
        }
    }

    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 8;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A show event goes out each time the tab becomes visible.
        if (isVisibleToUser) {
            reportShow();
        }
    }


    @Override
    protected void initViews(View contentView) {
        // The base class builds recyclerView first; everything below configures it.
        super.initViews(contentView);

        HomeRefreshHeader refreshHeader = new HomeRefreshHeader(getContext());
        refreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        refreshHeader.setIsDefaultLoading(false);
        recyclerView.setRefreshHeader(refreshHeader);

        emptyLayout = contentView.findViewById(R.id.empty_layout);

        // The gashapon views are null-checked here and in showGashaponGuide and hideGashaponGuide,
        // so a layout without them still works.
        guideNiudanLayout = contentView.findViewById(R.id.guide_niudan_layout);
        niudanCornerBg = contentView.findViewById(R.id.niudan_corner_bg);
        View niudanBtn = contentView.findViewById(R.id.niudan_btn);
        animateView = contentView.findViewById(R.id.animate_view);
        if (niudanBtn != null) {
            niudanBtn.setOnClickListener(this);
        }
        setupSharedElementCallback();
    }


    private void setupSharedElementCallback() {
        // SharedElementCallback on an activity needs API 21, so older devices get no enter
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // The flag is cleared before animating, so the animation plays once per
                    // markNeedRefresh.
                    if (needRefresh) {
                        needRefresh = false;
                        playLayoutAnimation(recyclerView);
                    }
                    Logger.debug(LOG_TAG, "onMapSharedElements: " + needRefresh + " / " + sharedElements);
                }

                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
                }
            });
        }
    }

    /**
     * Order matters: the controller is set, every row is rebound so the children are laid out
     * again, and scheduleLayoutAnimation makes that next layout run the bottom-in animation.
     */
    private void playLayoutAnimation(RecyclerView recyclerView) {
        int animationId = R.anim.layout_animation_bottom_in;
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), animationId);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        // This is also the type that onPublishSuccess casts getPresenter() to.
        return new FollowFeedPresenter();
    }

    @Override
    public void showGashaponGuide() {
        if (guideNiudanLayout != null) {
            guideNiudanLayout.setVisibility(View.VISIBLE);
        }
        if (niudanCornerBg != null) {
            niudanCornerBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGashaponGuide() {
        if (guideNiudanLayout != null) {
            guideNiudanLayout.setVisibility(View.GONE);
        }
        if (niudanCornerBg != null) {
            niudanCornerBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void markNeedRefresh() {
        needRefresh = true;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.niudan_btn) {
            Intent intent = new Intent(getActivity(), GashaponActivity.class);
            intent.putExtra("from_type", 8);
            intent.putExtra("can_play", true);
            // The target screen must use the same transition name, "niudan_machine", for
            // animateView to pair with its counterpart during the transition.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(animateView, "niudan_machine"));
            startActivity(intent, options.toBundle());
        }
    }


    public void onPublishSuccess(TimelineItemResp response) {
        if (response == null) {
            return;
        }
        // The item goes first in both the adapter and the presenter's data, so the two stay in
        // step.
        getFollowFeedAdapter().addItemFirst(response);

        FollowFeedPresenter feedPresenter = (FollowFeedPresenter) getPresenter();
        feedPresenter.addPublishedItem(response);

        // A new post means the list is not empty, so the empty layout and the gashapon guide are
        // hidden.
        showEmptyView(false);
        hideGashaponGuide();
        Logger.debug(LOG_TAG, "onPublishSuccess isResumed = " + " ," + "isVisibleToUser = " + isVisibleToUser());
        // The presenter handles the item only while the page is resumed or visible.
        if (isResumed || isVisibleToUser()) {
            feedPresenter.handlePublishedItem(response, getScrollState());
        }
    }

    /** The presenter found nothing to show: the empty layout shows when the list is empty. */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        showEmptyView(getFollowFeedAdapter() == null || getFollowFeedAdapter().getDataCount() == 0);
    }

    /** The presenter ends the loading before the items arrive: the empty layout goes once they show. */
    @Override
    public void setTimelineList(List<TimelineItemResp> timelineList) {
        super.setTimelineList(timelineList);
        showEmptyView(timelineList == null || timelineList.isEmpty());
    }

    public void showEmptyView(boolean show) {
        // Showing the empty layout also hides the header and drops every feed item, so nothing
        // stale stays behind it.
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            headerView.setVisibility(View.GONE);
            adapter.clearItems();
        }
    }

    public void setNoMore(boolean noMore) {
        if (recyclerView != null) {
            recyclerView.setNoMore(noMore);
        }
    }

    /** A load left nothing to show: the empty layout takes the list's place. */
    @Override
    public void refresh() {
        showEmptyView(true);
    }

    @Override
    public void setPullRefreshing(boolean refreshing) {
        // Only the end of a pull is acted on: refreshComplete runs for false, and a true request
        // is ignored.
        if (recyclerView != null && !refreshing) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void hideLoading() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void showError() {
        // A failed load keeps items already shown; the empty layout appears only when there are
        // none.
        hideLoading();
        showEmptyView(getFollowFeedAdapter() == null || getFollowFeedAdapter().getDataCount() == 0);
    }

    public void reportShow() {
        AnalyticsManager.getInstance().builder("default", "index_followed_show")
                .setPageId(getCurrentPageId())
                .setType("7").report();
    }

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public int getScrollState() {
        // A fixed value, not the list's live scroll state; onPublishSuccess hands it to
        // handlePublishedItem.
        return 21;
    }

    @Override
    public String getCurrentPageId() {
        return "index_followed";
    }


    @Override
    public long getPageId() {
        return 18001L;
    }

    @Override
    public View createTitleBarView() {
        // No title bar view of its own; the header reaches the list through getTitleBarHeaderView.
        return null;
    }

    /**
     * Tags are not shown on this page.
     */
    @Override
    public void showTags(List<String> tags) {
    }
}
