/*
 * Shows one group's detail page: a header with cover, name, member count, join button and leader
 * card, a list of pinned posts, and a tab pager whose pages follow the flow list the presenter
 * returns. Launch extras carry the group id and can ask for a transition from a source view. In
 * that case views are bound and data loaded only after the enter transition ends; otherwise this
 * happens at once. The presenter answers through callbacks such as onGroupDetailsLoaded, which
 * fills the header immediately and builds tabs, pinned posts and the unread badge 900 ms later.
 * Join state, upload progress, pull-to-refresh and the first-visit guide live in fields shared by
 * click handlers, EventBus events and publish listeners, and most user actions also send analytics
 * events.
 */
package com.solrino.group.groupdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.CurrentFragmentProvider;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.analytics.PageAnalytics;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.VideoModule;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataParadise;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.event.DataRefreshEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.media.ImageSelectorHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;
import com.solrino.base.publish.VideoPublishListener;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabPageTransformer;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.DialogHelper;
import com.solrino.dynamic.TrackingProvider;
import com.solrino.group.GroupConfig;
import com.solrino.group.R;
import com.solrino.group.adapter.DynamicTopAdapter;
import com.solrino.group.adapter.GroupPagerAdapter;
import com.solrino.group.analytics.GroupAnalyticsUtil;
import com.solrino.group.anim.EasyTransition;
import com.solrino.kilanovel.communitygroup.anim.EasyTransitionOptions;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.group.anim.TransitionHelper;
import com.solrino.group.event.GuideDismissEvent;
import com.solrino.group.event.HideGuideEvent;
import com.solrino.group.event.JoinStateEvent;
import com.solrino.group.groupdetail.dynamic.GroupDynamicFragment;
import com.solrino.group.groupdetail.dynamic.GroupSelectedFragment;
import com.solrino.group.groupdetail.dynamic.feed.FeedActionHelper;
import com.solrino.group.groupdetail.dynamic.feed.FeedChangeListener;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.group.groupdetail.introduce.IntroduceFragment;
import com.solrino.group.groupdetail.join.GroupJoinDialogFragment;
import com.solrino.group.groupdetail.member.GroupMemberActivity;
import com.solrino.group.groupdetail.starlevel.GroupStarLevelFragment;
import com.solrino.group.helper.ImagePicker;
import com.solrino.group.labelDetail.LabelDetailFlowFragment;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.group.publish.GroupPublishLauncher;
import com.solrino.group.request.DynamicActionCallback;
import com.solrino.group.request.DynamicActionView;
import com.solrino.kilanovel.communitygroup.group.GroupGuideAnimView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.group.view.LottieButton;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;

import swipetoloadlayout.OnRefreshListener;

/**
 * Serves as the MVP view for GroupDetailsPresenter and also as host, listener and tracking
 * provider for its child fragments, dialogs and pinned-post adapter. Many interface callbacks
 * therefore land here, and they all update the same groupDetails, isJoined and pager fields.
 */
public class GroupDetailsActivity extends BaseMVPActivity<GroupDetailsPresenter> implements ViewPager.OnPageChangeListener, CurrentFragmentProvider, PageAnalytics, KilaTabLayout.OnTabSelectedListener, TrackingProvider, DynamicTopAdapter.OnTopItemListener, DynamicActionView, GroupDetailsUI, FeedChangeListener, GroupDetailHost, GroupJoinDialogFragment.JoinListener, OnRefreshListener {
    public static final String ANALYTICS_SOURCE = "Android_GroupDetailsActivity";
    /**
     * Request code for the camera intent started from the image picker callback; onActivityResult
     * routes it back to imageSelector.handleCameraResult together with any returned bitmap.
     */
    private static final int REQUEST_TAKE_PHOTO = 40;
    /**
     * Extra key for the optional Bundle passed through launchWithArgs. The report helpers copy its
     * biz_type and dynamic entries into the relation map, and the introduce fragment receives the
     * whole bundle as source page args.
     */
    private static final String KEY_SOURCE_ARGS = "key_source_args";
    /**
     * 群管理相关的请求码
     */
    public static final int REQUEST_GROUP_MANAGER = 10;
    /**
     * 创建活动的请求码
     */
    public static final int REQUEST_CREATE_PARTY = 20;
    /**
     * 日志输出标识
     */
    public static final String LOG_TAG = "GroupDetailsActivity";
    public static final String GROUP_STREAM_REFRESH = "groupStreamRefresh";
    //群组信息相关的布局
    private ImageView backgroundImage;
    private View colorBackground;
    private View gradientBackground;
    private ImageView backButton;
    private ImageView settingButton;
    private ImageView shareButton;
    private RCFrameLayout rootLayout;
    private UxinSimpleCoordinatorLayout groupDetailLayout;

    private ImageView groupCoverImage;
    private TextView groupNameText;
    private LottieButton joinButton;
    private TextView joinText;
    private Group aidouGroup;
    private GroupUserInfoView beanUserView;
    private TextView introduceText;
    private LinearLayout headCornerContainer;
    private Group headWhiteGroup;
    private DynamicTopAdapter dynamicTopAdapter;

    private KilaTabLayout tabLayout;
    private ViewPager viewPager;

    private UploadProgressBar uploadProgressBar;
    private RelativeLayout chatLayout;
    private TextView chatNumText;
    private RCImageView titleIcon;
    private TextView titleGroupText;
    private ConstraintLayout headLayout;
    private RelativeLayout tabRootLayout;

    //dataGroupDetails 群聊信息
    private DataGroupDetails groupDetails;
    /**
     * Cached from the loaded group and read when the dynamic, selected and pinned-post components
     * are first created, so instances that already exist keep the value they were built with.
     */
    private boolean isGroupLeader;

    private GroupPagerAdapter pagerAdapter;
    /**
     * Parallel lists filled by buildFragments: entry i of tabTitles names the page at entry i of
     * fragments, and both lists are handed to GroupPagerAdapter and the tab transformer.
     */
    private ArrayList<BaseFragment> fragments;
    private List<String> tabTitles;

    //数据相关
    private IntroduceFragment introduceFragment;
    private GroupDynamicFragment dynamicFragment;
    private GroupSelectedFragment selectedFragment;
    private FeedActionHelper feedActionHelper;

    private ImageView publishButton;
    private ImageView chatButton;

    private FrameLayout guideContainer;
    private LinearLayout floatBgLayout;
    private RelativeLayout floatLayout;
    private RelativeLayout detailRootLayout;
    private View emptyView;
    private ImageView coverImage;

    private View hoverRootView;

    private ImagePicker imageSelector;

    //群组和群成员相关的逻辑
    private boolean isJoined;
    //统计相关参数
    private String groupName;
    private long createdTime;
    /**
     * Guards showCreateSuccessContent so the creation-success dialog appears at most once per
     * activity instance, even though the content extra stays on the intent.
     */
    private boolean hasShownCreateContent;
    /**
     * Read from the launch extra, defaulting to 0 when absent, and replaced only by non-zero
     * values through updateGroupId; every presenter request and analytics map uses it.
     */
    private int groupId;
    /**
     * Index of the last page reported by onPageSelected; getCurrentFragment and onPublishSuccess
     * depend on it, and it stays 0 until the first page change.
     */
    private int currentPage = 0;

    /**
     * Set only by a pull-to-refresh in onRefresh. This lets stopRefreshing end the refresh
     * animation for that gesture and ignore calls caused by other reloads.
     */
    private boolean needRefresh;
    /**
     * Becomes true the first time startEnterAnimation actually runs the transition. The cover
     * transition therefore plays once, even though both onGroupDetailsLoaded and showEmpty call
     * it.
     */
    private boolean isEnterAnimDone = false;
    private DebouncedClickListener clickListener;

    /**
     * Created only in playEnterAnimation. It stays null when the page opens without a transition,
     * and startEnterAnimation then does nothing.
     */
    private TransitionHelper transitionHelper;
    private GroupGuideAnimView guideAnimView;

    /**
     * Passing a view asks for the cover transition, but launchWithOptions plays it only when the
     * context is an Activity and otherwise starts the page normally.
     */
    public static void launchFromView(Context context, int groupId, View view) {
        launchWithOptions(context, groupId, view, null);
    }

