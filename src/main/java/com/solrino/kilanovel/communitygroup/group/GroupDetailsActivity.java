/*
 * Shows one community group's detail page: header info, leader and idol cards, an ad banner,
 * sortable content tabs, a publish entry with upload progress, plus join, check-in, share and
 * analytics handling. One of four static launchers starts it with a group id, and onCreateExecute
 * either binds views at once or first plays a shared-element enter transition and binds after it
 * ends. The presenter's result reaches showGroupDetails, which fills the header at once and, 900ms
 * later, builds the tab fragments, banner and publish layout. groupDetails is the shared state
 * that the click, sort, tab and report handlers read, and each DataInfoFlow in its introduce list
 * stores the hot/new order of one tab, indexed by currentTabIndex. Sort changes, pull-to-refresh
 * and finished uploads all end in refreshCurrentTab, which tells the selected fragment to reload.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupDetails;
import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.dialog.DialogHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AdvReportBuilder;
import com.solrino.base.log.AppLogger;
import com.solrino.base.log.ReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.LinkUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.DynamicTabAnimTransformer;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.gsylibrarysource.utils.DpUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.LoopViewPagerAdapter;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.communitygroup.activity.GroupPartyFragment;
import com.solrino.kilanovel.communitygroup.anim.EasyTransitionOptions;
import com.solrino.kilanovel.communitygroup.anim.SharedElementAnimator;
import com.solrino.kilanovel.communitygroup.anim.TransitionCache;
import com.solrino.kilanovel.communitygroup.anim.TransitionHelper;
import com.solrino.kilanovel.communitygroup.online.view.OverlayView;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.ippage.contributor.ContributorListActvity;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.kilanovel.tabhome.publish.ImgTextPublishTask;
import com.solrino.kilanovel.tabhome.publish.PublishCallback;
import com.solrino.kilanovel.tabhome.publish.PublishHelper;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.tabhome.publish.VideoPublishCallback;
import com.solrino.kilanovel.tabhome.publish.VideoPublishTask;
import com.solrino.kilanovel.tabhome.tabattention.BaseAutoPlayFeedFragment;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.kilanovel.user.login.event.GroupJoinEvent;
import com.solrino.kilanovel.user.login.event.LoginEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.library.view.round.RCImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.read.view.CustomVeiwPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import swipetoloadlayout.OnLoadMoreListener;

/**
 * 群详情
 */