    /**
     * Builds the intent shared by every entry point. The source page id is added only when the
     * caller implements PageIdProvider. The isShowAnim flag is set only on the transition path,
     * and onCreateExecute reads it to choose between playEnterAnimation and showGroupContent.
     */
    private static void launchWithOptions(Context context, int groupId, View sourceView, Bundle requestBundle) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("groupId", groupId);
        if (context instanceof PageIdProvider) {
            String pageId = ((PageIdProvider) context).getUxaPageId();
            intent.putExtra("key_source_page", pageId);
        }
        if (requestBundle != null) {
            intent.putExtra(KEY_SOURCE_ARGS, requestBundle);
        }
        if (sourceView != null && context instanceof Activity) {
            intent.putExtra("isShowAnim", true);
            EasyTransitionOptions transitionOptions = EasyTransitionOptions.makeOptions((Activity) context, sourceView);
            EasyTransition.startActivity(intent, transitionOptions);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launchWithArgs(Context context, int groupId, Bundle bundle) {
        launchWithOptions(context, groupId, null, bundle);
    }

    public static void launch(Context context, int groupId) {
        launchWithOptions(context, groupId, null, null);
    }

    @Override
    protected GroupDetailsPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.group_activity_group_details);

        // Only the transition cover and the detail root are looked up here; every other view is
        // bound later by bindViews, on either the animated or the direct path.
        coverImage = (ImageView) findViewById(R.id.iv_group_cover);
        detailRootLayout = (RelativeLayout) findViewById(R.id.rl_group_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // With the transition, view binding, listeners and the data load wait for the enter
            // animation to end; without it they run right away. If the intent were null, neither
            // branch runs and the page stays unbound.
            boolean isShowAnim = intent.getBooleanExtra("isShowAnim", false);
            groupId = intent.getIntExtra("groupId", 0);
            if (isShowAnim) {
                playEnterAnimation();
            } else {
                showGroupContent();
            }
        }
        StatisticsUtils.onEvent(this, "group_open");
    }

    /**
     * Direct path: hides the transition cover and reveals the detail root. It binds views before
     * listeners because bindListeners dereferences the fields that bindViews fills.
     */
    private void showGroupContent() {
        coverImage.setVisibility(View.GONE);
        detailRootLayout.setVisibility(View.VISIBLE);
        bindViews();
        bindListeners();
        loadGroupData();
    }

    private void playEnterAnimation() {
        // Prefers a static bitmap handed over by GroupAnimHelper and clears it after use so a
        // later launch does not pick it up again; otherwise falls back to a GIF path. A GIF that
        // fails to open is only logged, and the cover stays empty.
        Bitmap coverBitmap = GroupAnimHelper.getInstance().getCoverBitmap();
        String coverGifPath = GroupAnimHelper.getInstance().getCoverGifPath();
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
            GroupAnimHelper.getInstance().setCoverBitmap(null);
        } else if (!TextUtils.isEmpty(coverGifPath)) {
            try {
                GifDrawable drawable = new GifDrawable(coverGifPath);
                drawable.setLoopCount(65530);
                coverImage.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after the transition started by startEnterAnimation completes. It hides the cover
        // and shows the join-button gesture guide only on the first visit, only when the user has
        // not joined, and only when no creation-success content extra is present. After the guide
        // is shown, the preference flag is stored as false, so the guide does not appear on later
        // visits.
        transitionHelper = new TransitionHelper();
        transitionHelper.setOnTransitionEndListener(new TransitionHelper.OnTransitionEndListener() {
            @Override
            public void onTransitionEnd() {
                coverImage.setVisibility(View.GONE);
                boolean isFirstGuide = (boolean) SpUtils.get(GroupDetailsActivity.this, "is_first_in_group_detail", true);
                if (!isFirstGuide) {
                    guideAnimView.setVisibility(View.GONE);
                    return;
                }
                String content = getIntent().getStringExtra("content");
                if (isJoined || !TextUtils.isEmpty(content)) {
                    return;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(guideAnimView, "alpha", 0, 1);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
                // Centres the guide on the join button in window coordinates. For example, a
                // button at (600, 300) measuring 120 by 48 gives a centre of (660, 324).
                int[] location = new int[2];
                joinButton.getLocationInWindow(location);
                int joinBtnWidth = joinButton.getWidth();
                int joinBtnHeight = joinButton.getHeight();
                int centerRawX = location[0] + joinBtnWidth / 2;
                int centerRawY = location[1] + joinBtnHeight / 2;
                guideAnimView.setGestureLayout(centerRawX, centerRawY, GroupDetailsActivity.this);
                guideAnimView.setVisibility(View.VISIBLE);
                guideAnimView.startAnimation();
                SpUtils.put(GroupDetailsActivity.this, "is_first_in_group_detail", false);
            }
        });

        // The 500 ms enter animation must finish before views are bound. loadGroupData then leads
        // to onGroupDetailsLoaded, which calls startEnterAnimation to run the cover transition set
        // up above.
        EasyTransition.enter(this, 500, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailRootLayout.setVisibility(View.VISIBLE);
                bindViews();
                loadGroupData();
                bindListeners();
            }
        });
    }

    /**
     * Looks up all header, tab, floating and upload views. The picker is created once, but its
     * callback is set again on each call. Captured photos go out through the camera request, and
     * picked images go straight to the video module's publish flow.
     */
    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        colorBackground = findViewById(R.id.bg_color);
        gradientBackground = findViewById(R.id.bg_gradient);
        backButton = (ImageView) findViewById(R.id.iv_back);
        settingButton = (ImageView) findViewById(R.id.iv_setting);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        rootLayout = (RCFrameLayout) findViewById(R.id.root);
        groupDetailLayout = (UxinSimpleCoordinatorLayout) findViewById(R.id.groupDetailLayout);
        bindHeaderViews();
        tabLayout = (KilaTabLayout) findViewById(R.id.tabLayout);
        // Tab mode, gravity and switch animation are set here, before setupTabs connects the tab
        // layout to the pager.
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        uploadProgressBar = (UploadProgressBar) findViewById(R.id.upload_progress);

        chatLayout = (RelativeLayout) findViewById(R.id.fl_chat);
        chatNumText = (TextView) findViewById(R.id.tv_chat_num);

        titleIcon = (RCImageView) findViewById(R.id.iv_title_icon);
        titleGroupText = (TextView) findViewById(R.id.tv_title_group);
        headLayout = (ConstraintLayout) findViewById(R.id.headLayout);

        floatLayout = (RelativeLayout) findViewById(R.id.ll_float);
        tabRootLayout = (RelativeLayout) findViewById(R.id.rl_tab_root);

        emptyView = findViewById(R.id.empty_view);

        publishButton = (ImageView) findViewById(R.id.iv_group_publish);
        chatButton = (ImageView) findViewById(R.id.iv_group_chat);
        guideContainer = (FrameLayout) findViewById(R.id.fl_guide_container);
        floatBgLayout = (LinearLayout) findViewById(R.id.fl_float_bg);
        hoverRootView = findViewById(R.id.rl_hover_root);
        guideAnimView = (GroupGuideAnimView) findViewById(R.id.group_guide_anim_view);
        if (imageSelector == null) {
            imageSelector = new ImagePicker();
        }
        imageSelector.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImageCaptured(Uri imgUri) {
                ImageSelectorHelper.takePhoto(GroupDetailsActivity.this, imgUri, REQUEST_TAKE_PHOTO);
            }

            @Override
            public void onImagesSelected(ArrayList<Image> imageList) {
                ServiceHub.getInstance().getVideoModule().publishImages(GroupDetailsActivity.this, imageList);
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void bindHeaderViews() {
        groupCoverImage = (ImageView) findViewById(R.id.iv_group);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        joinButton = (LottieButton) findViewById(R.id.join_btn);
        joinText = (TextView) findViewById(R.id.tv_group_join_text);

        aidouGroup = (Group) findViewById(R.id.group_aidou);
        beanUserView = (GroupUserInfoView) findViewById(R.id.view_bean_user);
        introduceText = (TextView) findViewById(R.id.tv_group_introduce);
        headCornerContainer = (LinearLayout) findViewById(R.id.head_corner_container);
        headWhiteGroup = (Group) findViewById(R.id.head_white_group);
    }

    /**
     * All buttons share one debounced listener, so rapid repeated taps do not fire an action such
     * as a join request twice.
     */
    private void bindListeners() {
        createClickListener();
        backButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(this);
        publishButton.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        floatBgLayout.setOnClickListener(clickListener);
        joinText.setOnClickListener(clickListener);
        groupDetailLayout.setScrollChangeListen(new UxinSimpleCoordinatorLayout.ScrollChangeListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Reads the layout's own scroll offset instead of the callback arguments. Corners
                // become rounded with radius 18 once the scroll passes the header height and
                // flatten again when it comes back. isTopRounded keeps the radius from being set
                // on every scroll event.
                int scrollY = groupDetailLayout.getScrollY();
                int titleBarHeight = headLayout.getHeight();
                if (scrollY >= titleBarHeight && !isTopRounded) {
                    rootLayout.setTopLeftRadius(18);
                    rootLayout.setTopRightRadius(18);
                    isTopRounded = true;
                } else if (scrollY <= titleBarHeight && isTopRounded) {
                    rootLayout.setTopLeftRadius(0);
                    rootLayout.setTopRightRadius(0);
                    isTopRounded = false;
                }
                // Worked example with a 200 px header: scrollY 100 gives a colour alpha of 0.5 and
                // a gradient alpha of 0.5. scrollY 300 caps the colour alpha at 0.8 and clamps the
                // gradient alpha to 0.
                float colorAlpha = scrollY * 1.0f / titleBarHeight;
                colorAlpha = colorAlpha > 0.8f ? 0.8f : colorAlpha;
                colorBackground.setAlpha(colorAlpha);
                float max = 1 - scrollY * 1.0f / titleBarHeight < 0 ? 0 : 1 - scrollY * 1.0f / titleBarHeight;
                gradientBackground.setAlpha(max);
                // The title icon and title text fade in over the height of the group name. With a
                // 50 px name, scrollY 25 gives alpha 0.5, and any value from 50 upward gives 1.
                float iconAlpha = scrollY * 1.0f / groupNameText.getHeight();
                iconAlpha = iconAlpha > 1 ? 1 : iconAlpha;
                titleIcon.setAlpha(iconAlpha);
                titleGroupText.setAlpha(iconAlpha);
            }
        });
        // Pull-to-refresh on the coordinator layout arrives at this activity's onRefresh.
        groupDetailLayout.setOnRefreshListener(this);
        guideAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideAnimView.fadeOutGuide();
            }
        });
    }

    /**
     * Records the current corner state of rootLayout, so the scroll listener changes the radius
     * only when the state flips.
     */
    boolean isTopRounded;

    /**
     * One listener dispatches every button by view id; most branches need loaded groupDetails and
     * return quietly when it is missing.
     */
    private void createClickListener() {
        clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int id = v.getId();
                // The back button reports its event before finishing; system back reports the same
                // event in onBackPressed.
                if (id == R.id.iv_back) {
                    reportEvent("default", "group_page_back", "1");
                    finish();
                } else if (id == R.id.iv_setting) {
                    // Settings opens the manager screen only once details exist. Its result comes
                    // back as REQUEST_GROUP_MANAGER and can trigger a details refresh.
                    if (groupDetails != null) {
                        Intent intent = new Intent(GroupDetailsActivity.this, GroupManagerActivity.class);
                        intent.putExtra("data_group_info", groupDetails.getTagResp());
                        startActivityForResult(intent, REQUEST_GROUP_MANAGER);
                    }
                } else if (id == R.id.iv_share) {
                    // The config flag chooses between two kinds of share. Sharing with member
                    // count, name and cover needs loaded group data; sharing by id alone also
                    // works before details arrive.
                    if (GroupConfig.SHARE_WITH_GROUP_INFO) {
                        if (groupDetails == null) {
                            return;
                        }
                        DataGroup dataGroup = groupDetails.getTagResp();
                        if (dataGroup == null) {
                            return;
                        }
                        getPresenter().shareGroupWithInfo(dataGroup.getRefCount(), dataGroup.getName(),
                                dataGroup.getCoverPicUrl(), groupId);
                        StatisticsUtils.onEvent(GroupDetailsActivity.this, "group_share");
                        reportEvent("share", "group_page_share", "1");
                    } else {
                        getPresenter().shareGroup(groupId);
                        StatisticsUtils.onEvent(GroupDetailsActivity.this, "group_share");
                        reportEvent("share", "group_page_share", "1");
                    }
                } else if (id == R.id.join_btn) {
                    joinOrExitGroup();
                } else if (id == R.id.iv_group_publish) {
                    // A joined user goes straight to the picker. Anyone else gets the join dialog
                    // with this activity as JoinListener, so onJoined opens the picker after
                    // joining. The publish tag is set in both cases, and syncUploadProgress and
                    // onDestroy compare its id with groupId.
                    if (groupDetails != null) {
                        DataGroup group = groupDetails.getTagResp();
                        if (group != null) {
                            if (group.isJoinGroup()) {
                                imageSelector.show(GroupDetailsActivity.this);
                            } else {
                                GroupJoinDialogFragment joinDialogFragment = GroupJoinDialogFragment.newInstance(group);
                                joinDialogFragment.setJoinListener(GroupDetailsActivity.this);
                                GroupPublishLauncher.showJoinDialog(GroupDetailsActivity.this, joinDialogFragment, group);
                            }
                            PublishTagManager.getInstance().setPublishTag(toDataTag(group), GroupDetailsActivity.this.getClass().getName());
                            StatisticsUtils.onEvent(GroupDetailsActivity.this, "group_post");
                        }
                    }
                    // The post-tap event is reported even when details have not loaded.
                    getPresenter().uploadEvent("default", "group_page_post", "1", getCurrentPageId());
                } else if (id == R.id.fl_chat) {
                    if (groupDetails == null || groupDetails.getTagResp() == null) {
                        return;
                    }
                    // The user counts as the idol when the idol account id equals the signed-in
                    // uid. Fans-group members and the idol open the chat room, and the unread
                    // badge is hidden. Everyone else is sent to the idol's live room through the
                    // honor uid, when one exists.
                    DataGroup dataGroup = groupDetails.getTagResp();
                    DataLogin idolLogin = dataGroup.getIdolUserResp();
                    boolean isIdol = false;
                    if (idolLogin != null) {
                        isIdol = idolLogin.getId() == ServiceHub.getInstance().getAccountService().getUid();
                    }
                    if (dataGroup.isAnchorFansGroupMember() || isIdol) {
                        ServiceHub.getInstance().getImModule().openChatRoom(GroupDetailsActivity.this, dataGroup.getAnchorChatRoomId(), getPageName());
                        chatNumText.setVisibility(View.GONE);
                        getPresenter().uploadEventWithExtra("default", "click_fansroom_group", "1", getCurrentPageId(), "is_going_to_chat", "yes");
                    } else {
                        DataLogin user = dataGroup.getIdolUserResp();
                        if (user != null && user.getUserHonorResp() != null) {
                            long uid = user.getUserHonorResp().getUid();
                            ServiceHub.getInstance().getLiveModuleService().enterRoom(GroupDetailsActivity.this, uid, 6, true);
                        }
                        getPresenter().uploadEventWithExtra("default", "click_fansroom_group", "1", getCurrentPageId(), "is_going_to_chat", "no");
                    }
                } else if (id == R.id.tv_group_join_text) {
                    // Tapping the member-count text opens the member list and passes along the
                    // displayed text, trimmed.
                    GroupMemberActivity.start(GroupDetailsActivity.this, groupId, joinText.getText().toString().trim());
                }
            }
        };
    }

    /**
     * Starts the asynchronous details request, then creates the feed action helper. buildFragments
     * later hands that helper to the dynamic and selected pages; it exists by then because tabs
     * are built only after the details response.
     */
    private void loadGroupData() {
        getPresenter().getGroupDetails(groupId);
        feedActionHelper = new FeedActionHelper(this, getPageName());
    }

    /**
     * Factory used by createPresenter; a subclass can override it to supply a different presenter.
     */
    protected GroupDetailsPresenter newPresenter() {
        return new GroupDetailsPresenter();
    }

    /**
     * A null result switches to the empty view. Otherwise the header is filled at once, while the
     * unread badge, tabs, pinned posts and creation dialog wait 900 ms and are skipped if the
     * activity is destroyed in the meantime. The cover transition starts here, and a first visit
     * also queries contributors, whose answer arrives in showContributors.
     */
    @Override
    public void onGroupDetailsLoaded(DataGroupDetails dataGroup) {
        if (dataGroup == null) {
            showEmpty();
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        groupDetails = dataGroup;
        if (dataGroup.getTagResp() != null) {
            DataGroup tagResp = dataGroup.getTagResp();
            if (tagResp != null) {
                isGroupLeader = tagResp.isGroupLeader();
            }
        }
        refreshGroupInfo();
        emptyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestoryed()) {
                    return;
                }
                refreshUnreadInfo();
                setupTabs();
                refreshDynamicTops();
                showCreateSuccessContent();
            }
        }, 900);
        startEnterAnimation();
        handleFirstEnter(dataGroup);
        bindLeaderInfo();
    }

    /**
     * Refresh path used after edits and feed changes. It replaces the data and redraws the header
     * and pinned posts, but leaves the tabs and fragments as they were built.
     */
    @Override
    public void onGroupDetailsUpdated(DataGroupDetails dataGroup) {
        groupDetails = dataGroup;
        refreshGroupInfo();
        refreshDynamicTops();
    }

    /**
     * Shows the leader card only when getIdolLogin returns an account. Missing honor data falls
     * back to style 0 and an empty name. Avatar taps open the idol's home; identity taps route to
     * home, detail, live room or the help link.
     */
    private void bindLeaderInfo() {
        DataLogin idolInfo = getIdolLogin();
        if (idolInfo != null) {
            aidouGroup.setVisibility(View.VISIBLE);
            int styleId = 0;
            String styleName = "";
            UserHonorResp userHonorResp = idolInfo.getUserHonorResp();
            if (userHonorResp != null) {
                styleId = userHonorResp.getStyleId();
                styleName = userHonorResp.getItemName();
            }
            beanUserView.setData(idolInfo, styleId, styleName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHub.getInstance().getFrameworkService().openUserHome(GroupDetailsActivity.this, idolInfo.getUid());
                }
            }, new UserIdentificationInfoLayout.OnIdentityClickListener() {
                @Override
                public void onUserClick(long uid) {
                    ServiceHub.getInstance().getFrameworkService().openUserHome(GroupDetailsActivity.this, uid);
                }

                @Override
                public void onUserInfoClick(Context context, DataLogin dataLogin) {
                    ServiceHub.getInstance().getFrameworkService().openUserDetail(GroupDetailsActivity.this, dataLogin);
                }

                @Override
                public void onRoomClick(long roomId) {
                    ServiceHub.getInstance().getFrameworkService().enterLiveRoom(GroupDetailsActivity.this, roomId, false);
                }

                @Override
                public void onIdentityHelpClick() {
                    SchemeJumpUtil.openUrl(GroupDetailsActivity.this, DeepLinkBuilder.getIdentityUrl());
                }
            });
        } else {
            aidouGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the idol account only for group type 1. It returns null when details, group data or
     * that type is missing, which also hides the chat entry in refreshUnreadInfo.
     */
    private DataLogin getIdolLogin() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                if (dataGroup.getGroupType() == 1) {
                    return dataGroup.getIdolUserResp();
                }
            }
        }
        return null;
    }

    /**
     * Contributors are queried here only when the response marks a first visit; onJoinSuccess also
     * queries them.
     */
    private void handleFirstEnter(DataGroupDetails dataGroup) {
        if (dataGroup.isFirstTimeEnter()) {
            getPresenter().queryContributors(groupId);
        }
    }

    /**
     * Does nothing for a null or empty list. An existing sheet with the same tag is removed in the
     * same transaction, so only one is attached. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    @Override
    public void showContributors(List<DataLogin> list) {
        if (list != null && list.size() > 0) {
            GroupBatchAttentionFragment fragment = GroupBatchAttentionFragment.newInstance(groupId);
            fragment.setDataList(list);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("groupBatchAttentionFragment");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.add(fragment, "groupBatchAttentionFragment");
            transaction.commitAllowingStateLoss();
            reportEventWithUser("default", "show_contributor", "3", ServiceHub.getInstance().getAccountService().getUid());
        }
    }

    /**
     * Redraws every header field from groupDetails and also syncs isJoined and the join button.
     * Color.parseColor throws IllegalArgumentException when the theme colour description is not a
     * colour string it can parse.
     */
    private void refreshGroupInfo() {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = this.groupDetails.getTagResp();
        if (dataGroup == null) {
            return;
        }
        UGCClassificationResp colorResp = dataGroup.getThemeColor();
        if (colorResp != null) {
            colorBackground.setBackgroundColor(Color.parseColor(colorResp.getClassificationDesc()));
        }
        ImageLoader.getInstance().displayImage(backgroundImage, dataGroup.getBackGroundPic());
        groupName = dataGroup.getName();
        groupNameText.setText(dataGroup.getName());
        titleGroupText.setText(dataGroup.getName());
        String friendTitle = dataGroup.getFriendTitle();
        String memberNum = NumberFormatUtils.formatCount(dataGroup.getMemberNum(), true);
        String memberName = "";
        // An empty friend title falls back to the generic member word. The formatted count from
        // NumberFormatUtils and that word fill the two placeholders of group_member_count_text.
        if (TextUtils.isEmpty(friendTitle)) {
            memberName = getString(R.string.group_member);
        } else {
            memberName = friendTitle;
        }

        joinText.setText(String.format(getString(R.string.group_member_count_text), memberNum, memberName));
        // Only group leaders see the settings entry.
        if (dataGroup.isGroupLeader()) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.GONE);
        }
        hoverRootView.setVisibility(View.VISIBLE);
        isJoined = dataGroup.isJoinGroup();
        joinButton.setJoined(isJoined);
        introduceText.setText(dataGroup.getGroupDesc());
        // The header cover loads at 51 by 68 dp and the toolbar icon at 22 by 30 dp; both use the
        // same default picture.
        ImageLoader.getInstance().displayImageWithSize(groupCoverImage, dataGroup.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dip2px(this, 51), DensityUtils.dip2px(this, 68));
        ImageLoader.getInstance().displayImageWithSize(titleIcon, dataGroup.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dip2px(this, 22), DensityUtils.dip2px(this, 30));
        gradientBackground.setVisibility(View.VISIBLE);
    }

    /**
     * The content extra is present when the page opens right after a group was created. The flag
     * is set even without content, so this check runs only once.
     */
    private void showCreateSuccessContent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String content = intent.getStringExtra("content");
        if (!hasShownCreateContent) {
            if (!TextUtils.isEmpty(content)) {
                guideContainer.setVisibility(View.VISIBLE);
                showCreateSuccessDialog(content);
            }
            hasShownCreateContent = true;
        }
    }

    /**
     * On confirm, the guide fragment is shown unless the per-user preference, keyed with the
     * current uid, says it was already shown. A destroyed activity skips this step.
     */
    private void showCreateSuccessDialog(String content) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View child = inflater.inflate(R.layout.group_layout_create_group_success_content, null);
        TextView messageText = (TextView) child.findViewById(R.id.tv_msg);
        messageText.setText(content);
        showDialog(this, 15, getResources().getString(R.string.tv_create_group_success_confirm),
                0, child, getResources().getString(R.string.group_tv_create_group_success), true, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (isDestoryed()) {
                            return;
                        }
                        boolean isShowGuide = (boolean) SpUtils.get(GroupDetailsActivity.this, "is_show_group_guide" + ServiceHub.getInstance().getAccountService().getUid(), false);
                        if (!isShowGuide) {
                            showGuide();
                        }
                    }
                });
    }

    /**
     * Parameters pass through as they stand: text becomes the confirm button label and confirmText
     * becomes the title. marginBottom true applies the group_dialog_bottom_margin dimension, and
     * false applies 0. Nothing is shown once the activity is destroyed.
     */
    public void showDialog(Context context, float leading, String text, int messageGravity, View child, String confirmText, boolean marginBottom,
                           CommonDialog.OnConfirmClickListener confirmListener) {
        if (isDestoryed() || context == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        dialog.setSingleButtonMode().setContentLineSpacing(leading).setConfirmText(text).setMessageGravity(messageGravity)
                .setCustomView(child).setTitleText(confirmText).setShowBottomMargin(marginBottom ? getResources().getDimensionPixelSize(R.dimen.group_dialog_bottom_margin) : 0)
                .setOnConfirmClickListener(confirmListener);
        dialog.show();
    }

    /**
     * Replaces any fragment already in the guide container. It needs groupDetails to be set; its
     * only caller is the creation dialog, which appears after details load. Without group data the
     * arguments stay null; otherwise they carry whether the user applied to lead. The publish and
     * chat buttons are passed as anchors.
     */
    private void showGuide() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentById(R.id.fl_guide_container);
        if (prev != null) {
            transaction.remove(prev);
        }
        GroupGuideFragment fragment = new GroupGuideFragment();
        DataGroup dataGroup = groupDetails.getTagResp();
        Bundle bundle = null;
        if (dataGroup != null) {
            bundle = new Bundle();
            bundle.putBoolean("KEY_LEADER_GUIDE_SHOW", dataGroup.isApplyLeader());
        }
        fragment.setArguments(bundle);
        fragment.setAnchors(publishButton, chatButton);
        transaction.add(R.id.fl_guide_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * With pinned posts, the white header block is shown, the corner container gets the rounded
     * background, and the tab bar gets a flat translucent colour. Without pinned posts, the tab
     * bar itself takes the rounded background and the white block is hidden.
     */
    private void refreshDynamicTops() {
        if (groupDetails != null) {
            List<DataDynamicFeedFlow.DynamicTop> dynamicTops = groupDetails.getDynamicTops();
            if (dynamicTops != null && dynamicTops.size() > 0) {
                headWhiteGroup.setVisibility(View.VISIBLE);
                headCornerContainer.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
                tabRootLayout.setBackgroundColor(getResources().getColor(R.color.color_E6FFFFFF));
                addDynamicTopList(dynamicTops);
            } else {
                tabRootLayout.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
                headWhiteGroup.setVisibility(View.GONE);
            }
        } else {
            tabRootLayout.setBackgroundResource(R.drawable.group_rect_ct9_e6ffffff);
            headWhiteGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The list view and adapter are created on the first call and appended to the corner
     * container; later calls only replace the data. The adapter therefore keeps the leader flag
     * known when it was created.
     */
    private void addDynamicTopList(List<DataDynamicFeedFlow.DynamicTop> list) {
        if (dynamicTopAdapter == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            dynamicTopAdapter = new DynamicTopAdapter(isGroupLeader);
            dynamicTopAdapter.setOnTopItemListener(this);
            recyclerView.setAdapter(dynamicTopAdapter);
            recyclerView.setFocusable(false);
            headCornerContainer.addView(recyclerView);
        }
        dynamicTopAdapter.setData(list);
    }

    /**
     * Shows the chat entry only when the group has an idol and always reveals the publish button
     * and floating background. A zero unread count hides the badge; for example, 5 unread shows it
     * with the text from GroupColorHelper.
     */
    private void refreshUnreadInfo() {
        if (groupDetails == null) {
            Logger.debug(LOG_TAG, "updateGroupInfoLayout failed dataGroup is null");
            return;
        }
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp == null) {
            Logger.debug(LOG_TAG, "updateGroupInfoLayout failed tagResp is null");
            return;
        }
        if (aidouGroup != null && getIdolLogin() != null) {
            chatLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.GONE);
        }
        publishButton.setVisibility(View.VISIBLE);
        floatBgLayout.setVisibility(View.VISIBLE);
        long chatCount = tagResp.getUnReadMessageCount();
        chatNumText.setVisibility(chatCount == 0 ? View.GONE : View.VISIBLE);
        chatNumText.setText(GroupColorHelper.formatUnreadCount(chatCount));
    }

    /**
     * Runs from the delayed block after loading. A null or empty flow list hides the whole tab
     * bar. Otherwise it builds the fragments, gives every tab a custom scaling view, keeps all
     * pages alive with an offscreen limit equal to the flow count, selects the initial page and
     * picks up any running upload for this group.
     */
    private void setupTabs() {
        if (tabRootLayout == null || viewPager == null) {
            return;
        }
        if (groupDetails == null) {
            tabRootLayout.setVisibility(View.GONE);
            return;
        }
        List<DataInfoFlow> flowList = groupDetails.getIntroduceRespList();
        if (flowList == null || flowList.size() == 0) {
            tabRootLayout.setVisibility(View.GONE);
        } else {
            tabRootLayout.setVisibility(View.VISIBLE);
            buildFragments(flowList);
            pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), fragments,
                    tabTitles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(flowList.size());
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    return;
                }
                tab.setCustomView(R.layout.group_tab_scale_text);
            }
            tabLayout.refreshTabs();
            TabPageTransformer transformer = new TabPageTransformer(tabLayout, viewPager, fragments);
            transformer.setScaleRatio(0.4f);
            // Tabs scale with a 0.4 ratio as pages slide; the transformer works from the same
            // fragments list as the adapter.
            viewPager.setPageTransformer(false, transformer);
            //设置首页进入的tabItem
            viewPager.setCurrentItem(getInitialPageIndex());
            tabLayout.addOnTabSelectedListener(this);
            // Reattaches the progress bar to an upload that is already running for this group,
            // once the pager exists.
            syncUploadProgress();
        }
    }

    /**
     * Prefers the server name, then the default name. It returns an empty title for a null flow or
     * when both names are empty.
     */
    private String getFlowTitle(DataInfoFlow flow) {
        if (flow != null) {
            if (!TextUtils.isEmpty(flow.getName())) {
                return flow.getName();
            } else if (!TextUtils.isEmpty(flow.getDefaultName())) {
                return flow.getDefaultName();
            }
        }
        return "";
    }

    /**
     * Acts only when the pending publish tag belongs to this group. Video uploads take precedence:
     * an in-flight video passes media type 7 with the video progress. Otherwise a pending image
     * task passes its own media type and progress, which updateUploadState maps to a bar style.
     */
    private void syncUploadProgress() {
        DataTag tag = PublishTagManager.getInstance().getPublishTag();
        if (tag == null) {
            return;
        }
        long tagId = tag.getId();
        if (tagId != groupId) {
            return;
        }
        VideoModule videoModule = ServiceHub.getInstance().getVideoModule();
        if (videoModule.getUploadingCount() > 0) {
            int videoProgress = videoModule.getUploadProgress();
            updateUploadState(7, videoProgress);
            Logger.debug(LOG_TAG, "update upload video progress = " + videoProgress);
        } else if (PublishTaskManager.getInstance().getTaskCount() > 0) {
            int imageProgress = (int) PublishTaskManager.getInstance().getProgress();
            int imageType = PublishTaskManager.getInstance().getMediaType();
            updateUploadState(imageType, imageProgress);
            Logger.debug(LOG_TAG, "update upload media = " + imageType + " progress = " + imageProgress);
        }
    }

    /**
     * Clears and refills the shared lists in flow order. Introduce, dynamic and selected pages are
     * created once and reused on later builds, while a type 60 flow gets a new fragment keyed by
     * the flow's oid each time. Child refresh is off for list pages; pull-to-refresh is handled
     * here and reaches them through refreshCurrentFragment.
     */
    private void buildFragments(List<DataInfoFlow> flowList) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        fragments.clear();
        tabTitles.clear();
        for (int i = 0; i < flowList.size(); i++) {
            DataInfoFlow dataInfoFlow = flowList.get(i);
            if (dataInfoFlow == null) {
                return;
            }
            switch (dataInfoFlow.getType()) {
                case DataInfoFlow.FLOW_INTRODUCE:
                    if (introduceFragment == null) {
                        // The introduce page receives the full details and the launch's source
                        // args bundle.
                        introduceFragment = IntroduceFragment.newInstance(groupDetails, groupId, false, R.color.color_E6FFFFFF);
                        if (getIntent() != null) {
                            introduceFragment.setSourcePageArgs(getIntent().getBundleExtra(KEY_SOURCE_ARGS));
                        }
                    }
                    fragments.add(introduceFragment);
                    tabTitles.add(getFlowTitle(dataInfoFlow));
                    break;
                case DataInfoFlow.FLOW_DYNAMIC:
                    if (dynamicFragment == null) {
                        // Feed type and sticky-only mode come from the presenter; the shared
                        // feedActionHelper handles item settings for both feed pages.
                        dynamicFragment = GroupDynamicFragment.newInstance(groupId, isGroupLeader, getPresenter().getFeedType());
                        dynamicFragment.setStickyOnly(getPresenter().isStickyOnly());
                        dynamicFragment.setRefreshEnabled(false);
                        dynamicFragment.setSettingListener(this.feedActionHelper);
                    }
                    fragments.add(dynamicFragment);
                    tabTitles.add(getFlowTitle(dataInfoFlow));
                    break;
                case 60:
                    LabelDetailFlowFragment labelDetailFlowFragment = LabelDetailFlowFragment.newInstance(
                            dataInfoFlow.getOid(), 1);
                    labelDetailFlowFragment.setRefreshEnabled(false);
                    fragments.add(labelDetailFlowFragment);
                    tabTitles.add(getFlowTitle(dataInfoFlow));
                    break;
                case 61:
                    if (selectedFragment == null) {
                        selectedFragment = GroupSelectedFragment.newInstance(groupId, isGroupLeader, getPresenter().getFeedType());
                        selectedFragment.setRefreshEnabled(false);
                        selectedFragment.setSettingListener(this.feedActionHelper);
                    }
                    fragments.add(selectedFragment);
                    tabTitles.add(getFlowTitle(dataInfoFlow));
                    break;
            }
        }
    }

    /**
     * Opens on the second page when that page is the dynamic feed, and otherwise on the first. For
     * example, flows [introduce, dynamic] start at index 1.
     */
    private int getInitialPageIndex() {
        if (pagerAdapter == null) {
            return 0;
        }
        BaseFragment baseFragment = pagerAdapter.getFragment(1);
        if (baseFragment instanceof GroupDynamicFragment) {
            return 1;
        }
        return 0;
    }

    /**
     * These four methods forward fragment requests to the presenter unchanged; only the dynamic
     * action adds ANALYTICS_SOURCE as its source.
     */
    @Override
    public void requestDynamicAction(DynamicActionCallback requestType
            , int type, int positionType, int commentType, int dynamicType, int adapterPosition, long dynamicId, Integer position) {
        getPresenter().requestDynamicAction(requestType, type, positionType, ANALYTICS_SOURCE, commentType, dynamicType, adapterPosition, dynamicId, position);
    }

    @Override
    public void requestTopicAction(DynamicActionCallback requestType, int type, int tagType, long dynamicId, int topicSource, int topicChannelId, String topicChannelName, int dynamicType, int attentionStatusFinish) {
        getPresenter().requestTopicAction(requestType, type, tagType, dynamicId, topicSource, topicChannelId, topicChannelName, dynamicType, attentionStatusFinish);
    }

    @Override
    public void requestLikeAction(DynamicActionCallback requestType, String url, int type, long id, int detailUi, int liked) {
        getPresenter().requestLikeAction(requestType, url, type, id, detailUi, liked);
    }

    @Override
    public void requestCommentAction(DynamicActionCallback requestType, int requestCode, int dynamicType, int commentType, long dynamicId, long commentId, int detailType) {
        getPresenter().requestCommentAction(requestType, requestCode, dynamicType, commentType, dynamicId, commentId, detailType);
    }


    /**
     * Leaving asks for confirmation first and calls exitGroup only on confirm. Joining reports the
     * tap and goes straight to the presenter, and the outcome comes back through this activity's
     * join callbacks.
     */
    private void joinOrExitGroup() {
        if (groupDetails == null || groupDetails.getTagResp() == null) {
            Logger.debug(LOG_TAG, "doGroupAction err data is null");
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup.isJoinGroup()) {
            CommonDialog dialog = new CommonDialog(this).initNormalStyle();
            dialog.setMessageText(String.format(getString(R.string.group_exit_dialog_notice),
                    dataGroup.getName())).setCancelText(getString(R.string.hand_slipped)).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    getPresenter().exitGroup(groupId);
                }
            }).show();
        } else {
            reportPageEvent("relation", "group_page_join", "1");
            getPresenter().joinGroup(groupId);
        }

    }

    /**
     * With no adapter or no pages, a pending pull-to-refresh is ended at once. Otherwise the
     * visible fragment retries its load when it implements GroupDetailLoadListener, and only a
     * user-started refresh is reported to analytics.
     */
    private void refreshCurrentFragment(boolean isRefresh) {
        if (pagerAdapter == null) {
            stopRefreshing();
            return;
        }
        if (pagerAdapter.getCount() == 0) {
            stopRefreshing();
            return;
        }
        // This reads the pager's live item, so the fragment on screen is the one refreshed, even
        // before any page change.
        BaseFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment instanceof GroupDetailLoadListener) {
            ((GroupDetailLoadListener) fragment).onRetry();
        }
        if (isRefresh) {
            GroupAnalyticsUtil.reportGroupRefresh(groupId, fragment.getCurrentPageId(), getSourcePageId());
        }
    }

    /**
     * A null ad does nothing. Otherwise it reports a party click when the link points to a group
     * activity, opens the link, then logs an ad click with the current time.
     */
    public void onAdvClick(DataAdv dataAdv) {
        if (dataAdv == null) {
            return;
        }
        String encodelink = dataAdv.getEncodelink();
        reportPartyClick(encodelink);
        SchemeJumpUtil.openUrl(this, encodelink);
        EventTracker.getInstance().report(ReportEvent.createAdvClick(System.currentTimeMillis(), dataAdv.getAdvId()));
    }

    /**
     * Only links whose host is groupActivityDetail count. The activity_id query parameter is
     * parsed as a long; a missing or non-numeric value throws inside the try and is only logged.
     */
    private void reportPartyClick(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.equals("groupActivityDetail", host)) {
                long activityId = Long.parseLong(uri.getQueryParameter("activity_id"));
                GroupAnalyticsUtil.reportActivityClick(activityId, getCurrentPageId(), getSourcePageId());
            }
        } catch (Exception e) {
            Logger.error("doPartyClickReport", e);
        }
    }

    /**
     * Maps the selected page's fragment type to an analytics event. Label pages also report their
     * label id, which reportEventWithLabel includes only when it is positive.
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position >= 0) {
            BaseFragment fragment = fragments.get(position);
            if (fragment instanceof IntroduceFragment) {
                reportEvent("default", "group_page_summary", "1");
            } else if (fragment instanceof GroupDynamicFragment) {
                reportEvent("default", "group_page_feed", "1");
            } else if (fragment instanceof GroupSelectedFragment) {
                reportEvent("default", "group_dynamic_top_click", "1");
            } else if (fragment instanceof LabelDetailFlowFragment) {
                LabelDetailFlowFragment labelFragment = (LabelDetailFlowFragment) fragment;
                reportEventWithLabel("default", "group_item_tag_click", "1", labelFragment.getLabelId());
            }
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page for getCurrentFragment and onPublishSuccess, then sends the flow
     * statistics.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        reportIntroduceClick(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reports a page-show event on every resume, including returns from child screens such as the
     * manager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().uploadEvent("default", "group_page_show", "7", getCurrentPageId());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Marks the gesture so stopRefreshing will end it, then reloads the visible page.
     */
    @Override
    public void onRefresh() {
        needRefresh = true;
        refreshCurrentFragment(true);
    }

    /**
     * Posted with a 50 ms delay; it checks that the activity is still alive before finishing the
     * refresh, and onDestroy removes any pending post.
     */
    private final Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (groupDetailLayout != null && !isDetached() && !isDestoryed()) {
                groupDetailLayout.finishRefresh();
            }
        }
    };

    /**
     * Does nothing unless a pull-to-refresh is pending, and clears the flag, so repeated calls
     * post the finish only once.
     */
    @Override
    public void stopRefreshing() {
        if (needRefresh) {
            groupDetailLayout.postDelayed(stopRefreshRunnable, 50);
            needRefresh = false;
        }
    }

    /**
     * Swaps the content for the empty view and still runs the cover transition, whose end listener
     * hides the cover image.
     */
    @Override
    public void showEmpty() {
        rootLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        startEnterAnimation();
    }

    /**
     * Registers this activity with the event bus so the event handlers below can receive events.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Returns the page at currentPage when that index lies within the adapter's count, and null
     * before tabs exist.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            if (currentPage >= 0 && currentPage < count) {
                return pagerAdapter.getFragment(currentPage);
            }
        }
        return null;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    /**
     * Null until details that contain group data have loaded.
     */
    @Override
    public DataGroup getGroupData() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                return dataGroup;
            }
        }
        return null;
    }

    /**
     * Copies only id, name and cover into the publish tag; a null group yields null.
     */
    private DataTag toDataTag(DataGroup group) {
        if (group != null) {
            DataTag tag = new DataTag();
            tag.setId(group.getId());
            tag.setName(group.getName());
            tag.setCoverPicUrl(group.getCoverPicUrl());
            return tag;
        }
        return null;
    }


    /**
     * Updates the cached group and isJoined locally, without a reload. The toast shows the count
     * plus one for the new member, so 99 members displays 100, followed by the friend title. It
     * then plays the join animation and queries contributors.
     */
    @Override
    public void onJoinSuccess() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                String friendTitle = dataGroup.getFriendTitle();
                long memberNum = dataGroup.getMemberNum();
                dataGroup.setIsJoin(1);
                isJoined = true;
                String toast = String.format(getString(R.string.group_join_group_success_content), memberNum + 1) + friendTitle + getString(R.string.group_exclamation_mark);
                ToastUtils.show(toast);
            }
        }
        joinButton.playJoinAnimation();
        getPresenter().queryContributors(groupId);
        getPresenter().uploadEventWithExtra("default", "group_page_join", "1", getCurrentPageId(), "result", "yes");
    }

    /**
     * Called by the join dialog opened from the publish button. It marks the group joined, moves
     * straight on to the picker, and sets the button state without animation.
     */
    @Override
    public void onJoined() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                dataGroup.setIsJoin(1);
                isJoined = true;
            }
        }
        imageSelector.show(this);
        joinButton.setJoined(true);
    }

    /**
     * Marks the group as left locally and plays the quit animation; the member count text is not
     * changed here.
     */
    @Override
    public void onLeft() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                dataGroup.setIsJoin(0);
                isJoined = false;
            }
        }
        joinButton.playQuitAnimation();
    }

    /**
     * Zero is ignored, so the id from the launch is never replaced by an empty value.
     */
    @Override
    public void updateGroupId(int groupId) {
        if (groupId != 0) {
            this.groupId = groupId;
        }
    }

    @Override
    public void onOnlineInfoUpdated(long id, DataParadise.OnlineInfo info) {

    }

    @Override
    public boolean isEnterAnimDone() {
        return isEnterAnimDone;
    }

    /**
     * Does nothing without transitionHelper, so direct launches never set isEnterAnimDone.
     */
    @Override
    public void startEnterAnimation() {
        if (!isEnterAnimDone && transitionHelper != null) {
            isEnterAnimDone = true;
            transitionHelper.startTransition(coverImage);
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. Manager results refresh details only when the
     * manager reports changed info. Camera results pass the bitmap under the data extra, or null,
     * to the picker. Party creation shows a confirmation dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GROUP_MANAGER:
                if (data == null) {
                    return;
                }
                boolean isModifyGroupInfo = data.getBooleanExtra("key_is_modify_group_info", false);
                if (isModifyGroupInfo) {
                    //更新群组信息
                    getPresenter().refreshGroupDetails(groupId);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (imageSelector != null) {
                    Bitmap bitmap = null;
                    if (data != null && data.getExtras() != null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                    imageSelector.handleCameraResult(resultCode, this, bitmap);
                }
                break;
            case REQUEST_CREATE_PARTY:
                //创建活动完成
                CommonDialog dialog = new CommonDialog(this).setSingleButtonMode().setConfirmText(getString(R.string.i_know))
                        .setMessageRes(R.string.group_create_party_success_msg).setMessageColor(getResources().getColor(R.color.color_989A9B)).setTextGravity(3)
                        .setTitleText(getString(R.string.group_create_party_success_title));
                dialog.show();
                break;
        }
    }

    /**
     * HideGuideEvent and GuideDismissEvent both remove the guide fragment.
     */
    public void onEventMainThread(HideGuideEvent event) {
        hideGuide();
    }

    public void onEventMainThread(GuideDismissEvent event) {
        hideGuide();
    }

    /**
     * Applies a join state changed elsewhere to the cached group, isJoined and the button, without
     * animation; the event's boolean is stored as 1 or 0.
     */
    @Subscribe
    public void onEventMainThread(JoinStateEvent event) {
        if (event != null) {
            int joinStatus = event.isJoined() ? 1 : 0;
            if (groupDetails != null) {
                DataGroup dataGroup = groupDetails.getTagResp();
                if (dataGroup != null) {
                    dataGroup.setIsJoin(joinStatus);
                }
            }
            isJoined = joinStatus == 1;
            joinButton.setJoined(joinStatus == 1);
        }
    }

    /**
     * Any data refresh event reloads details for the current group id.
     */
    public void onEventMainThread(DataRefreshEvent event) {
        getPresenter().refreshGroupDetails(groupId);
    }

    /**
     * Removes whatever fragment sits in the guide container; with nothing there, it commits an
     * empty transaction.
     */
    private void hideGuide() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentById(R.id.fl_guide_container);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * When the pending publish tag belongs to this group, the image and video upload managers are
     * released along with the page. The feed helper reference is dropped, and the pending
     * refresh-stop post is removed so it cannot run after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataTag tag = PublishTagManager.getInstance().getPublishTag();
        if (tag != null) {
            long tagId = tag.getId();
            if (tagId == groupId) {
                PublishTaskManager.getInstance().release();
                ServiceHub.getInstance().getVideoModule().release();
            }
        }
        feedActionHelper = null;
        if (groupDetailLayout != null) {
            groupDetailLayout.removeCallbacks(stopRefreshRunnable);
        }
    }

    /**
     * Sends one StatisticsUtils event for each non-null flow in the list, keyed by flow type; a
     * type outside the four listed cases keeps an empty key.
     */
    private void reportIntroduceClick(int position) {
        if (groupDetails != null) {
            List<DataInfoFlow> flowList = groupDetails.getIntroduceRespList();
            if (flowList != null && flowList.size() > 0) {
                for (int i = 0; i < flowList.size(); i++) {
                    DataInfoFlow dataInfoFlow = flowList.get(i);
                    if (dataInfoFlow != null) {
                        String key = "";
                        switch (dataInfoFlow.getType()) {
                            case DataInfoFlow.FLOW_INTRODUCE:
                                key = "group_description";
                                break;
                            case DataInfoFlow.FLOW_DYNAMIC:
                                key = "group_newsfeed";
                                break;
                            case 61:
                                key = "group_dynamic_top_click";
                                break;
                            case 60:
                                key = "group_item_tag_click";
                                break;
                        }
                        StatisticsUtils.onEvent(this, key);
                    }
                }
            }
        }
    }

    /**
     * Fixed page id used by every analytics report sent from this activity.
     */
    @Override
    public String getCurrentPageId() {
        return "group_page";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Uses the same replace-by-tag pattern as showContributors, so at most one star level sheet is
     * attached.
     */
    @Override
    public void showStarLevel(DataGroupStarLevel dataGroupStarLevel) {
        if (dataGroupStarLevel != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("groupLevelFragment");
            if (prev != null) {
                transaction.remove(prev);
            }
            GroupStarLevelFragment fragment = GroupStarLevelFragment.newInstance(dataGroupStarLevel);
            transaction.add(fragment, "groupLevelFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A relaunch carrying media_type starts watching that upload from progress 0. A missing extra
     * gives 0, which matches no case in updateUploadState, so only the progress resets.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int mediaType = intent.getIntExtra("media_type", 0);
            Logger.debug(LOG_TAG, "onNewIntent: mediaType = " + mediaType);
            updateUploadState(mediaType, 0);
        }
    }

    /**
     * Does nothing before bindViews has run, because the bar is still null then. It sets the
     * progress first, then picks the bar style and listener: 9 and 10 use the image task listener
     * with bar types 1 and 2, and 7 uses the video module listener with type 3. Other values
     * change only the progress.
     */
    private void updateUploadState(int mediaType, int progress) {
        if (uploadProgressBar == null) {
            return;
        }
        uploadProgressBar.setProgress(progress);
        switch (mediaType) {
            case 9:
                uploadProgressBar.setUploadType(1);
                observeUploadProgress();
                break;
            case 10:
                uploadProgressBar.setUploadType(2);
                observeUploadProgress();
                break;
            case 7:
                observeVideoUpload();
                break;
        }
    }

    /**
     * Replaces the image publish listener with one that moves the bar, hides it on error and
     * routes success to onPublishSuccess.
     */
    private void observeUploadProgress() {
        uploadProgressBar.setProgVisible();
        PublishTaskManager.getInstance().setPublishListener(new UploadProgressListener() {
            @Override
            public void onStart(int mediaType) {
            }

            @Override
            public void onProgress(float percent) {
                uploadProgressBar.setProgress((int) percent);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.debug(LOG_TAG, "onPublishFileStart errorMsg =  " + errorMsg + " / errorCode = " + errorCode);
                uploadProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                onPublishSuccess(data);
            }
        });
    }

    /**
     * The video module receives a listener that holds this activity only through a weak reference.
     */
    private void observeVideoUpload() {
        uploadProgressBar.setProgVisible();
        uploadProgressBar.setUploadType(3);
        ServiceHub.getInstance().getVideoModule().setUploadListener(new WeakPublishCallback(this));
    }

    /**
     * Forwards video progress, errors and success to the activity while it is still reachable;
     * once the activity has been garbage collected, every callback returns without effect.
     */
    private static class WeakPublishCallback implements VideoPublishListener {

        private WeakReference<GroupDetailsActivity> activityRef;

        public WeakPublishCallback(GroupDetailsActivity activity) {
            activityRef = new WeakReference<GroupDetailsActivity>(activity);
        }

        @Override
        public void onProgress(float percent) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.updateUploadProgress(percent);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.hideUploadBar();
            Logger.debug(LOG_TAG, "onPublishVideoStart errorMsg =  " + errorMsg + " / errorCode = " + errorCode);
        }

        @Override
        public void onSuccess(TimelineItemResp data) {
            GroupDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onPublishSuccess(data);
        }
    }

    /**
     * Every feed change reloads details so the pinned posts match. Type 107 also makes both feed
     * pages reload.
     */
    @Override
    public void onFeedChanged(int type) {
        getPresenter().refreshGroupDetails(groupId);
        if (type == 107) {
            //置顶相关
            if (dynamicFragment != null) {
                dynamicFragment.onRetry();
            }
            if (selectedFragment != null) {
                selectedFragment.onRetry();
            }
        }
    }

    /**
     * Reports the pinned-post click with this page id as both current and source, then opens the
     * post's scheme link.
     */
    @Override
    public void onItemClick(DataDynamicFeedFlow.DynamicTop dynamicTop) {
        if (dynamicTop != null) {
            GroupAnalyticsUtil.reportDynamicTopClick(dynamicTop.getDynamicId(),
                    dynamicTop.getBizType(), groupId, getCurrentPageId(), getCurrentPageId());
            SchemeJumpUtil.openUrl(this, dynamicTop.getSchema());
        }
    }

    /**
     * After confirmation, asks the feed helper to change the post's state with value 1 and change
     * type 107, the same type onFeedChanged handles by reloading both feed pages. Nothing happens
     * if the helper was cleared in onDestroy.
     */
    @Override
    public void onRemoveClick(DataDynamicFeedFlow.DynamicTop dynamicTop, int position) {
        if (dynamicTop == null) {
            return;
        }
        DialogHelper.showOptionsDialog(this, getString(R.string.group_message_cancel_dynamic_top),
                dynamicTop.getDesc(), getString(R.string.hand_slipped), getString(R.string.group_cancel_dynamic_top_confirm),
                8, null, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (feedActionHelper != null) {
                            feedActionHelper.changeDynamicState(null, groupId,
                                    dynamicTop.getDynamicId(), 1, dynamicTop.getBizType(), "",
                                    0, position, 107);
                        }
                    }
                });
    }

    private void hideUploadBar() {
        uploadProgressBar.setVisibility(View.GONE);
    }

    private void updateUploadProgress(float percent) {
        uploadProgressBar.setProgress((int) percent);
    }

    /**
     * Hides the bar, then switches to the dynamic feed page and reloads it. The second slot is
     * checked first, then the whole list is scanned; for example, [dynamic, introduce] picks index
     * 0. Without a dynamic page, nothing reloads. The refresh passes false, so no refresh
     * analytics are sent.
     */
    private void onPublishSuccess(TimelineItemResp data) {
        Logger.debug(LOG_TAG, "dealPublishSuccess: " + isDestoryed() + " / " + isDetached() + " / " + isVisibleToUser() + " / " + isPaused() + " / " + isStopped());
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
        }
        if (fragments == null) {
            return;
        }
        int index = -1;
        if (fragments.size() > 1 && fragments.get(1) instanceof GroupDynamicFragment) {
            index = 1;
        } else {
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment item = fragments.get(i);
                if (item instanceof GroupDynamicFragment) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            if (currentPage != index) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
            refreshCurrentFragment(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportEvent("default", "group_page_back", "1");
    }

    /**
     * Unlike the other report helpers, this one also sets the source page id. The relation map
     * gets biz_type and dynamic only when launch args exist, and keys missing from that bundle
     * read as 0.
     */
    private void reportPageEvent(String event_name, String page_name, String biz_type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group", String.valueOf(groupId));
        HashMap<String, String> eventBiz = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle requestBundle = intent.getBundleExtra(KEY_SOURCE_ARGS);
            eventBiz.put("biz_type", String.valueOf(requestBundle.getInt("biz_type")));
            eventBiz.put("dynamic", String.valueOf(requestBundle.getLong("dynamic")));
        }
        AnalyticsManager.getInstance().builder(event_name, page_name).setType(biz_type).setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId()).setRelationMap(eventBiz).setExtras(paramsMap).report();
    }

    /**
     * Adds label_id only for positive ids, so the 0 passed by reportEvent leaves it out.
     */
    private void reportEventWithLabel(String event_name, String page_name, String biz_type, long labelId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group", String.valueOf(groupId));
        if (labelId > 0) {
            paramsMap.put("label_id", String.valueOf(labelId));
        }
        HashMap<String, String> eventBiz = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle requestBundle = intent.getBundleExtra(KEY_SOURCE_ARGS);
            eventBiz.put("biz_type", String.valueOf(requestBundle.getInt("biz_type")));
            eventBiz.put("dynamic", String.valueOf(requestBundle.getLong("dynamic")));
        }
        AnalyticsManager.getInstance().builder(event_name, page_name).setType(biz_type).setCurrentPageId(getCurrentPageId())
                .setRelationMap(eventBiz).setExtras(paramsMap).report();
    }

    private void reportEvent(String event_name, String page_name, String biz_type) {
        reportEventWithLabel(event_name, page_name, biz_type, 0);
    }

    /**
     * Adds the given user id to the extras alongside the group id, with the same relation map as
     * the other helpers.
     */
    private void reportEventWithUser(String event_name, String page_name, String biz_type, long userId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group", String.valueOf(groupId));
        paramsMap.put("user", String.valueOf(userId));
        HashMap<String, String> eventBiz = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle requestBundle = intent.getBundleExtra(KEY_SOURCE_ARGS);
            eventBiz.put("biz_type", String.valueOf(requestBundle.getInt("biz_type")));
            eventBiz.put("dynamic", String.valueOf(requestBundle.getLong("dynamic")));
        }
        AnalyticsManager.getInstance().builder(event_name, page_name).setType(biz_type).setCurrentPageId(getCurrentPageId())
                .setRelationMap(eventBiz).setExtras(paramsMap).report();
    }
}