public class GroupDetailsActivity extends BaseMVPActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        PageIdProvider, KilaTabLayout.OnTabChangeListener, GroupPartyFragment.OnPartyJoinListener,
        GroupDetailsView, GroupInfoProvider, GroupActionListener, HomeBannerListener, OnLoadMoreListener {

    /**
     * Page id handed to the presenter's first performAction overload and to the hot-score scheme
     * dialog; it is not the id the track helpers send, which comes from getCurrentPageId and is
     * "group_page".
     */
    public static final String analyticsPageId = "Android_GroupDetailsActivity";

    /**
     * Intent extra key for an optional caller Bundle; the three track helpers copy its biz_type
     * and dynamic values into their extras, and IntroduceFragment receives the same Bundle as its
     * source-page args.
     */
    private static final String KEY_SOURCE_ARGS = "key_source_args";

    /**
     * Request code for GroupManagerActivity; a RESULT_OK answer whose data has
     * key_is_modify_group_info set makes onActivityResult fetch the group details again.
     */
    public static final int REQUEST_CODE_MANAGE_GROUP = 10;
    /**
     * A RESULT_OK answer with this code only shows a one-button confirmation dialog in
     * onActivityResult; no data is read from it.
     */
    public static final int REQUEST_CODE_CREATE_ACTIVITY = 20;

    public static final String LOG_TAG = "GroupDetailsActivity";

    public static final String streamRefreshAction = "groupStreamRefresh";

    /**
     * 热门/最新排序
     */
    public static final int ORDER_HOT = 0;
    /**
     * Both order values are stored per tab in DataInfoFlow.hotOrNew and passed as they are to the
     * fragments' setSortType or setFeedType and to the popup colouring.
     */
    public static final int ORDER_NEW = 1;

    private ImageView backgroundImage;
    private ImageView backButton;
    private View bgColorView;
    private ImageView settingButton;
    private ImageView shareButton;
    private RCFrameLayout rootLayout;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private ImageView groupImage;
    private ImageView publishImage;
    private UserIdentificationInfoLayout levelLayout;
    private TextView groupNameText;
    private TextView actionText;
    private TextView actionTopText;
    private TextView joinNumText;
    private TextView productText;
    private TextView joinText;
    private TextView hotNumText;
    private TextView introduceText;

    private CustomVeiwPager bannerPager;
    private LinearLayout indicatorLayout;
    private KilaTabLayout tabLayout;
    private LinearLayout filterLayout;
    private TextView hotOrNewText;
    private ImageView arrowImage;
    private ViewPager contentViewPager;
    private TextView applyText;
    private LinearLayout publishLayout;

    private LinearLayout headerLayout;

    private RelativeLayout headerGroupLayout;
    private RCImageView titleIcon;
    private TextView titleGroupText;

    private LinearLayout noLeaderLayout;
    private LinearLayout hasLeaderLayout;
    private AvatarImageView leaderAvatar;
    private TextView leaderNameText;
    private LinearLayout beanUserLayout;
    private GroupUserInfoView beanUserView;

    private FrameLayout guideContainer;
    private FrameLayout floatBgLayout;
    private RelativeLayout floatLayout;

    private RelativeLayout tabRootLayout;
    private View emptyView;

    // 群详情数据
    private DataGroupDetails groupDetails;

    /**
     * Read from the groupId extra in onCreateExecute, defaulting to 0; used for fetching details,
     * reports, upload matching and the party and novel fragments.
     */
    private int groupId;
    /**
     * Id taken from the loaded group data in updateGroupInfoLayout; it stays 0 until that delayed
     * step runs, so join, share and member-list actions before then send 0.
     */
    private int tagGroupId;
    /**
     * Position of the selected content page, changed only in onPageSelected; it indexes both the
     * pager adapter and the introduce list, so those two must stay in the same order.
     */
    private int currentTabIndex = 0;
    private int selectedPosition;

    //popupwindow
    private PopupWindow sortPopup;
    private View sortPopupView;
    private TextView newOptionText;
    private TextView hotOptionText;
    private IpAndTagListPagerAdapter tabPagerAdapter;

    //是否下拉刷新请求
    private boolean isRefreshPending;
    /**
     * Mirror of the group's join flag, set in bindGroupInfo, onJoinSuccess and the GroupJoinEvent
     * handler; the first-visit gesture guide is only shown while it is false.
     */
    private boolean isJoinedGroup;
    private boolean isGroupLeader;

    private GroupDynamicFragment dynamicFragment;
    private GroupVideoListFragment videoListFragment;
    private GroupNovelListFragment novelListFragment;
    private GroupRoomListFragment roomListFragment;
    private GroupCheckInDialog checkInDialog;

    private LoopViewPagerAdapter bannerAdapter;
    private View bannerContainer;
    /**
     * Tab pages in ViewPager order, replaced by a new list on every setupFragments call;
     * onTabSelected, updateBottomBarVisibility and onPublishSuccess index it by page position.
     */
    private ArrayList<BaseFragment> fragments;
    private IntroduceFragment introduceFragment;
    /**
     * Set on the first showCreateSuccessIfNeeded pass, so the creation dialog appears at most once
     * per activity instance even when details are delivered again.
     */
    private boolean hasShownContent;

    private ImageView coverImage;
    private RelativeLayout detailRoot;

    /**
     * Argument key for GroupGuideFragment carrying the group's isApplyLeader flag.
     */
    private static final String KEY_GROUP_LEADER_GUIDE = "KEY_LEADER_GUIDE_SHOW";

    private UploadProgressBar uploadProgress;
    private TextView productNumText;
    private GroupGuideAnimView guideAnimView;
    private LinearLayout leaderContainer;
    /**
     * Records whether the rounded top corners are on, so the scroll listener changes the radius
     * only when the state flips instead of on every scroll event.
     */
    boolean headerRadiusApplied;

    /**
     * 贡献榜前三头像
     */
    private OverlayView avatarOverlay;
    private View listLayout;

    /**
     * Created only on the animated launch path; while it is null, startCoverAnimation does nothing
     * and animationStarted stays false.
     */
    private SharedElementAnimator sharedElementAnimator;
    private View hoverRoot;

    /**
     * One handler for the header and floating controls, built by initClickListener just before
     * bindListeners attaches it; the sort row and popup options use onClick instead.
     */
    private OnLeftClickListener clickListener;

    /**
     * Guards startCoverAnimation so the cover animation starts at most once, although both
     * showGroupDetails and showEmptyView call it.
     */
    private boolean animationStarted = false;

    /**
     * Delegates to newPresenter; every presenter call in this class casts to
     * GroupDetailsPresenter, so an override of newPresenter has to return that type or a subclass
     * of it.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 以群数据形式启动群详情页
     *
     * @param context    上下文
     * @param hotOrNew   新热
     * @param group      群数据
     * @param content    创建成功弹窗文本
     * @param sourcePage 来源页id
     */
    public static void launchWithGroup(Context context, int hotOrNew, DataGroup group, String content, String sourcePage) {
        // Only this launcher sets the content extra: a non-empty content shows the create-success
        // dialog once the tabs are built and keeps the first-visit gesture guide hidden. group
        // must be non-null because its id is read directly.
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("hotOrNew", hotOrNew);
        intent.putExtra("groupId", group.getId());
        intent.putExtra("content", content);
        intent.putExtra("key_source_page", sourcePage);
        context.startActivity(intent);
    }

    /**
     * 以id形式启动群详情页
     *
     * @param context    上下文
     * @param hotOrNew   新热
     * @param groupId    群id
     * @param sourcePage 来源页id
     */
    public static void launchWithGroupId(Context context, int hotOrNew, int groupId, String sourcePage) {
        // Launch without content extra or source args, so tracked events from this page carry no
        // biz_type or dynamic extras.
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("hotOrNew", hotOrNew);
        intent.putExtra("groupId", groupId);
        intent.putExtra("key_source_page", sourcePage);
        context.startActivity(intent);
    }

    /**
     * 以id和intent args形式启动群详情页
     *
     * @param context    上下文
     * @param hotOrNew   新热
     * @param groupId    群id
     * @param sourcePage 来源页id
     * @param args       启动参数
     */
    public static void launchWithArgs(Context context, int hotOrNew, int groupId, String sourcePage, Bundle args) {
        // args is stored only when non-null; the track helpers and IntroduceFragment read it back
        // later through getBundleExtra(KEY_SOURCE_ARGS).
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("hotOrNew", hotOrNew);
        intent.putExtra("groupId", groupId);
        intent.putExtra("key_source_page", sourcePage);
        if (args != null) {
            intent.putExtra(KEY_SOURCE_ARGS, args);
        }
        context.startActivity(intent);
    }

    /**
     * 以共享动画形式启动群详情页
     *
     * @param context    上下文
     * @param hotOrNew   新热
     * @param groupId    群id
     * @param view       用于起位移动画，缩放动画的view
     * @param isShowAnim 是否以共享动画开始群详情页
     * @param sourcePage 来源页id
     */
    public static void launchWithAnim(Activity context, int hotOrNew, int groupId, View view,
                                      boolean isShowAnim, String sourcePage, Bundle args) {
        // isShowAnim decides in onCreateExecute whether playEnterAnimation runs; the source view
        // feeds EasyTransitionOptions, and the start goes through TransitionHelper rather than
        // context.startActivity.
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("hotOrNew", hotOrNew);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isShowAnim", isShowAnim);
        intent.putExtra("key_source_page", sourcePage);
        if (args != null) {
            intent.putExtra(KEY_SOURCE_ARGS, args);
        }
        TransitionHelper.launch(intent, EasyTransitionOptions.makeOptions(context, view));
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // coverImage and detailRoot are looked up here, before bindViews, because both launch
        // paths need them first: each path sets detailRoot visible itself and decides what happens
        // to the cover.
        setContentView(R.layout.activity_group_details);
        coverImage = findViewById(R.id.iv_group_cover);
        detailRoot = findViewById(R.id.rl_group_detail);

        Intent intent = getIntent();
        // Without an intent neither path runs, so no views are bound and no details are requested.
        if (intent != null) {
            boolean isStartAnim = intent.getBooleanExtra("isShowAnim", false);
            groupId = intent.getIntExtra("groupId", 0);
            if (isStartAnim) {
                playEnterAnimation();
            } else {
                showDetailsWithoutAnim();
            }
        }
        AnalyticsUtils.onEvent(this, "group_open");
    }

    /**
     * Hides the cover and runs binding, listener setup and the details request synchronously;
     * playEnterAnimation runs the same three steps, but only after its transition ends.
     */
    private void showDetailsWithoutAnim() {
        coverImage.setVisibility(View.GONE);
        detailRoot.setVisibility(View.VISIBLE);
        bindViews();
        bindListeners();
        loadGroupDetails();
    }

    private void playEnterAnimation() {
        // The cover image comes from the shared TransitionCache: a bitmap is used first and its
        // cache slot cleared, otherwise the GIF at the cached path is loaded; if the GIF fails to
        // open, the exception is only printed and the cover stays empty.
        Bitmap bitmap = TransitionCache.getInstance().getBitmap();
        String gifPath = TransitionCache.getInstance().getGifPath();
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
            TransitionCache.getInstance().setBitmap(null);
        } else if (!TextUtils.isEmpty(gifPath)) {
            try {
                GifDrawable gifDrawable = new GifDrawable(gifPath);
                gifDrawable.a(65530);
                coverImage.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        sharedElementAnimator = new SharedElementAnimator();
        // Runs when the cover animation started by startCoverAnimation completes: the cover is
        // hidden and, on a first visit, a gesture guide is placed over the join button.
        sharedElementAnimator.setListener(new SharedElementAnimator.OnEnterFinishListener() {
            @Override
            public void onFinish() {
                coverImage.setVisibility(View.GONE);
                // is_first_in_group_detail defaults to true and is written false only after the
                // guide has actually been shown, so a visitor who was already joined or arrived
                // with a content extra still gets the guide on a later visit.
                Object isFirstIn = SpUtils.get(AppContext.getInstance().getContext(),
                        "is_first_in_group_detail", true);
                if (!(boolean) isFirstIn) {
                    guideAnimView.setVisibility(View.GONE);
                } else {
                    String content = getIntent().getStringExtra("content");
                    // isJoinedGroup is already set at this point, because startCoverAnimation is
                    // called from showGroupDetails after bindGroupInfo, or from showEmptyView, in
                    // which case it is still false.
                    if (!isJoinedGroup && TextUtils.isEmpty(content)) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(guideAnimView, "alpha", 0, 1f);
                        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        objectAnimator.setDuration(200L);
                        objectAnimator.start();
                        // 以加入按钮中心为手势引导位置
                        int[] location = new int[2];
                        // getLocationInWindow gives the button's top-left corner; for a button at
                        // (600, 400) that is 160 wide and 60 high the guide centre becomes (680,
                        // 430).
                        actionText.getLocationInWindow(location);
                        int w = actionText.getWidth();
                        int h = actionText.getHeight();
                        int buttonCenterX = w / 2 + location[0];
                        int buttonCenterY = h / 2 + location[1];
                        guideAnimView.setGestureLayout(buttonCenterX, buttonCenterY, GroupDetailsActivity.this);
                        guideAnimView.setVisibility(View.VISIBLE);
                        guideAnimView.startAnimation();
                        SpUtils.put(AppContext.getInstance().getContext(),
                                "is_first_in_group_detail", false);
                    }
                }
            }
        });
        // Views are bound and details requested only when the 500ms transition ends; the cover
        // listener above can use actionText and guideAnimView because the cover animation can only
        // start from showGroupDetails or showEmptyView, which follow this binding.
        TransitionHelper.runAnimation(this, 500L, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailRoot.setVisibility(View.VISIBLE);
                bindViews();
                loadGroupDetails();
                bindListeners();
            }
        });
    }

    /**
     * Looks up every view field; later handlers assume it has run, and on the animated path it
     * runs only after the transition, so until then these fields are null.
     */
    private void bindViews() {
        backgroundImage = findViewById(R.id.iv_bg);
        bgColorView = findViewById(R.id.bg_color);
        backButton = findViewById(R.id.iv_back);
        settingButton = findViewById(R.id.iv_setting);
        shareButton = findViewById(R.id.iv_share);
        rootLayout = findViewById(R.id.root);
        coordinatorLayout = findViewById(R.id.groupDetailLayout);
        groupImage = findViewById(R.id.iv_group);
        groupNameText = findViewById(R.id.tv_group_name);
        actionText = findViewById(R.id.tv_group_action);
        actionTopText = findViewById(R.id.tv_group_action_top);
        joinNumText = findViewById(R.id.tv_group_join_num);
        productText = findViewById(R.id.tv_group_product_text);
        joinText = findViewById(R.id.tv_group_join_text);
        hotNumText = findViewById(R.id.tv_group_hot_num);
        introduceText = findViewById(R.id.tv_group_introduce);
        bannerPager = findViewById(R.id.vpBanner);
        indicatorLayout = findViewById(R.id.ll_indictor);
        tabLayout = findViewById(R.id.tabLayout);
        // Tab behaviour is configured here, before setupFragments attaches the layout to the
        // ViewPager with setupWithViewPager.
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);
        filterLayout = findViewById(R.id.ll);
        hotOrNewText = findViewById(R.id.tv_hot_new);
        uploadProgress = findViewById(R.id.upload_progress);
        arrowImage = findViewById(R.id.iv_arrow);
        contentViewPager = findViewById(R.id.viewPager);
        applyText = findViewById(R.id.tv_group_apply);
        publishLayout = findViewById(R.id.ll_group_publish);
        titleIcon = findViewById(R.id.iv_title_icon);
        titleGroupText = findViewById(R.id.tv_title_group);
        headerGroupLayout = findViewById(R.id.rl_header_group);
        noLeaderLayout = findViewById(R.id.rl_no_leader);
        hasLeaderLayout = findViewById(R.id.ll_has_leader);
        leaderContainer = findViewById(R.id.fl_group_leader);
        leaderAvatar = findViewById(R.id.iv_leader_avatar);
        leaderNameText = findViewById(R.id.tv_leader_name);
        floatLayout = findViewById(R.id.ll_float);
        levelLayout = findViewById(R.id.level_layout);
        tabRootLayout = findViewById(R.id.rl_tab_root);
        emptyView = findViewById(R.id.empty_view);
        publishImage = findViewById(R.id.iv_group_publish);
        guideContainer = findViewById(R.id.fl_guide_container);
        floatBgLayout = findViewById(R.id.fl_float_bg);
        productNumText = findViewById(R.id.tv_group_product_num);
        hoverRoot = findViewById(R.id.rl_hover_root);
        // initBanner needs bannerPager and indicatorLayout, so it must run after both are found
        // above.
        initBanner();
        guideAnimView = findViewById(R.id.group_guide_anim_view);
        listLayout = findViewById(R.id.ll_list);
        avatarOverlay = findViewById(R.id.list_avatar);
        // The contributor entry's avatars are coloured and its label fixed here;
        // updateGroupInfoLayout later fills in up to three avatars.
        avatarOverlay.setAvatarColoring(true);
        TextView nameTextView = findViewById(R.id.list_name);
        nameTextView.setText(getString(R.string.contributor_title_text));
        beanUserLayout = findViewById(R.id.ll_bean_user);
        beanUserView = findViewById(R.id.view_bean_user);
    }

    private void initBanner() {
        bannerContainer = findViewById(R.id.rrl_banner);
        // The adapter also gets this activity, which receives onAdvClick when a banner page is
        // tapped, and is registered as the pager's page-change listener.
        bannerAdapter = new LoopViewPagerAdapter(bannerPager, indicatorLayout, this);
        bannerAdapter.setRounded(true);//圆角
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);

        // Height keeps a 339:118 ratio to the screen width minus 18dp; on a 1080px screen at
        // density 3 the width is 1080 - 54 = 1026, and 1026 * 118 / 339 truncates to 357px.
        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        params.height = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 18)) * 118 / 339;
        bannerContainer.setLayoutParams(params);
    }

    /**
     * initClickListener must run first because the listener it builds is attached right below; if
     * it were skipped every setOnClickListener call would receive null.
     */
    private void bindListeners() {
        initClickListener();
        backButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        actionTopText.setOnClickListener(clickListener);
        applyText.setOnClickListener(clickListener);
        contentViewPager.addOnPageChangeListener(this);
        publishLayout.setOnClickListener(clickListener);
        hasLeaderLayout.setOnClickListener(clickListener);
        joinNumText.setOnClickListener(clickListener);
        hotNumText.setOnClickListener(clickListener);
        floatBgLayout.setOnClickListener(clickListener);
        listLayout.setOnClickListener(clickListener);
        filterLayout.setOnClickListener(this);

        // Drives the header look from the coordinator's scroll: rounded corners, background alpha
        // and the fade-in of the compact title bar and its action button.
        coordinatorLayout.setScrollChangeListen(new UxinSimpleCoordinatorLayout.OnScrollChangeListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The callback's arguments are not used; the coordinator's own scroll offset is
                // read instead.
                int scrollY = coordinatorLayout.getScrollY();
                int height = headerGroupLayout.getHeight();
                // Corners get an 18 radius once the scroll reaches the header height and lose it
                // when the scroll is back at or under it; headerRadiusApplied keeps each change
                // from being repeated on every event.
                if ((scrollY >= height) && !headerRadiusApplied) {
                    rootLayout.setTopLeftRadius(18);
                    rootLayout.setTopRightRadius(18);
                    headerRadiusApplied = true;
                } else if (scrollY <= height && headerRadiusApplied) {
                    rootLayout.setTopLeftRadius(0);
                    rootLayout.setTopRightRadius(0);
                    headerRadiusApplied = false;
                }
                // bgColorView fades in over the header height and stops at 0.8: with a 300px
                // header, scrolling 150px gives 0.5 and anything from 240px on stays at 0.8.
                float alpha = scrollY * 1f / height;
                if (alpha > 0.8f) {
                    alpha = 0.8f;
                }
                //alpha占比
                bgColorView.setAlpha(alpha);
                // The title icon and name reach full opacity once the scroll equals the group-name
                // text height; the top action button fades the same way over the cover image
                // height.
                float alphaPer = scrollY * 1f / groupNameText.getHeight();
                if (alphaPer > 1) {
                    alphaPer = 1f;
                }
                titleIcon.setAlpha(alphaPer);
                titleGroupText.setAlpha(alphaPer);
                float alphaTopPer = scrollY * 1f / groupImage.getHeight();
                if (alphaTopPer > 1) {
                    alphaTopPer = 1f;
                }
                actionTopText.setAlpha(alphaTopPer);
            }
        });

        // Pull-to-refresh on the coordinator calls this activity's onLoadMore, which sets
        // isRefreshPending so stopRefresh will finish the refresh.
        coordinatorLayout.setOnRefreshListener(this);
        // Tapping the gesture guide anywhere fades it out.
        guideAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideAnimView.fadeOutGuide();
            }
        });
    }


    /**
     * Serves only the sort row and the two popup options; each option stores the new order for the
     * current tab, reports it, then refreshes that tab with isRefresh true, so choosing the order
     * already shown stops early in refreshCurrentTab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll:
                //点击综合排序弹出框
                showSortPopup(view);
                // The arrow turns upside down while the popup is open; the popup's dismiss
                // listener set in showSortPopup turns it back to 0.
                arrowImage.setRotation(180);
                break;
            case R.id.tv_hot:
                //点击热门排序选项
                changeSortOrder(ORDER_HOT);
                reportFeedSortClick(ORDER_HOT);
                refreshCurrentTab(true, false);
                break;
            case R.id.tv_new:
                //点击最新排序选项
                changeSortOrder(ORDER_NEW);
                reportFeedSortClick(ORDER_NEW);
                refreshCurrentTab(true, false);
                break;
        }
    }

    /**
     * Builds the click handler for the header and floating controls; actions that need group data
     * do nothing until groupDetails has been loaded.
     */
    private void initClickListener() {
        clickListener = new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        // The back tap reports before finishing; the system back key reports in
                        // onBackPressed instead.
                        trackPageEvent("default", "group_page_back", "1");
                        finish();
                        break;
                    case R.id.iv_setting:
                        // Group settings open only after details are loaded and expect a result
                        // under REQUEST_CODE_MANAGE_GROUP.
                        if (groupDetails != null) {
                            Intent intent = new Intent(GroupDetailsActivity.this, GroupManagerActivity.class);
                            intent.putExtra("data_group_info", groupDetails.getTagResp());
                            startActivityForResult(intent, REQUEST_CODE_MANAGE_GROUP);
                        }
                        break;
                    case R.id.iv_share:
                        if (groupDetails != null) {
                            DataGroup dataGroup = groupDetails.getTagResp();
                            if (dataGroup != null) {
                                ((GroupDetailsPresenter) getPresenter()).shareGroup(dataGroup.getRefCount(), dataGroup.getName()
                                        , dataGroup.getCoverPicUrl(), tagGroupId);
                                AnalyticsUtils.onEvent(GroupDetailsActivity.this, "group_share");
                                trackPageEvent("share", "group_page_share", "1");
                            }
                        }
                        break;
                    case R.id.ll_group_publish:
                        if (groupDetails != null) {
                            DataGroup dataGroup = groupDetails.getTagResp();
                            if (dataGroup != null) {
                                PublishHelper.startPublish(GroupDetailsActivity.this, dataGroup);
                                AnalyticsUtils.onEvent(GroupDetailsActivity.this, "group_post");
                            }
                        }
                        // The publish click is tracked even when group data is missing and no
                        // publish starts.
                        trackPageEvent("produce", "group_page_post", "1");
                        break;
                    case R.id.ll_has_leader:
                        openLeaderProfile();
                        break;
                    case R.id.ll_list:
                        if (groupDetails != null && groupDetails.getTagResp() != null) {
                            ContributorListActvity.start(GroupDetailsActivity.this,
                                    1, groupDetails.getTagResp().getId(),
                                    groupDetails.getTagResp().getName());
                        }
                        break;
                    case R.id.tv_group_action:
                    case R.id.tv_group_action_top:
                        // The large action button and its compact copy in the title bar share one
                        // handler.
                        onGroupActionClick();
                        break;
                    case R.id.tv_group_apply:
                        goToApplyLeader();
                        AnalyticsUtils.onEvent(GroupDetailsActivity.this, "group_header_application");
                        break;
                    case R.id.tv_group_hot_num:
                        showHotSchemeDialog();
                        break;
                    case R.id.tv_group_join_num:
                        // The member list title is the shown member count followed by the member
                        // title text, exactly as displayed in the header.
                        GroupMemberActivity.start(GroupDetailsActivity.this, tagGroupId,
                                joinNumText.getText().toString().trim() + joinText.getText().toString().trim());
                        break;
                }
            }
        };
    }

    /**
     * Picks the event name from the class of the fragment on the current tab; party, introduce and
     * room pages send no sort event.
     */
    private void reportFeedSortClick(int type) {
        BaseFragment fragment = tabPagerAdapter.getFragmentAt(currentTabIndex);
        String event;
        if (fragment instanceof GroupDynamicFragment) {
            event = type == ORDER_HOT ? "group_page_feed_hot" : "group_page_feed_new";
            trackPageEvent("default", event, "1");
        } else if (fragment instanceof GroupVideoListFragment) {
            event = type == ORDER_HOT ? "group_page_video_hot" : "group_page_video_new";
            trackPageEvent("default", event, "1");
        } else if (fragment instanceof GroupNovelListFragment) {
            event = type == ORDER_HOT ? "group_page_novel_hot" : "group_page_novel_new";
            trackPageEvent("default", event, "1");
        }
    }

    private void loadGroupDetails() {
        ((GroupDetailsPresenter) getPresenter()).fetchGroupDetails((long) groupId);
    }

    /**
     * Factory used by createPresenter; a subclass can override it to supply its own
     * GroupDetailsPresenter.
     */
    protected GroupDetailsPresenter newPresenter() {
        return new GroupDetailsPresenter();
    }

    /**
     * The activity itself is the view the presenter talks to.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showGroupDetails(DataGroupDetails details) {
        if (details == null) {
            showEmptyView();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            groupDetails = details;
            List<DataInfoFlow> introduceRespList = details.getIntroduceRespList();
            // The tab area appears only when the introduce list has entries; entries of type 2 and
            // 51 are reset to hot order on every delivery, and other types keep whatever order the
            // data carries.
            if (introduceRespList != null && introduceRespList.size() != 0) {
                tabRootLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < introduceRespList.size(); i++) {
                    switch (introduceRespList.get(i).getType()) {
                        case 2:
                        case 51:
                            introduceRespList.get(i).setHotOrNew(GroupDetailsActivity.ORDER_HOT);
                            break;
                        default:
                    }
                }
            } else {
                tabRootLayout.setVisibility(View.GONE);
            }
            // bindGroupInfo runs synchronously; the rest waits 900ms and is skipped if the
            // activity has been destroyed by then, so late callbacks cannot touch dead views.
            bindGroupInfo();
            emptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityDestoryed()) {
                        // updateGroupInfoLayout goes first because it sets tagGroupId, which
                        // setupFragments passes to the introduce and dynamic fragments.
                        updateGroupInfoLayout();
                        setupFragments();
                        bindAdvBanner();
                        showCreateSuccessIfNeeded();
                    }
                }
            }, 900);
            // Started after bindGroupInfo so the cover listener sees the real join state.
            startCoverAnimation();
            // On a first entry the presenter is asked for the group info again through
            // refreshGroupInfo.
            checkFirstTimeEnter(details);
            bindIdolUser(details);
        }
    }

    /**
     * 首次进入群时，再次请求群信息
     */
    private void checkFirstTimeEnter(DataGroupDetails details) {
        if (details.isFirstTimeEnter()) {
            ((GroupDetailsPresenter) getPresenter()).refreshGroupInfo(groupId);
        }
    }

    /**
     * Only a group of type 1 touches beanUserLayout, showing it when an idol user exists and
     * hiding it otherwise; other types leave it as the layout declares it.
     */
    private void bindIdolUser(DataGroupDetails details) {
        if (details == null) {
            return;
        }
        DataGroup dataGroup = details.getTagResp();
        if (dataGroup == null) {
            return;
        }
        if (dataGroup.getGroupType() == 1) {
            final DataLogin idolUser = dataGroup.getIdolUserResp();
            if (idolUser != null) {
                beanUserLayout.setVisibility(View.VISIBLE);

                // Without honor data the idol card is bound with style 0 and an empty name.
                int styleId = 0;
                String name = "";
                UserHonorResp userHonorResp = idolUser.getUserHonorResp();
                if (userHonorResp != null) {
                    styleId = userHonorResp.getStyleId();
                    name = userHonorResp.getItemName();
                }

                // The card opens the idol's profile; the member link opens the logged-in user's
                // own member rights page, not the idol's.
                beanUserView.bindData(idolUser, styleId, name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserOtherProfileActivity.start(GroupDetailsActivity.this, idolUser.getUid());
                    }
                }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onUserClick(long uid) {
                        UserOtherProfileActivity.start(GroupDetailsActivity.this, uid);
                    }

                    @Override
                    public void onMemberClick() {
                        Bundle args = MemberRightsFragment.buildArgs(LoginManager.getInstance().getUid());
                        ContainerActivity.start(GroupDetailsActivity.this, MemberRightsFragment.class, args);
                    }

                    @Override
                    public void onGuardClick(long roomId) {
                        GuardianGroupActivity.startWithUid(GroupDetailsActivity.this, roomId, 5);
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin user) {
                        UserMedalListActivity.start(GroupDetailsActivity.this, user.getUid(), user.getNickname());
                    }
                });
            } else {
                beanUserLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContributors(List<DataLogin> users) {
        if (users != null && users.size() > 0) {
            GroupBatchAttentionFragment batchAttentionFragment = GroupBatchAttentionFragment.newInstance(groupId);
            batchAttentionFragment.setUsers(users);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existedFragment = fragmentManager.findFragmentByTag("groupBatchAttentionFragment");
            if (existedFragment != null) {
                transaction.remove(existedFragment);
            }
            transaction.add(batchAttentionFragment, "groupBatchAttentionFragment");
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, at the cost of the change being lost if that state is restored.
            transaction.commitAllowingStateLoss();

            // The report carries the logged-in user's id, not the contributors' ids.
            trackEventWithUser("default", "show_contributor", "3", LoginManager.getInstance().getUid());
        }
    }

    /**
     * Fills the header from the group data; it returns without changes when details or the group
     * are missing, so the previous texts stay.
     */
    private void bindGroupInfo() {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null) {
            return;
        }
        UGCClassificationResp color = dataGroup.getThemeColor();
        if (color != null) {
            // The theme colour is the classification description parsed as an Android colour
            // string such as #RRGGBB.
            bgColorView.setBackgroundColor(Color.parseColor(color.getClassificationDesc()));
        }
        ImageLoader.display(dataGroup.getBackGroundPic(), backgroundImage);
        groupNameText.setText(dataGroup.getName());
        titleGroupText.setText(dataGroup.getName());
        String friendTitle = dataGroup.getFriendTitle();
        // The member title falls back to the generic member string when the group has none.
        joinNumText.setText(CountFormatUtils.formatNumber(dataGroup.getMemberNum(), true));
        joinText.setText(TextUtils.isEmpty(friendTitle) ? getString(R.string.member) : friendTitle);
        hotNumText.setText(CountFormatUtils.formatHotScore(dataGroup.getHotScore()));
        DataLogin leaderUserResp = dataGroup.getGroupLeaderUserResp();
        // Three leader states: a group open for leader applications shows the apply row; otherwise
        // the leader row shows when a leader exists, and with no leader both the row and its
        // container are hidden.
        if (dataGroup.isApplyLeader()) {
            noLeaderLayout.setVisibility(View.VISIBLE);
        } else {
            noLeaderLayout.setVisibility(View.GONE);
            if (dataGroup.getGroupLeaderUserResp() != null) {
                hasLeaderLayout.setVisibility(View.VISIBLE);
            } else {
                hasLeaderLayout.setVisibility(View.GONE);
                leaderContainer.setVisibility(View.GONE);
            }
        }
        // Only the group leader sees the settings entry.
        settingButton.setVisibility(dataGroup.isGroupLeader() ? View.VISIBLE : View.GONE);
        isJoinedGroup = dataGroup.isJoinGroup();
        // The action button has three states: joined and checked in (disabled), joined but not
        // checked in (check-in), or not joined (join); both copies are kept identical.
        if (isJoinedGroup) {
            //已签到!0:n、1:y
            if (dataGroup.getIsCheckIn() == 1) {
                actionText.setBackgroundResource(R.drawable.shape_group_have_check);
                actionText.setText(getString(R.string.group_have_punch));
                actionText.setEnabled(false);
                actionTopText.setText(getString(R.string.group_have_punch));
                actionTopText.setBackgroundResource(R.drawable.shape_group_have_check);
                actionTopText.setEnabled(false);
            } else {
                actionText.setBackgroundResource(R.drawable.shape_group_button);
                actionText.setText(getString(R.string.group_punch));
                actionText.setEnabled(true);
                actionTopText.setBackgroundResource(R.drawable.shape_group_button);
                actionTopText.setText(getString(R.string.group_punch));
                actionTopText.setEnabled(true);
            }
        } else {
            actionText.setBackgroundResource(R.drawable.shape_group_button);
            actionText.setText(getString(R.string.common_join));
            actionText.setEnabled(true);
            actionTopText.setBackgroundResource(R.drawable.shape_group_button);
            actionTopText.setText(getString(R.string.common_join));
            actionTopText.setEnabled(true);
        }
        // Leader avatar, name and level are bound only when a leader exists; otherwise the views
        // keep what they showed before.
        if (leaderUserResp != null) {
            leaderAvatar.setData(leaderUserResp);
            leaderAvatar.setGenderInnerBorder(leaderUserResp.getGender(), DensityUtils.dp2px(this, 2));
            leaderNameText.setText(leaderUserResp.getNickname());
            levelLayout.bindUser(leaderUserResp);
        }
        introduceText.setText(dataGroup.getGroupDesc());
        // 设置群封面
        ImageLoader.displayWithContext(this, dataGroup.getCoverPicUrl(), groupImage, R.drawable.icon_default_group_pic);
        ImageLoader.display(dataGroup.getCoverPicUrl(), titleIcon, R.drawable.icon_default_group_pic);
    }

    /**
     * Shows the creation dialog once per activity instance when the content extra is non-empty;
     * hasShownContent is set even when it is empty, so a later call never shows it.
     */
    private void showCreateSuccessIfNeeded() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            if (!hasShownContent) {
                if (!TextUtils.isEmpty(content)) {
                    // The guide container is made visible before the dialog so that the guide
                    // fragment added after confirmation has a visible place.
                    guideContainer.setVisibility(View.VISIBLE);
                    showCreateSuccessDialog(content);
                }
                hasShownContent = true;
            }
        }
    }

    private void showCreateSuccessDialog(String content) {
        View msgView = LayoutInflater.from(this).inflate(R.layout.layout_create_group_success_content, null);
        TextView contentText = msgView.findViewById(R.id.tv_msg);
        contentText.setText(content);
        CommonDialogUtils.showCustomDialog(this,
                15f, getResources().getString(R.string.tv_create_group_success_confirm), // 确定
                0, msgView, getResources().getString(R.string.tv_create_group_success), true,
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The guide is skipped when the per-user flag is_show_group_guide plus the
                        // logged-in uid is true; the key defaults to false, so a user with no
                        // stored flag sees the guide.
                        Object show = SpUtils.get(AppContext.getInstance().getContext(), "is_show_group_guide"
                                + LoginManager.getInstance().getUid(), false);
                        if (!(boolean) show) {
                            showGroupGuide();
                        }
                    }
                });
    }

    /**
     * Replaces any fragment already in the guide container with a new GroupGuideFragment; when the
     * group data is missing the fragment gets null arguments instead of the leader flag.
     */
    private void showGroupGuide() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existedFragment = fragmentManager.findFragmentById(R.id.fl_guide_container);
        if (existedFragment != null) {
            transaction.remove(existedFragment);
        }
        GroupGuideFragment guideFragment = new GroupGuideFragment();
        DataGroup tagResp = groupDetails.getTagResp();
        Bundle args = null;
        if (tagResp != null) {
            args = new Bundle();
            args.putBoolean(KEY_GROUP_LEADER_GUIDE, tagResp.isApplyLeader());
        }
        guideFragment.setArguments(args);
        transaction.add(R.id.fl_guide_container, guideFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * With ads the banner shows and scrolls and the tab root gets a translucent colour; with no
     * details or no ads the banner is hidden and the tab root gets its shaped background.
     */
    private void bindAdvBanner() {
        if (groupDetails == null) {
            tabRootLayout.setBackgroundResource(R.drawable.bg_shape_group_tab);
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        List<DataAdv> advInfoList = groupDetails.getAdvInfoList();
        if (advInfoList != null && advInfoList.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            tabRootLayout.setBackgroundColor(getResources().getColor(R.color.color_E6FFFFFF));
            bannerAdapter.setData(advInfoList);
            bannerAdapter.startAutoScroll();
        } else {
            tabRootLayout.setBackgroundResource(R.drawable.bg_shape_group_tab);
            bannerContainer.setVisibility(View.GONE);
        }
    }

    // 更新发布入口和贡献榜前三头像
    private void updateGroupInfoLayout() {
        // Builds the floating publish entry and the contributor row; both are skipped, with a log
        // line, while details or group data are missing.
        if (groupDetails == null) {
            AppLogger.info(LOG_TAG, "updateGroupInfoLayout failed dataGroup is null");
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null) {
            AppLogger.info(LOG_TAG, "updateGroupInfoLayout failed tagResp is null");
            return;
        }
        // From here on tagGroupId is non-zero, which the share, join and member-list actions rely
        // on.
        tagGroupId = dataGroup.getId();
        ViewGroup.LayoutParams floatBgParams = floatBgLayout.getLayoutParams();
        floatBgParams.width = DensityUtils.dp2px(this, 287);
        floatBgLayout.setLayoutParams(floatBgParams);
        // setPublishLayoutRule writes the background width again, so the floating background ends
        // at 80dp; the entry is aligned to the parent's right edge with a 15dp margin, and -1
        // means no anchor view.
        setPublishLayoutRule(DensityUtils.dp2px(this, 80), publishLayout,
                RelativeLayout.ALIGN_PARENT_RIGHT, -1, DensityUtils.dp2px(this, 15));
        publishLayout.setVisibility(View.VISIBLE);
        productNumText.setText(CountFormatUtils.formatCount(dataGroup.getRefCount()));
        hoverRoot.setVisibility(View.VISIBLE);
        // Up to three contributor avatars are drawn from the top list, rebuilt from scratch each
        // time; a list of 5 users shows the first 3, an empty or missing list hides the row.
        if (groupDetails.getTopThreeList() != null && groupDetails.getTopThreeList().size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            avatarOverlay.removeAllViews();
            int size = groupDetails.getTopThreeList().size();
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                DataLogin dataLogin = groupDetails.getTopThreeList().get(i);
                View avatarView = avatarOverlay.createAvatarView(dataLogin, 1.5f);
                avatarOverlay.addView(avatarView);
            }
        } else {
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置产量位置
     *
     * @param floatBgWith          背景宽度
     * @param view                 产量layout
     * @param verb                 RelativeLayout方位
     * @param subject              RelativeLayout参照view
     * @param productLayoutMargins 到右侧距离
     */
    private void setPublishLayoutRule(int floatBgWith, View view, int verb, int
            subject, int productLayoutMargins) {
        // A positive subject anchors the rule to that view id, otherwise the verb is added as a
        // parent-relative rule; addRule adds to the view's existing params, so rules from earlier
        // calls remain.
        ViewGroup.LayoutParams floatBgParams = floatBgLayout.getLayoutParams();
        floatBgParams.width = floatBgWith;
        floatBgLayout.setLayoutParams(floatBgParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = productLayoutMargins;
        if (subject > 0) {
            params.addRule(verb, subject);
        } else {
            params.addRule(verb);
        }
        view.setLayoutParams(params);
    }


    /**
     * 遍历得到所有fragment，将其添加到fragmentList中
     */
    private void setupFragments() {
        // Rebuilds the page list from the introduce entries in order: party entries get a new
        // fragment on every call, while novel, introduce and dynamic pages reuse the instance
        // created on the first call.
        fragments = new ArrayList<>();
        // isGroupLeader is read before the loop because the party, novel and dynamic fragments are
        // created with it.
        if (groupDetails.getTagResp() != null) {
            DataGroup tagResp = groupDetails.getTagResp();
            if (tagResp != null) {
                isGroupLeader = tagResp.isGroupLeader();
            }
        }
        //此处判空，重用fragments，不重复创建
        if (groupDetails != null) {
            List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
            //遍历列表，得到各层返回信息
            if (introduceRespList != null && introduceRespList.size() > 0) {
                for (int i = 0; i < introduceRespList.size(); i++) {
                    DataInfoFlow dataInfoFlow = introduceRespList.get(i);

                    // A null entry ends the whole method at once, so no adapter, tabs or upload
                    // state are set up in that case.
                    if (dataInfoFlow == null) {
                        return;
                    }
                    switch (dataInfoFlow.getType()) {
                        // Each party entry becomes its own fragment bound to that entry's oid as
                        // the party id, with its own load-more turned off.
                        case 5:
                            //派对列表
                            long activityId = dataInfoFlow.getOid();
                            GroupPartyFragment partyFragment = GroupPartyFragment.newInstance(groupId,
                                    1, activityId);
                            partyFragment.setShowHeaderTitle(false);
                            partyFragment.setShowHeaderStatus(true);
                            partyFragment.setManager(isGroupLeader);
                            partyFragment.setActionListener(this);
                            partyFragment.setCanLoadMore(false);
                            partyFragment.setJoinListener(this);
                            fragments.add(partyFragment);
                            break;
                        case 51:
                            //小说列表
                            if (novelListFragment == null) {
                                novelListFragment = GroupNovelListFragment.newInstance
                                        (0, groupId, isGroupLeader);
                                novelListFragment.setupFilters(null, null, true,
                                        null, true, R.color.color_E6FFFFFF);
                                novelListFragment.setOperationListener(this);
                                novelListFragment.setNewHotFilter(false);
                                novelListFragment.setCanLoadMore(true);
                            }
                            // The list is new on every call, so remove only matters when the same
                            // type appears twice in one introduce list: the single shared instance
                            // then ends up at the later position.
                            fragments.remove(novelListFragment);
                            fragments.add(novelListFragment);
                            break;
                        case 49:
                            if (introduceFragment == null) {
                                // The introduce fragment keeps the details it was created with;
                                // later deliveries do not reach it through this method.
                                introduceFragment = IntroduceFragment.newInstance(groupDetails, tagGroupId, false, R.color.color_E6FFFFFF);
                                if (getIntent() != null) {
                                    introduceFragment.setSourcePageArgs(getIntent().getBundleExtra(KEY_SOURCE_ARGS));
                                }
                            }
                            fragments.remove(introduceFragment);
                            fragments.add(introduceFragment);
                            break;
                        case 50:
                            if (dynamicFragment == null) {
                                dynamicFragment = GroupDynamicFragment.newInstance(tagGroupId,
                                        1, R.color.color_E6FFFFFF, isGroupLeader);
                                // Whether the dynamic feed starts in hot sort comes from the
                                // presenter's canPlayFeed.
                                dynamicFragment.setHotSort(((GroupDetailsPresenter) getPresenter()).canPlayFeed());
                                dynamicFragment.setCanLoadMore(false);
                                dynamicFragment.setActionListener(this);
                            }
                            fragments.remove(dynamicFragment);
                            fragments.add(dynamicFragment);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // A new adapter is built on every call from the freshly built list.
        tabPagerAdapter = new IpAndTagListPagerAdapter(getSupportFragmentManager(), fragments);
        if (contentViewPager != null) {
            contentViewPager.setAdapter(tabPagerAdapter);
            //根据列表个数setOffscreenPageLimit
            if (groupDetails.getIntroduceRespList() != null) {
                // The offscreen limit equals the number of introduce entries, so all pages stay
                // alive while switching tabs.
                contentViewPager.setOffscreenPageLimit(groupDetails.getIntroduceRespList().size());
            }
            //tablayout绑定viewpager
            tabLayout.setupWithViewPager(contentViewPager);
            // Tab i takes its title from introduce entry i, which assumes the tabs line up with
            // the introduce entries; a null tab ends the method before the transformer, default
            // page and listener are set.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                KilaTabLayout.Tab tab = tabLayout.getTab(i);
                if (tab == null) {
                    return;
                }
                tab.setCustomLayout(R.layout.item_group_tab_item);
                DataInfoFlow introduce = groupDetails.getIntroduceRespList().get(i);
                String tabName = "";
                if (introduce != null) {
                    // 视频和回放类型不设置标题
                    if (introduce.getType() == 2 || introduce.getType() == 52) {
                        // Video and replay entries keep the custom layout but get no title.
                        continue;
                    }
                    if (!TextUtils.isEmpty(introduce.getName())) {
                        tabName = introduce.getName();
                    } else {
                        if (!TextUtils.isEmpty(introduce.getDefaultName())) {
                            tabName = introduce.getDefaultName();
                        }
                    }
                }
                // Titles longer than five characters are cut to four plus an ellipsis: a
                // six-character name "ABCDEF" becomes "ABCD...", while a five-character one stays
                // whole.
                if (tabName.length() > 5) {
                    tabName = tabName.substring(0, 4) + "...";
                }
                tab.setTitle(tabName);
            }
            tabLayout.updateTabs();
            contentViewPager.setPageTransformer(false, new DynamicTabAnimTransformer(tabLayout, contentViewPager), 0);
            //默认选中小说
            int index = 0;
            // The first novel page found becomes the default tab, otherwise page 0.
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment fragment = fragments.get(i);
                if (fragment instanceof GroupNovelListFragment) {
                    index = i;
                    break;
                }
            }
            contentViewPager.setCurrentItem(index);
            // The tab listener is added after setCurrentItem, so choosing the default tab here
            // does not send a tab analytics event.
            tabLayout.addOnTabChangeListener(this);
        }
        // Runs even when the ViewPager is missing, and shows or hides the sort row for the page
        // now selected.
        updateBottomBarVisibility();

        // If the publish in progress targets this group, its progress is shown again; a video
        // upload takes precedence over an image or text upload, and its media type is fixed to 7.
        DataTag currentTag = PublishManager.getInstance().getCurrentTag();
        if (currentTag != null && currentTag.getId() == groupId) {
            if (VideoPublishTask.getInstance().getUploadCount() > 0) {
                int progress = (int) VideoPublishTask.getInstance().getProgress();
                updateUploadProgress(7, progress);
                AppLogger.info(LOG_TAG, "update upload video progress = " + progress);
            } else if (ImgTextPublishTask.getInstance().getUploadCount() > 0) {
                int progress = (int) ImgTextPublishTask.getInstance().getProgress();
                int mediaType = ImgTextPublishTask.getInstance().getMediaType();
                updateUploadProgress(mediaType, progress);
                AppLogger.info(LOG_TAG, "update upload media = " + mediaType + " progress = " + progress);
            }
        }
    }

    /**
     * The sort row appears only for dynamic, video and novel pages; party, introduce and room
     * pages hide it. It reads the ViewPager's current item, not currentTabIndex.
     */
    private void updateBottomBarVisibility() {
        if (fragments != null && fragments.size() > 0) {
            BaseFragment fragment = fragments.get(contentViewPager.getCurrentItem());

            if (fragment instanceof GroupDynamicFragment || fragment instanceof GroupVideoListFragment
                    || fragment instanceof GroupNovelListFragment) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The four onContentAction overloads only forward to the matching presenter performAction;
     * this first one also adds analyticsPageId.
     */
    @Override
    public void onContentAction(GroupContentActionListener listener, int actionType,
                                int contentType, int positionType, int position,
                                int status, long oid, Integer commentCount) {
        ((GroupDetailsPresenter) getPresenter()).performAction(listener, actionType, contentType,
                analyticsPageId, positionType, position, status, oid, commentCount);
    }

    @Override
    public void onContentAction(GroupContentActionListener listener, int actionType,
                                int contentType, long uid, int positionType, int position,
                                String relation, int position2, int type) {
        ((GroupDetailsPresenter) getPresenter()).performAction(listener, actionType, contentType, uid, positionType,
                position, relation, position2, type);
    }

    @Override
    public void onContentAction(GroupContentActionListener listener, String url, int type,
                                long oid, int contentType, int position) {
        ((GroupDetailsPresenter) getPresenter()).performAction(listener, url, type, oid, contentType, position);
    }

    @Override
    public void onContentAction(GroupContentActionListener listener, int actionType,
                                int contentType, int positionType, long oid, long pagePosition,
                                int position) {
        ((GroupDetailsPresenter) getPresenter()).performAction(listener, actionType, contentType, positionType, oid,
                pagePosition, position);
    }

    /**
     * 显示综合排序弹出框
     *
     * @param view 当前显示弹框的组件layout
     */
    private void showSortPopup(View view) {
        // The popup and its two option views are created once and reused, and both options are
        // routed to onClick.
        if (sortPopupView == null) {

            sortPopupView = getLayoutInflater().inflate(R.layout.tag_select_popwindow, null);
            //绑定点击事件
            newOptionText = sortPopupView.findViewById(R.id.tv_new);
            hotOptionText = sortPopupView.findViewById(R.id.tv_hot);
            newOptionText.setOnClickListener(this);
            hotOptionText.setOnClickListener(this);
            // Fixed popup size of 104 by 90dp; focusable and outside-touchable so a tap elsewhere
            // dismisses it.
            sortPopup = new PopupWindow(sortPopupView, DpUtils.dp2px(this, 104),
                    DpUtils.dp2px(this, 90));
            sortPopup.setFocusable(true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.update();
        }
        ColorDrawable dw = new ColorDrawable(0x0000000);
        sortPopup.setBackgroundDrawable(dw);

        // measure(0, 0) measures the content with an unspecified size before the popup is placed.
        sortPopup.getContentView().measure(0, 0);
        int popupWidth = filterLayout.getWidth();

        // The popup is shifted left by the filter row's width plus one pixel and up by 1dp
        // relative to the tapped view.
        sortPopup.showAsDropDown(view, -popupWidth - 1, -DensityUtils.dp2px(this, 1));
        updateSortColors();

        // 添加pop窗口关闭事件
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImage.setRotation(0);
            }
        });
    }

    /**
     * Colours the option matching the current tab's stored order in the highlight colour and the
     * other in the normal text colour.
     */
    private void updateSortColors() {
        if (groupDetails == null) {
            return;
        }
        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
        if (introduceRespList == null || introduceRespList.size() <= 0) {
            return;
        }
        // currentTabIndex starts at 0. This read assumes the introduce list has more than
        // currentTabIndex entries, because only an empty list is guarded here.
        int currentOrder = introduceRespList.get(currentTabIndex).getHotOrNew();
        newOptionText.setTextColor(currentOrder == ORDER_NEW ?
                getResources().getColor(R.color.color_FF8383) : getResources().getColor(R.color.color_27292B));
        hotOptionText.setTextColor(currentOrder == ORDER_HOT ?
                getResources().getColor(R.color.color_FF8383) : getResources().getColor(R.color.color_27292B));
    }

    /**
     * Shows the group's hot-score explanation in a scheme dialog; nothing happens until group data
     * is loaded.
     */
    private void showHotSchemeDialog() {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null) {
            return;
        }
        CommonDialogUtils.showSchemeDialog(dataGroup.getHotScheme(),
                analyticsPageId, this, 15f,
                getString(R.string.tv_create_group_success_confirm),
                0, getString(R.string.title_group_hot), true);
    }

    /**
     * One button, two actions depending on the stored join flag: joined users get the check-in
     * dialog, others send a join request with tagGroupId.
     */
    private void onGroupActionClick() {
        if (groupDetails == null || groupDetails.getTagResp() == null) {
            AppLogger.info(LOG_TAG, "doGroupAction err data is null");
            return;
        }
        final DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup.isJoinGroup()) {
            // A successful check-in only restyles both buttons locally; the check-in field in
            // groupDetails is not changed, so a later bindGroupInfo shows whatever the server
            // returns.
            checkInDialog = new GroupCheckInDialog(GroupDetailsActivity.this, dataGroup, new GroupCheckInDialog.CheckInListener() {
                @Override
                public void onCheckIn() {
                    actionText.setBackgroundResource(R.drawable.shape_group_have_check);
                    actionText.setText(getString(R.string.group_have_punch));
                    actionText.setEnabled(false);
                    actionTopText.setBackgroundResource(R.drawable.shape_group_have_check);
                    actionTopText.setText(getString(R.string.group_have_punch));
                    actionTopText.setEnabled(false);
                }
            });
            checkInDialog.show();
            AnalyticsUtils.onEvent(this, "group_checkin");
            trackEvent("consume", "group_click_check_in", "1");
        } else {
            trackEvent("relation", "group_page_join", "1");
            ((GroupDetailsPresenter) getPresenter()).joinGroup(tagGroupId);
        }
    }

    /**
     * A user not yet in the group is asked to join first; a joined user sees the leader-limit
     * dialog, and the apply link opens only when that dialog returns true.
     */
    private void goToApplyLeader() {
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup != null) {
            if (!dataGroup.isJoinGroup()) {
                AppLogger.info(LOG_TAG, "goToApplyLeader is not join group");
                showApplyLeaderDialog();
            } else {
                AppLogger.info(LOG_TAG, "goToApplyLeader is joined group");
                if (DialogHelper.showLeaderLimitDialog(GroupDetailsActivity.this,
                        getString(R.string.group_leader_limit),
                        18,
                        getResources().getString(R.string.dialog_per_msg_limit_first_btn),
                        getResources().getString(R.string.dialog_per_msg_limit_second_btn))) {
                    LinkUtils.openLink(GroupDetailsActivity.this, dataGroup.getApplyGroupLeadLinkUrl());
                }
            }
        } else {
            AppLogger.info(LOG_TAG, "goToApplyLeader fail tagResp is null");
            return;
        }
    }

    /**
     * Confirming sends a join request; onJoinSuccess does not reopen the apply flow, so the user
     * taps apply again after joining.
     */
    private void showApplyLeaderDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(
                GroupDetailsActivity.this, 0, R.style.customDialog);
        dialog.setStyle(0);
        dialog.setMessage(getString(R.string.apply_leader_before_join_room));
        dialog.setConfirmText(getString(R.string.common_join));
        dialog.setCancelListener(new ConfirmDialog.CancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                ((GroupDetailsPresenter) getPresenter()).joinGroup(tagGroupId);
            }
        });
        dialog.show();
    }

    /**
     * 查看群长主页
     */
    private void openLeaderProfile() {
        // Opens the leader's profile only when the group data and its leader are present.
        if (groupDetails == null) {
            return;
        }
        DataGroup dataGroup = groupDetails.getTagResp();
        if (dataGroup == null || dataGroup.getGroupLeaderUserResp() == null) {
            return;
        }
        UserOtherProfileActivity.start(this, dataGroup.getGroupLeaderUserResp().getUid());
    }

    /**
     * 刷新当前页面
     *
     * @param isRefresh    排序变化时为true
     * @param isPageReport 是否上报页面
     */
    private void refreshCurrentTab(boolean isRefresh, boolean isPageReport) {
        // Tells the selected fragment to reload with its stored order; with no adapter, no pages
        // or no fragment at the current index it just finishes any pending pull-to-refresh.
        if (tabPagerAdapter == null) {
            stopRefresh();
            return;
        }
        if (tabPagerAdapter.getCount() == 0) {
            stopRefresh();
            return;
        }
        BaseFragment fragment = tabPagerAdapter.getFragmentAt(currentTabIndex);
        if (fragment == null) {
            stopRefresh();
            return;
        }

        if (groupDetails == null) {
            return;
        }

        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();

        if (introduceRespList != null && introduceRespList.size() > 0) {
            // A current index past the introduce list ends the call without reloading.
            if (currentTabIndex >= introduceRespList.size()) {
                return;
            }
            DataInfoFlow dataInfoFlow = introduceRespList.get(currentTabIndex);

            int type = dataInfoFlow.getType();
            int currentStreamType = dataInfoFlow.getHotOrNew();

            String currentHotNew = currentStreamType == ORDER_HOT ? getString(R.string.Hottest) :
                    getString(R.string.newest);
            // With isRefresh true, an order equal to the label already shown means nothing
            // changed: if the label reads the hot string and hot is chosen again, the refresh
            // stops here. onClick stores the new order before calling, so a real change passes
            // this check.
            if (currentHotNew.equals(hotOrNewText.getText().toString().trim()) && isRefresh) {
                stopRefresh();
                return;
            }
            // The label is updated before loading so the next comparison sees the new order.
            hotOrNewText.setText(currentStreamType == ORDER_HOT ? getString(R.string.Hottest) : getString(R.string
                    .newest));

            // Each entry type must match its fragment class; for list pages the order is reset
            // first when isRefresh is true, then the sort type is set, then load-more fetches with
            // it.
            if (type == 50 && fragment instanceof GroupDynamicFragment) {
                GroupDynamicFragment dynamicFragment = (GroupDynamicFragment) fragment;
                if (isRefresh) {
                    dynamicFragment.refreshLists();
                }
                dynamicFragment.setFeedType(currentStreamType);
                dynamicFragment.onLoadMore();
            } else if (type == 2 && fragment instanceof GroupVideoListFragment) {
                GroupVideoListFragment videoListFragment = (GroupVideoListFragment) fragment;
                if (isRefresh) {
                    videoListFragment.refreshData();
                }
                videoListFragment.setSortType(currentStreamType);
                videoListFragment.onLoadMore();
            } else if (type == 51 && fragment instanceof GroupNovelListFragment) {
                GroupNovelListFragment novelListFragment = (GroupNovelListFragment) fragment;
                if (isRefresh) {
                    novelListFragment.reloadList();
                }
                novelListFragment.setSortType(currentStreamType);
                novelListFragment.onLoadMore();
            } else if (type == 5 && fragment instanceof GroupPartyFragment) {
                GroupPartyFragment packFragment = (GroupPartyFragment) fragment;
                packFragment.onLoadMore();
            } else {
                // Any other pairing gets a load-more 200ms later, and only when the fragment
                // implements OnLoadMoreListener.
                contentViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment instanceof OnLoadMoreListener) {
                            ((OnLoadMoreListener) fragment).onLoadMore();
                        }
                    }
                }, 200);
            }
            // Pull-to-refresh passes isPageReport true, so the current fragment's page id is
            // reported with the group id.
            if (isPageReport) {
                GroupStatHelper.reportPage(groupId, fragment.getCurrentPageId(),
                        getSourcePageId());
            }
        }
    }

    /**
     * 选中tab下的排序选项改变，更新groupDetail保存状态信息
     *
     * @param type 热门、新帖
     */
    private void changeSortOrder(int type) {
        // Only the entry at currentTabIndex receives the new order; an index past the list changes
        // nothing. The popup is dismissed in either case.
        if (groupDetails != null) {
            List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();

            if (introduceRespList != null && introduceRespList.size() > 0) {
                for (int i = 0; i < introduceRespList.size(); i++) {
                    if (i == currentTabIndex) {
                        introduceRespList.get(i).setHotOrNew(type);
                    }
                }
            }
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    /**
     * Sends a tab event named after the selected fragment's class; a party tab also carries its
     * party id.
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position < 0) {
            return;
        }
        BaseFragment fragment = fragments.get(position);
        if (fragment instanceof IntroduceFragment) {
            trackPageEvent("default", "group_page_summary", "1");
        } else if (fragment instanceof GroupDynamicFragment) {
            trackPageEvent("default", "group_page_feed", "1");
        } else if (fragment instanceof GroupVideoListFragment) {
            trackPageEvent("default", "group_page_video", "1");
        } else if (fragment instanceof GroupNovelListFragment) {
            trackPageEvent("default", "group_page_novel", "1");
        } else if (fragment instanceof GroupRoomListFragment) {
            trackPageEvent("default", "group_page_replay", "1");
        } else if (fragment instanceof GroupPartyFragment) {
            trackEventWithActivity("default", "group_page_activities_feed", "1",
                    ((GroupPartyFragment) fragment).getPartyId());
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }


    /**
     * The sort row is updated first from the ViewPager's own position, then currentTabIndex moves,
     * and the label and tab-type reports use the new index.
     */
    @Override
    public void onPageSelected(int position) {
        updateBottomBarVisibility();
        currentTabIndex = position;
        // 选中哪个页面更新排序文本
        updateSortLabel();
        //tab展示类型 上报
        reportTabTypes(currentTabIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * banner循环滚动
     */
    public void resumeBanner() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.startAutoScroll();
            }
        }
    }

    /**
     * 页面失焦停止循环
     */
    public void pauseBanner() {
        if (bannerPager != null && bannerPager.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.stopAutoScroll();
            }
        }
    }

    /**
     * A page-load event is sent on every resume, not only on the first one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackEvent("default", "group_page_load", "7");
        resumeBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBanner();
    }

    /**
     * Called by the coordinator's pull-to-refresh; marking the refresh pending lets stopRefresh
     * finish it, and isRefresh false skips the same-order early exit.
     */
    @Override
    public void onLoadMore() {
        isRefreshPending = true;
        refreshCurrentTab(false, true);
    }

    /**
     * 下拉刷新完成，复原下拉刷新信号量，停止下拉
     */
    public void stopRefresh() {
        if (isRefreshPending) {
            coordinatorLayout.finishRefreshing();
            isRefreshPending = false;
        }
    }

    /**
     * 根据排序情况和列表类型，标记排序信息
     */
    private void updateSortLabel() {
        if (groupDetails == null) {
            return;
        }

        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
        if (introduceRespList != null && currentTabIndex < introduceRespList.size()) {
            int hotOrNew = introduceRespList.get(currentTabIndex).getHotOrNew();
            hotOrNewText.setText(hotOrNew == ORDER_HOT ? getString(R.string.Hottest) : getString(R.string.newest));
        }
    }

    @Override
    public void showEmptyView() {
        rootLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        startCoverAnimation();
    }

    /**
     * Marks the group joined locally and shows the member count plus one: a group with 99 members
     * reads 100 in the toast. The buttons switch to check-in text and the presenter is asked for
     * fresh group info.
     */
    @Override
    public void onJoinSuccess() {
        if (groupDetails != null) {
            DataGroup tagResp = groupDetails.getTagResp();
            if (tagResp != null) {
                String friendTitle = tagResp.getFriendTitle();
                long memberNum = tagResp.getMemberNum();
                tagResp.setIsJoin(1);
                isJoinedGroup = true;
                ToastUtil.show(String.format(getString(R.string.join_group_success_content), memberNum + 1) +
                        friendTitle + getString(R.string.exclamation_mark));
            }
        }
        actionText.setText(getString(R.string.group_punch));
        actionTopText.setText(getString(R.string.group_punch));
        ((GroupDetailsPresenter) getPresenter()).refreshGroupInfo(groupId);
    }

    @Override
    public boolean isAnimationStarted() {
        return animationStarted;
    }

    /**
     * Only starts when an animator exists and has not been started yet; animationStarted is set
     * before startAnimation, so a second call returns at once.
     */
    @Override
    public void startCoverAnimation() {
        if (animationStarted) {
            return;
        }
        if (sharedElementAnimator != null) {
            animationStarted = true;
            sharedElementAnimator.startAnimation(coverImage);
        }
    }

    /**
     * Results are handled only when RESULT_OK; the manager result refetches details only when the
     * returned data says the group info was modified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MANAGE_GROUP:
                    if (data != null) {
                        boolean isUpdateGroupInfo = data.getBooleanExtra
                                ("key_is_modify_group_info", false);
                        if (isUpdateGroupInfo) {
                            ((GroupDetailsPresenter) getPresenter()).fetchGroupDetails((long) groupId);
                        }
                    }
                    break;
                case REQUEST_CODE_CREATE_ACTIVITY:
                    ConfirmDialog createSuccessDialog = new ConfirmDialog(this);
                    createSuccessDialog.setMessage(getString(R.string.activity_create_success_dialog_message));
                    createSuccessDialog
                            .setSingleButton()
                            .setConfirmText(getString(R.string.i_know))
                            .setContentColor(getResources().getColor(R.color.color_989A9B))
                            .setMaxLines(3)
                            .setTitle(getString(R.string.activity_publish_success))
                            .show();
                    break;

            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        clearGuideFragment();
    }

    /**
     * Syncs the join state from elsewhere into the stored group, the local flag and both button
     * texts; button backgrounds and enabled state are not touched.
     */
    @Subscribe
    public void onEventMainThread(GroupJoinEvent event) {
        if (event != null) {
            boolean join = event.isJoined();
            if (groupDetails != null) {
                DataGroup tagResp = groupDetails.getTagResp();
                if (tagResp != null) {
                    tagResp.setIsJoin(join ? 1 : 0);
                }
            }
            isJoinedGroup = join;
            actionText.setText(join ? getString(R.string.group_punch) : getString(R.string.common_join));
            actionTopText.setText(join ? getString(R.string.group_punch) : getString(R.string.common_join));
        }
    }

    /**
     * Removes whatever fragment sits in the guide container; the commit runs even when nothing was
     * removed.
     */
    private void clearGuideFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existedFragment = fragmentManager.findFragmentById(R.id.fl_guide_container);
        if (existedFragment != null) {
            transaction.remove(existedFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 上报不同type下所在tab选中信息
     *
     * @param position tab选中位置
     */
    private void reportTabTypes(int position) {
        if (groupDetails == null) {
            return;
        }
        List<DataInfoFlow> introduceRespList = groupDetails.getIntroduceRespList();
        if (introduceRespList != null && introduceRespList.size() > 0) {
            DataInfoFlow dataInfoFlow;
            String analyticsName;
            for (int i = 0; i < introduceRespList.size(); i++) {
                analyticsName = "";
                dataInfoFlow = introduceRespList.get(i);
                if (dataInfoFlow != null) {
                    int type = dataInfoFlow.getType();
                    switch (type) {
                        case 50:
                            analyticsName = "group_newsfeed";
                            break;
                        case 49:
                            analyticsName = "group_description";
                            break;
                        case 2:
                            analyticsName = "group_video";
                            break;
                        case 51:
                            analyticsName = "group_novel";
                            break;
                        case 52:
                            analyticsName = "group_replay";
                            break;
                    }
                    AnalyticsUtils.onEvent(this, analyticsName);
                }

            }
        }
    }

    /**
     * Shows the star-level fragment for a non-null level, replacing any earlier one with the same
     * tag; like the contributor fragment it has no container view.
     */
    @Override
    public void showStarLevel(DataGroupStarLevel level) {
        if (level != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existedFragment = fragmentManager.findFragmentByTag("groupLevelFragment");
            if (existedFragment != null) {
                transaction.remove(existedFragment);
            }
            GroupStarLevelFragment levelFragment = GroupStarLevelFragment.newInstance(level);
            transaction.add(levelFragment, "groupLevelFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Intent extra naming the media type of an upload that has just started; onNewIntent reads it
     * with a default of 0.
     */
    static final String PARAM_MEDIA_TYPE = "media_type";

    /**
     * A reused instance receives the upload's media type here and starts showing progress from 0;
     * a missing extra gives 0, which only resets the progress value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            int mediaType = intent.getIntExtra(PARAM_MEDIA_TYPE, 0);
            AppLogger.info(LOG_TAG, "onNewIntent: mediaType = " + mediaType);
            updateUploadProgress(mediaType, 0);
        }
    }

    /**
     * 显示上传进度条
     *
     * @param mediaType 上传内容类型
     * @param progress  上传进度
     */
    private void updateUploadProgress(int mediaType, int progress) {
        uploadProgress.setProgress(progress);
        switch (mediaType) {
            case 7:
                startVideoUpload();
                break;
            case 9:
                uploadProgress.setUploadType(1);
                startPublishUpload();
                break;
            case 10:
                uploadProgress.setUploadType(2);
                startPublishUpload();
                break;
        }

    }

    /**
     * Replaces the image/text task's callback with one bound to this activity: progress updates
     * the bar, an error hides it, and success goes to onPublishSuccess.
     */
    private void startPublishUpload() {
        uploadProgress.setProgVisible();
        ImgTextPublishTask.getInstance().setCallback(new PublishCallback() {
            @Override
            public void onStart(int total) {
            }

            @Override
            public void onProgress(float progress) {
                uploadProgress.setProgress((int) progress);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppLogger.info(LOG_TAG, "onPublishFileStart errorMsg =  " + errorMsg + " / errorCode = " + errorCode);
                uploadProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TimelineItemResp response) {
                onPublishSuccess(response);
            }
        });
    }

    /**
     * Same as startPublishUpload but for the video task, with the upload type fixed to 3.
     */
    private void startVideoUpload() {
        uploadProgress.setProgVisible();
        uploadProgress.setUploadType(3);
        VideoPublishTask.getInstance().setCallback(new VideoPublishCallback() {
            @Override
            public void onProgress(float progress) {
                uploadProgress.setProgress((int) progress);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                uploadProgress.setVisibility(View.GONE);
                AppLogger.info(LOG_TAG, "onPublishVideoStart errorMsg =  " + errorMsg + " / errorCode = " +
                        errorCode);
            }

            @Override
            public void onSuccess(TimelineItemResp response) {
                onPublishSuccess(response);
            }
        });
    }

    /**
     * Hides the progress bar and finds the tab that should show the new item: for a party publish
     * the party fragment with that id, otherwise page 1 if it is the dynamic page, else the first
     * dynamic page.
     */
    private void onPublishSuccess(TimelineItemResp resp) {
        AppLogger.info(LOG_TAG, "dealPublishSuccess: " + isDestoryed() + " / " + isDetached() + " / "
                + isVisibleToUser() + " / " + isPaused() + " / " + isStopped());
        if (uploadProgress != null) {
            uploadProgress.setVisibility(View.GONE);
        }
        if (fragments != null) {
            int index = -1;
            long partyId = PublishManager.getInstance().getCurrentPartyId();
            if (partyId > 0) {
                for (int i = 0, size = fragments.size(); i < size; i++) {
                    BaseFragment fragment = fragments.get(i);
                    if (fragment instanceof GroupPartyFragment) {
                        GroupPartyFragment groupPartyFragment = (GroupPartyFragment) fragment;
                        if (partyId == groupPartyFragment.getPartyId()) {
                            index = i;
                            break;
                        }
                    }
                }
            } else {
                if (fragments.size() > 1 && fragments.get(1) instanceof GroupDynamicFragment) {
                    index = 1;
                } else {
                    for (int i = 0, size = fragments.size(); i < size; i++) {
                        if (fragments.get(i) instanceof GroupDynamicFragment) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            // Nothing more happens when no tab matched or the matched fragment is not a
            // BaseAutoPlayFeedFragment.
            if (index >= 0) {
                BaseFragment fragment = fragments.get(index);
                if (fragment instanceof BaseAutoPlayFeedFragment) {
                    BaseAutoPlayFeedFragment feedFragment = (BaseAutoPlayFeedFragment) fragment;
                    // Switching pages goes through onPageSelected, which moves currentTabIndex to
                    // the target; changeSortOrder and refreshCurrentTab then act on that page.
                    if (currentTabIndex != index) {
                        if (contentViewPager != null) {
                            contentViewPager.setCurrentItem(index);
                        }
                    }
                    changeSortOrder(GroupDetailsActivity.ORDER_NEW);
                    // A party page gets the new order directly; other pages reload through
                    // refreshCurrentTab without a page report.
                    if (feedFragment instanceof GroupPartyFragment) {
                        GroupPartyFragment partyFragment = (GroupPartyFragment) feedFragment;
                        partyFragment.setSortType(GroupDetailsActivity.ORDER_NEW);
                    } else {
                        refreshCurrentTab(false, false);
                    }

                    // The new item is inserted only while the page is visible to the user;
                    // otherwise the reload above has to bring it in.
                    if (isVisibleToUser()) {
                        feedFragment.insertItem(resp);
                    }
                }
            }
        }
    }

    /**
     * Publish tasks are released only when their current target is this group, so an upload for
     * another group is left running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 当前群的发布任务随页面释放
        DataTag currentTag = PublishManager.getInstance().getCurrentTag();
        if (currentTag != null && currentTag.getId() == groupId) {
            ImgTextPublishTask.getInstance().release();
            VideoPublishTask.getInstance().release();

        }
    }

    /**
     * The event is sent after super.onBackPressed, which already starts finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackPageEvent("default", "group_page_back", "1");
    }

    /**
     * Reports with the group id as a param plus source-page id and caller extras; biz_type and
     * dynamic default to 0 when missing from the source Bundle.
     */
    private void trackEvent(String kindName, String eventName, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));

        HashMap<String, String> extras = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
            extras.put("biz_type", String.valueOf(args.getInt("biz_type")));
            extras.put("dynamic", String.valueOf(args.getLong("dynamic")));
        }

        AnalyticsBuilder.getInstance()
                .setEvent(kindName, eventName)
                .setPosition(position)
                .setPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .setExtras(extras)
                .setParams(params)
                .report();
    }

    /**
     * Like trackEvent but without the source-page id; the activity id is added as
     * group_activity_id only when it is positive.
     */
    private void trackEventWithActivity(String kindName, String eventName, String position, long activityId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        if (activityId > 0) {
            params.put("group_activity_id", String.valueOf(activityId));
        }

        HashMap<String, String> extras = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
            extras.put("biz_type", String.valueOf(args.getInt("biz_type")));
            extras.put("dynamic", String.valueOf(args.getLong("dynamic")));
        }

        AnalyticsBuilder.getInstance()
                .setEvent(kindName, eventName)
                .setPosition(position)
                .setPageId(getCurrentPageId())
                .setExtras(extras)
                .setParams(params)
                .report();
    }

    /**
     * Passing 0 as activity id leaves out the group_activity_id param.
     */
    private void trackPageEvent(String kindName, String eventName, String position) {
        trackEventWithActivity(kindName, eventName, position, 0);
    }

    /**
     * Like trackEventWithActivity, but adds the given user id as the user param instead of an
     * activity id.
     */
    private void trackEventWithUser(String kindName, String eventName, String position, long userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group", String.valueOf(groupId));
        params.put("user", String.valueOf(userId));

        HashMap<String, String> extras = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra(KEY_SOURCE_ARGS) != null) {
            Bundle args = intent.getBundleExtra(KEY_SOURCE_ARGS);
            extras.put("biz_type", String.valueOf(args.getInt("biz_type")));
            extras.put("dynamic", String.valueOf(args.getLong("dynamic")));
        }

        AnalyticsBuilder.getInstance()
                .setEvent(kindName, eventName)
                .setPosition(position)
                .setPageId(getCurrentPageId())
                .setExtras(extras)
                .setParams(params)
                .report();
    }

    @Override
    public String getCurrentPageId() {
        return "group_page";
    }

    /**
     * Returns the page at currentTabIndex, or null when no adapter exists yet or the index is out
     * of range.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (tabPagerAdapter != null) {
            int count = tabPagerAdapter.getCount();
            if (currentTabIndex >= 0 && currentTabIndex < count) {
                return tabPagerAdapter.getFragmentAt(currentTabIndex);
            }
        }
        return null;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    /**
     * Returns the loaded group, or null before details arrive.
     */
    @Override
    public DataGroup getGroup() {
        if (groupDetails != null) {
            DataGroup dataGroup = groupDetails.getTagResp();
            if (dataGroup != null) {
                return dataGroup;
            }
        }
        return null;
    }

    /**
     * A joined user starts publishing into the tapped party; anyone else sees a dialog naming the
     * group.
     */
    @Override
    public void onPartyClick(DataPartyInfo party) {
        DataGroup tagResp = groupDetails.getTagResp();
        if (tagResp != null) {
            if (tagResp.isJoinGroup()) {
                PublishHelper.startPublish(this, tagResp, party);
            } else if (groupDetails != null) {
                String message = String.format(getString(R.string.msg_no_join_group_party), tagResp.getName());
                CommonDialogUtils.showConfirmDialog(this, message,
                        getString(R.string.tv_create_group_success_confirm), null);
            }
        }
    }

    /**
     * The link is checked for a party page report before it is opened, and an ad click report with
     * the current time and ad id is sent after.
     */
    @Override
    public void onAdvClick(DataAdv adv) {
        if (adv != null) {
            String link = adv.getEncodelink();
            handleAdvLink(link);
            LinkUtils.openLink(this, link);
            ReportManager.getInstance().report(AdvReportBuilder.build(System.currentTimeMillis(), adv.getAdvId()));
        }
    }

    /**
     * Reports a page view for the party when the link's host is groupActivityDetail, using the
     * activity_id query value; a missing or non-numeric id makes parseLong throw, which is caught
     * and logged.
     */
    private void handleAdvLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            try {
                Uri uri = Uri.parse(link);
                if ("groupActivityDetail".equals(uri.getHost())) {
                    String activityId = uri.getQueryParameter("activity_id");
                    GroupStatHelper.reportPage(Long.parseLong(activityId), getCurrentPageId(), getSourcePageId());
                }
            } catch (Exception e) {
                AppLogger.error("doPartyClickReport", e);
            }
        }
    }
}
