/*
 * Shows a group's summary page: one page payload from the presenter fills a title bar, a header, a
 * banner, notices, recommended posts, an intro, a contributor board, related groups, and for type
 * 1 groups a host block and a guardian block. launch or launchWithAnim puts the group id in the
 * intent. onCreateExecute binds the views, then either plays a cover transition before attaching
 * listeners and requesting data, or does both at once. The presenter hands the payload to
 * showGroupPage, which stores it and runs the section binders in a fixed order; those binders
 * share the hasContent flag for the top corner view. A scroll listener fades the color block and
 * title bar, and a successful join opens the group details and closes this page.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupMiddlePage;
import com.solrino.base.bean.data.DataGroupStarLevel;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.report.AdvReportEvent;
import com.solrino.base.report.AdvReportManager;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.SchemeUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.LoopViewPagerAdapter;
import com.solrino.group.anim.EasyTransition;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.group.anim.TransitionHelper;
import com.solrino.kilanovel.communitygroup.anim.EasyTransitionOptions;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupRecommendAdapter;
import com.solrino.kilanovel.communitygroup.online.main.GroupOnlineAdapter;
import com.solrino.kilanovel.dialog.CommonDialogUtils;
import com.solrino.kilanovel.ippage.contributor.ContributorGalleryView;
import com.solrino.kilanovel.tabhome.HomeBannerListener;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.group.adapter.DynamicTopAdapter;
import com.solrino.group.adapter.GuardianMemberAdapter;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.usermedal.UserMedalListActivity;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.group.view.GroupGalleryView;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.member.GroupMemberActivity;
import com.solrino.group.groupdetail.starlevel.GroupStarLevelFragment;
import com.solrino.kilanovel.view.ObservableScrollView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.read.view.CustomVeiwPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 圈子中间页
 */
public class GroupMiddleActivity extends BaseMVPActivity<GroupMiddlePresenter> implements
        DynamicTopAdapter.OnTopItemListener, GroupMiddleUI,
        GroupOnlineAdapter.OnOnlineItemListener, HomeBannerListener {

    /**
     * Page identifier returned by both getRequestPage and getPageName; it is also passed to the
     * recommend adapter and to the hot-score web dialog.
     */
    public static final String PAGE_ID = "Android_GroupMiddleActivity";
    /**
     * Intent extra key for the group id. It is read with a default of -1, so a missing id fails
     * the positive check in requestGroupPage and no request is sent.
     */
    private static final String KEY_GROUP_ID = "key_group_id";
    /**
     * Intent extra key set only by launchWithAnim. When true, the page plays the cover transition
     * before it loads any data.
     */
    private static final String KEY_NEED_COVER_ANIM = "key_need_cover_anim";
    /**
     * Intent extra key for the caller's optional Bundle. Both analytics helpers read it back, and
     * bindRelatedGroups hands it to the related-groups adapter.
     */
    private static final String SOURCE_ARGS = "source_args";
    // 标题栏
    private RelativeLayout titleBar;
    private ImageView ivBack;
    private RCImageView ivTitleIcon;
    private TextView tvTitleGroup;
    private TextView tvJoinGroupTop;
    private ImageView ivShare;

    // 头部信息
    private LinearLayout headerContainer;
    private RCImageView ivGroupCoverHead;
    private TextView tvGroupHot;
    private TextView tvGroupName;
    private LinearLayout llHasLeader;
    private LinearLayout llNoLeader;
    private AvatarImageView leaderAvatar;
    private TextView tvLeaderName;
    private UserIdentificationInfoLayout levelLayout;
    private TextView tvGroupJoinNum;
    private TextView tvGroupProductNum;
    private TextView tvDescribe;
    private TextView tvLookGroup;
    private TextView tvJoinGroupHeader;

    // 内容区域
    private LinearLayout llContentContainer;

    //轮播banner
    private RelativeLayout rlBanner;
    private CustomVeiwPager vpBanner;
    /**
     * Rebuilt on every bindBanner call. resumeBanner and pauseBanner start and stop its auto
     * scroll from onResume and onPause.
     */
    private LoopViewPagerAdapter bannerAdapter;
    private LinearLayout llIndicator;

    // 入群须知/推荐动态/群介绍
    private TextView tvNoticeTemp;
    private RecyclerView rvGroupNotice;
    /**
     * Created on the first non-empty notice list and reused after that; each bind clears its rows
     * and refills them.
     */
    private DynamicTopAdapter noticeAdapter;
    private View viewDivNotice;
    private TextView tvRecommendTemp;
    private RecyclerView rvGroupRecommend;
    /**
     * Replaced on each bindRecommend call that has data. onDestroy releases its item manager when
     * one exists.
     */
    private GroupRecommendAdapter recommendAdapter;
    private TextView tvIntroduceTemp;
    private RCImageView ivGroupIntroduce;
    private LinearLayout llGroupIntroduce;
    private TextView tvGroupIntroduce;

    // 贡献榜
    private ContributorGalleryView contributorGallery;

    // 在线人数推荐
    private LinearLayout llExtraContainer;
    private TextView tvOnlineNum;
    private RecyclerView rvGroupOnline;
    private GroupOnlineAdapter onlinePresenter;

    // 相关推荐圈子
    private GroupGalleryView relatedGroupsGallery;

    // 唯一主播
    private View llUniqueHost;
    private TextView tvHostSlogan;

    // 聊说圈子用户信息
    private GroupUserInfoView beanUserInfo;

    // 唯一主播用户信息
    private GroupUserInfoView bottomUserInfo;

    // 公会 亲友团
    private LinearLayout llGroupGuard;
    private TextView tvGuardMsg;
    private TextView joinBindGuardian;
    private RecyclerView guardMemberList;
    private View llEmptyMembers;
    /**
     * Created on the first guardian bind that has a fans group and reused after that, so its
     * anchor id comes from that first payload.
     */
    private GuardianMemberAdapter guardAdapter;

    // 传入参数
    private Integer groupId;
    /**
     * Read from the intent in parseIntentAndStart. It chooses between starting with the cover
     * transition and starting directly.
     */
    private boolean needCoverAnim;
    /**
     * Latest payload from the presenter. Every bind method and click handler reads this field, and
     * each one returns early or hides its section while it is null.
     */
    private DataGroupMiddlePage groupPage;
    /**
     * One listener shared by all header and title buttons. bindListeners builds it, and in the
     * transition mode bindListeners runs only when the enter animation ends, so taps before then
     * have no handler.
     */
    private OnLeftClickListener clickListener;

    // 圈子主背景
    private RCLinearLayout containerLayout;
    private ObservableScrollView scrollView;
    private ImageView bgImage;
    private View colorView;

    // 封面动画
    private ImageView coverImage;
    /**
     * Created in playCoverAnim. Its end callback hides the cover image once the second transition
     * stage finishes.
     */
    private TransitionHelper coverAnimHelper;
    private View animCoverView;
    private View topCornerView;

    /**
     * Each section binder sets this to true when it finds data to show, and updateTopCorner reads
     * it to show or hide the top corner view. Nothing in this class sets it back to false.
     */
    private boolean hasContent;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so the presenter type is chosen in one place.
        return newPresenter();
    }

    /**
     * Starts the page without the cover transition. When args is not null it is stored under
     * SOURCE_ARGS for analytics and the related-groups adapter. The source page name is stored
     * under a literal key, not one of the class constants.
     */
    public static void launch(Context context, Integer groupId, String source, Bundle args) {
        Intent intent = new Intent(context, GroupMiddleActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra("key_source_page", source);
        if (args != null) {
            intent.putExtra(SOURCE_ARGS, args);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as launch plus KEY_NEED_COVER_ANIM set to true. It needs an Activity
     * because EasyTransition builds the transition options from animView inside that activity.
     */
    public static void launchWithAnim(Activity context, Integer groupId, View animView,
                                      String source, Bundle args) {
        Intent intent = new Intent(context, GroupMiddleActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_NEED_COVER_ANIM, true);
        intent.putExtra("key_source_page", source);
        if (args != null) {
            intent.putExtra(SOURCE_ARGS, args);
        }
        EasyTransition.startActivity(intent, EasyTransitionOptions.create(context, animView));
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up every view. parseIntentAndStart then
        // relies on coverImage and animCoverView already being bound.
        setContentView(R.layout.activity_group_middle);
        bindViews();
        parseIntentAndStart();
    }

    private void parseIntentAndStart() {
        // 解析Intent参数并启动加载
        if (getIntent() != null) {
            // A missing extra gives -1, which requestGroupPage treats as no group to load.
            groupId = getIntent().getIntExtra(KEY_GROUP_ID, -1);
            needCoverAnim = getIntent().getBooleanExtra(KEY_NEED_COVER_ANIM, false);
        }

        // In the transition mode, playCoverAnim defers the listeners and the data request until
        // the enter animation ends. Otherwise both run right away and the placeholder cover views
        // are hidden.
        if (needCoverAnim) {
            // 封面动画模式
            coverImage.setVisibility(View.VISIBLE);
            playCoverAnim();
        } else {
            // 正常加载模式
            coverImage.setVisibility(View.GONE);
            animCoverView.setVisibility(View.GONE);
            // Listeners are attached before the request, so the scroll fade and buttons are ready
            // by the time showGroupPage fills the views.
            bindListeners();
            requestGroupPage();
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // 根容器
        containerLayout = findViewById(R.id.rcfl_container);
        scrollView = findViewById(R.id.osv_container);

        // 背景
        bgImage = findViewById(R.id.iv_group_bg);
        // 色块
        colorView = findViewById(R.id.view_group_color);
        // 封面动画View
        coverImage = findViewById(R.id.iv_group_cover);
        animCoverView = findViewById(R.id.view_anim_cover);
        topCornerView = findViewById(R.id.view_top_corner);

        // 标题栏
        titleBar = findViewById(R.id.rl_title_bar);
        ivBack = findViewById(R.id.iv_back);
        ivTitleIcon = findViewById(R.id.iv_title_icon);
        tvTitleGroup = findViewById(R.id.tv_title_group);
        tvJoinGroupTop = findViewById(R.id.tv_join_group_top);
        ivShare = findViewById(R.id.iv_share);

        // 头部信息
        headerContainer = findViewById(R.id.ll_header_container);
        ivGroupCoverHead = findViewById(R.id.iv_group_cover_head);
        tvGroupHot = findViewById(R.id.tv_group_hot);
        tvGroupName = findViewById(R.id.tv_group_name);
        llHasLeader = findViewById(R.id.ll_has_leader);
        llNoLeader = findViewById(R.id.ll_no_leader);
        leaderAvatar = findViewById(R.id.iv_leader_avatar);
        tvLeaderName = findViewById(R.id.tv_leader_name);
        levelLayout = findViewById(R.id.level_layout);
        tvGroupJoinNum = findViewById(R.id.tv_group_join_num);
        tvGroupProductNum = findViewById(R.id.tv_group_product_num);
        tvDescribe = findViewById(R.id.tv_describe);
        tvLookGroup = findViewById(R.id.tv_look_group);
        tvJoinGroupHeader = findViewById(R.id.tv_join_group_header);

        // 内容区域
        llContentContainer = findViewById(R.id.ll_content_container);

        //banner
        rlBanner = findViewById(R.id.rl_banner);
        vpBanner = findViewById(R.id.vpBanner);
        llIndicator = findViewById(R.id.ll_indicator);

        // 入群须知/推荐动态/群介绍
        tvNoticeTemp = findViewById(R.id.tv_notice_temp);
        rvGroupNotice = findViewById(R.id.rv_group_notice);
        viewDivNotice = findViewById(R.id.view_div_notice);
        tvRecommendTemp = findViewById(R.id.tv_recommend_temp);
        rvGroupRecommend = findViewById(R.id.rv_group_recommend);
        tvIntroduceTemp = findViewById(R.id.tv_introduce_temp);
        ivGroupIntroduce = findViewById(R.id.iv_group_introduce);
        llGroupIntroduce = findViewById(R.id.ll_group_introduce);
        tvGroupIntroduce = findViewById(R.id.tv_group_introduce);

        // 贡献榜
        contributorGallery = findViewById(R.id.cgv_group_contributors);

        // 在线人数的推荐
        tvOnlineNum = findViewById(R.id.tv_online_num);
        rvGroupOnline = findViewById(R.id.rv_group_online_list);

        // 相关推荐圈子
        relatedGroupsGallery = findViewById(R.id.ggv_related_groups);

        // 唯一主播
        llUniqueHost = findViewById(R.id.ll_unique_host);
        tvHostSlogan = findViewById(R.id.tv_host_slogon);

        // 聊说圈子
        beanUserInfo = findViewById(R.id.view_bean_user);
        bottomUserInfo = findViewById(R.id.view_bottom_user);

        // 公会
        llGroupGuard = findViewById(R.id.ll_group_guard);
        tvGuardMsg = findViewById(R.id.tv_guard_msg);
        joinBindGuardian = findViewById(R.id.join_bind_guardian);
        guardMemberList = findViewById(R.id.guard_group_member);
        // The guardian member list scrolls horizontally. bindGuardian attaches its adapter later,
        // and only when there are members to show.
        guardMemberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        llEmptyMembers = findViewById(R.id.ll_empty_members);

    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // The shared click listener must exist before the views below receive it.
        initClickListener();
        ivBack.setOnClickListener(clickListener);
        tvJoinGroupTop.setOnClickListener(clickListener);
        ivShare.setOnClickListener(clickListener);
        tvGroupHot.setOnClickListener(clickListener);
        llHasLeader.setOnClickListener(clickListener);
        tvGroupJoinNum.setOnClickListener(clickListener);
        tvLookGroup.setOnClickListener(clickListener);
        tvJoinGroupHeader.setOnClickListener(clickListener);

        // Scroll handling is attached here too, so in the transition mode the header fade starts
        // only once the transition has finished.
        initScrollListener();
    }

    private void initScrollListener() {
        // The scroll view reports every offset change. The handler reads y, the vertical offset,
        // and ignores the x values and the old offsets.
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                         int oldy) {
                // 动态计算位置（像素）
                int headerHeight = headerContainer.getHeight(); // 头部信息高度
                int nameTop = tvGroupName.getTop(); // 圈子昵称的top值
                // Distance from the top of the group name to the top of the content area; the
                // title fades in across this span.
                int titleBackBottom = llContentContainer.getTop() - tvGroupName.getTop(); //圈子标题标题高度

                // Once the scroll has passed the whole header, the container gets rounded top
                // corners of 18; before that point the corners are square.
                if (y >= headerHeight) {
                    containerLayout.setTopLeftRadius(18);
                    containerLayout.setTopRightRadius(18);
                } else {
                    containerLayout.setTopLeftRadius(0);
                    containerLayout.setTopRightRadius(0);
                }

                // 背景色块：0-80%切换
                float bgAlpha = y * 1f / headerHeight;
                bgAlpha = bgAlpha > 0.8f ? 0.8f : bgAlpha;
                colorView.setAlpha(bgAlpha);
                // 标题动态显示
                float titleAlpha = (y - nameTop) * 1f / titleBackBottom;
                titleAlpha = titleAlpha > 1 ? 1 : titleAlpha;
                ivTitleIcon.setAlpha(titleAlpha);
                tvTitleGroup.setAlpha(titleAlpha);
                tvJoinGroupTop.setAlpha(titleAlpha);
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestGroupPage() {
        // Only positive ids are sent. The -1 default from a missing extra skips the request and
        // leaves every section with its layout defaults.
        if (groupId > 0) {
            getPresenter().requestGroupPage(getRequestPage(), groupId);
        }
    }

    /**
     * 展示中间页数据
     */
    @Override
    public void showGroupPage(DataGroupMiddlePage groupPage) {
        // Stored first because every bind method below reads the field, not the argument.
        this.groupPage = groupPage;

        // The background, title and header only fill views. The section binders that follow also
        // set hasContent when they show something.
        bindBackground(); // 背景
        bindTitleInfo(); // 标题信息
        bindHeaderInfo(); // 头部信息

        bindBanner(); // banner
        bindNotice(); // 入群须知
        bindRecommend(); // 推荐动态
        bindIntroduce(); // 群介绍
        bindContributors(); // 贡献榜
        bindEmpty();
        bindRelatedGroups(); // 相关圈子

        // At this point hasContent reflects the banner, notice, recommend, intro, contributor and
        // related-group sections. bindUniqueHost and bindGuardian set the flag only after this
        // check.
        updateTopCorner();

        bindUniqueHost(); // 唯一主播

        bindGuardian();

        // Runs last, after the binders above have set their layout managers and adapters.
        // setupRecyclerView changes a layout manager only if one is already attached.
        setupRecyclerViews();
    }

    /**
     * Shows the top corner view when any earlier section flagged content and hides it otherwise.
     */
    private void updateTopCorner() {
        if (hasContent) {
            topCornerView.setVisibility(View.VISIBLE);
        } else {
            topCornerView.setVisibility(View.GONE);
        }
    }

    /**
     * 统一设置RecyclerView配置
     */
    private void setupRecyclerViews() {
        // 入群须知
        setupRecyclerView(rvGroupNotice);
        // 在线用户
        setupRecyclerView(rvGroupOnline);
        // 推荐动态
        setupRecyclerView(rvGroupRecommend);

        // The two gallery views configure their own inner lists.
        contributorGallery.configureRecyclerView();
        relatedGroupsGallery.configureRecyclerView();
    }

    /**
     * RecyclerView配置
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        // When a layout manager is attached, auto-measure lets the list take its full content
        // height inside the outer scroll view. A list with no layout manager yet gets only the
        // three view settings below.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            }
            layoutManager.setAutoMeasureEnabled(true);
        }
        // With focus off and nested scrolling disabled, all scrolling goes to the outer
        // ObservableScrollView and the list cannot take focus.
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 封面动画
     */
    private void playCoverAnim() {
        // 接收封面 bitmap
        Bitmap coverBmp = GroupAnimHelper.getInstance().getCoverBitmap();
        // 接收gif封面路径
        String filePath = GroupAnimHelper.getInstance().getCoverGifPath();

        // 显示封面bitmap
        if (coverBmp != null) {
            // A bitmap left in the shared GroupAnimHelper singleton takes priority over a GIF
            // path. The bitmap is cleared right after use, so a later opening of the page does not
            // show it again.
            coverImage.setImageBitmap(coverBmp);
            GroupAnimHelper.getInstance().setCoverBitmap((Bitmap) null); // 使用后清空
        }
        // 显示gif封面
        else if (!TextUtils.isEmpty(filePath)) {
            // Decoding the GIF file can throw IOException. The error is printed, the cover stays
            // empty and the transition still runs.
            try {
                GifDrawable drawable = new GifDrawable(filePath);
                drawable.setLoopCount(65530);

                coverImage.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 初始化动画封面
        coverAnimHelper = new TransitionHelper();
        coverAnimHelper.setOnTransitionEndListener(new TransitionHelper.OnTransitionEndListener() {
            @Override
            public void onTransitionEnd() {
                coverImage.setVisibility(View.GONE);
            }
        });

        // 动画缩放
        EasyTransition.enter(this, 500, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                coverAnimHelper.startTransition(coverImage);
                animCoverView.setVisibility(View.GONE);
                // 动画结束后开始加载页面数据
                bindListeners();
                requestGroupPage();
            }
        });
    }

    /**
     * 设置圈子信息头部背景
     */
    private void bindBackground() {
        // Like the other header binders, this returns quietly on a null page or group and leaves
        // the layout defaults in place.
        if (groupPage == null) {
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        if (groupResp == null) {
            return;
        }
        ImageLoader.loadImage(groupResp.getBackGroundPic(), bgImage);
        UGCClassificationResp color = groupResp.getThemeColor();
        if (color != null) {
            // The theme color text must be a string Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB; any other value makes it throw IllegalArgumentException.
            colorView.setBackgroundColor(Color.parseColor(color.getClassificationDesc()));
        }
    }

    /**
     * 设置圈子标题信息
     */
    private void bindTitleInfo() {
        if (groupPage == null) {
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        if (groupResp == null) {
            return;
        }
        // 加载圈子icon图片
        ImageLoader.loadImageWithPlaceholder(this, groupResp.getCoverPicUrl(), ivTitleIcon, R.drawable.icon_default_group_pic);
        // 加载圈子名称
        if (!TextUtils.isEmpty(groupResp.getName())) {
            tvTitleGroup.setText(groupResp.getName());
        }
        // 是否加入
        if (groupResp.isJoinGroup()) {
            tvJoinGroupTop.setVisibility(View.GONE);
        } else {
            tvJoinGroupTop.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置头部信息
     */
    private void bindHeaderInfo() {
        if (groupPage == null) {
            return;
        }

        DataGroup groupResp = groupPage.getGroupResp();

        if (groupResp == null) {
            return;
        }
        // 加载圈子封面图片
        ImageLoader.loadImageWithPlaceholder(this, groupResp.getCoverPicUrl(), ivGroupCoverHead, R.drawable.icon_default_group_pic);
        // 热度
        tvGroupHot.setText(CountFormatUtils.formatHotScore(groupResp.getHotScore()));

        // The name replaces the layout text only when it is non-empty. Below it, the member count
        // reads as the formatted count followed by the group's friend title, or by the generic
        // member string when that title is empty. The linked works count is formatted into the
        // group_ref_count string.
        if (!TextUtils.isEmpty(groupResp.getName())) {
            tvGroupName.setText(groupResp.getName());
        }
        // 群主处理
        bindLeaderInfo();
        // 成员数
        tvGroupJoinNum.setText(CountFormatUtils
                .formatMemberCount(groupResp.getMemberNum()) + (TextUtils.isEmpty(groupResp
                .getFriendTitle()) ? getString(R.string.member) : groupResp.getFriendTitle()));
        // 关联作品
        tvGroupProductNum.setText(String
                .format(getString(R.string.group_ref_count), CountFormatUtils
                        .formatRefCount(groupResp.getRefCount())));
        // 简介
        tvDescribe.setText(groupResp.getGroupDesc());
    }

    /**
     * 设置圈子主信息
     */
    private void bindLeaderInfo() {
        // 1 聊说圈子显示主播信息，其他类型显示群主
        if (groupPage == null) {
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        if (groupResp == null) {
            return;
        }
        // 聊说圈子
        if (groupResp.getGroupType() == 1) {
            // Type 1 groups show the idol user in place of a leader. With no idol, all three
            // leader views are hidden, so neither the leader row nor the no-leader placeholder
            // appears.
            DataLogin idolUserResp = groupResp.getIdolUserResp();
            if (idolUserResp == null) {
                beanUserInfo.setVisibility(View.GONE);
                llHasLeader.setVisibility(View.GONE);
                llNoLeader.setVisibility(View.GONE);
                return;
            }
            beanUserInfo.setVisibility(View.VISIBLE);
            llHasLeader.setVisibility(View.GONE);
            llNoLeader.setVisibility(View.GONE);
            // The level style id and icon name keep these defaults when the user has no honor
            // data.
            int levelId = 0;
            String levelIcon = "";
            UserHonorResp honorResp = idolUserResp.getUserHonorResp();
            if (honorResp != null) {
                levelId = honorResp.getStyleId();
                levelIcon = honorResp.getItemName();
            }
            // The first listener handles taps on the whole user view. The second handles taps on
            // the identification badges inside it.
            beanUserInfo.bindData(idolUserResp, levelId, levelIcon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserOtherProfileActivity.launch(GroupMiddleActivity.this, idolUserResp.getUid());
                }
            }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onUserClick(long id) {
                    UserOtherProfileActivity.launch(GroupMiddleActivity.this, id);
                }

                @Override
                public void onMemberClick() {
                    Bundle args = MemberRightsFragment.newArguments(LoginManager.getInstance().getUid());
                    ContainerActivity.launch(GroupMiddleActivity.this, MemberRightsFragment.class, args);
                }

                @Override
                public void onGuardianClick(long id) {
                    GuardianGroupActivity.startWithUid(GroupMiddleActivity.this, id, 5);
                }

                @Override
                public void onMedalClick(Context context, DataLogin userInfoBean) {
                    // Uses the context passed in by the layout; the leader branch below passes
                    // this activity instead.
                    UserMedalListActivity
                            .startWithUid(context, userInfoBean.getUid(), userInfoBean.getNickname());
                }
            });

        } else {
            // 其他类型圈子显示群主
            DataLogin dataLogin = groupResp.getGroupLeaderUserResp();
            // Other group types show either the leader row or the no-leader placeholder, and the
            // idol view is hidden in both cases.
            if (dataLogin != null) {
                llHasLeader.setVisibility(View.VISIBLE);
                llNoLeader.setVisibility(View.GONE);
                beanUserInfo.setVisibility(View.GONE);
                leaderAvatar.setData(dataLogin);
                tvLeaderName.setText(dataLogin.getNickname());
                // The level layout is bound to the leader and gets the same navigation targets as
                // the idol view's badge listener.
                levelLayout.bindUser(dataLogin);
                levelLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout
                        .OnUserIdentificationClickListener() {
                    @Override
                    public void onUserClick(long id) {
                        UserOtherProfileActivity.launch(GroupMiddleActivity.this, id);
                    }

                    @Override
                    public void onMemberClick() {
                        Bundle args = MemberRightsFragment.newArguments(LoginManager.getInstance().getUid());
                        ContainerActivity.launch(GroupMiddleActivity.this, MemberRightsFragment.class, args);
                    }

                    @Override
                    public void onGuardianClick(long id) {
                        GuardianGroupActivity.startWithUid(GroupMiddleActivity.this, id, 5);
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin userInfoBean) {
                        UserMedalListActivity
                                .startWithUid(GroupMiddleActivity.this, userInfoBean.getUid(), userInfoBean.getNickname());
                    }
                });
            } else {
                llNoLeader.setVisibility(View.VISIBLE);
                llHasLeader.setVisibility(View.GONE);
                beanUserInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示并绑定banner
     */
    private void bindBanner() {
        // A fresh adapter and page listener are set up on each bind. The banner height is fixed
        // before the data checks, so the area already has its size whenever it is shown.
        bannerAdapter = new LoopViewPagerAdapter(vpBanner, llIndicator, this);
        bannerAdapter.setAutoLoop(true);
        vpBanner.setAdapter(bannerAdapter);
        vpBanner.addOnPageChangeListener(bannerAdapter);
        vpBanner.setOffscreenPageLimit(1);
        ViewGroup.LayoutParams rlBannerParams = rlBanner.getLayoutParams();
        int mBannerWidth = DensityUtils.getScreenWidth(this) - DensityUtils
                .dp2px(this, 18);
        // Keeps a 118:339 height-to-width ratio for the screen width minus 18 dp. Example: a 1080
        // px screen with 18 dp at 54 px gives width 1026 and height 118 × 1026 / 339 = 357 after
        // integer division. Multiplying before dividing keeps precision that dividing first would
        // lose.
        rlBannerParams.height = 118 * mBannerWidth / 339;
        rlBanner.setLayoutParams(rlBannerParams);
        if (groupPage == null) {
            rlBanner.setVisibility(View.GONE);
            return;
        }
        List<DataAdv> data = groupPage.getAdvInfoList();
        // A null or empty ad list hides the banner and leaves hasContent unchanged.
        if (data == null || data.size() <= 0) {
            rlBanner.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        rlBanner.setVisibility(View.VISIBLE);
        bannerAdapter.setData(data);
    }

    @Override
    public void onBannerClick(DataAdv dataAdv) {
        if (null == dataAdv) {
            return;
        }
        SchemeUtils.jump(this, dataAdv.getEncodelink());
        // 点击详情打点
        AdvReportManager.getInstance().report(AdvReportEvent
                .create(System.currentTimeMillis(), dataAdv.getAdvId()));
    }

    public void resumeBanner() {
        // Checks the pager's own visibility, not the banner container's, before touching auto
        // scroll.
        if (vpBanner != null && vpBanner.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
    }

    public void pauseBanner() {
        if (vpBanner != null && vpBanner.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load event is logged on every resume, not only the first one.
        trackEvent("default", "group_summary_load", "7");
        resumeBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBanner();
    }

    /**
     * 入群须知
     */
    private void bindNotice() {
        if (groupPage == null) {
            tvNoticeTemp.setVisibility(View.GONE);
            rvGroupNotice.setVisibility(View.GONE);
            viewDivNotice.setVisibility(View.GONE);
            return;
        }

        List<DataDynamicFeedFlow.DynamicTop> dynamicTopList = groupPage.getDynamicTop();
        // A null or empty list hides the title, the list and the divider together.
        if (dynamicTopList == null || dynamicTopList.size() <= 0) {
            tvNoticeTemp.setVisibility(View.GONE);
            rvGroupNotice.setVisibility(View.GONE);
            viewDivNotice.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        tvNoticeTemp.setVisibility(View.VISIBLE);
        rvGroupNotice.setVisibility(View.VISIBLE);
        viewDivNotice.setVisibility(View.VISIBLE);

        // Setup happens once; later binds reuse the same manager, adapter and listener.
        if (noticeAdapter == null) {
            rvGroupNotice.setLayoutManager(new LinearLayoutManager(this));
            noticeAdapter = new DynamicTopAdapter(false);
            noticeAdapter.setOnTopItemListener(this);
            rvGroupNotice.setAdapter(noticeAdapter);
        }

        // Clearing before adding keeps a second showGroupPage call from appending to the old rows.
        noticeAdapter.clearData();
        noticeAdapter.addData(dynamicTopList);
    }

    @Override
    public void onItemClick(DataDynamicFeedFlow.DynamicTop data) {
        // Tapping a notice row opens its schema link; null rows are ignored.
        if (data != null) {
            SchemeUtils.jump(this, data.getSchema());
        }
    }

    @Override
    public void onRemoveClick(DataDynamicFeedFlow.DynamicTop data, int position) {
    }

    /**
     * 推荐动态
     */
    private void bindRecommend() {
        if (groupPage == null) {
            tvRecommendTemp.setVisibility(View.GONE);
            rvGroupRecommend.setVisibility(View.GONE);
            return;
        }

        List<TimelineItemResp> dataDynamicFeedFlowList = groupPage.getDynamic();
        // A null or empty list hides both the title and the list.
        if (dataDynamicFeedFlowList == null || dataDynamicFeedFlowList.size() <= 0) {
            tvRecommendTemp.setVisibility(View.GONE);
            rvGroupRecommend.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        tvRecommendTemp.setVisibility(View.VISIBLE);
        rvGroupRecommend.setVisibility(View.VISIBLE);

        // A new layout manager and adapter are set on each bind. The adapter receives the request
        // page id, the group id and the current page id.
        rvGroupRecommend.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new GroupRecommendAdapter(this, getRequestPage(), groupId, getCurrentPageId());
        rvGroupRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setData(dataDynamicFeedFlowList);
    }

    /**
     * 群介绍
     */
    private void bindIntroduce() {
        if (groupPage == null) {
            tvIntroduceTemp.setVisibility(View.GONE);
            ivGroupIntroduce.setVisibility(View.GONE);
            llGroupIntroduce.setVisibility(View.GONE);
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        if (groupResp == null) {
            tvIntroduceTemp.setVisibility(View.GONE);
            ivGroupIntroduce.setVisibility(View.GONE);
            llGroupIntroduce.setVisibility(View.GONE);
            return;
        }
        // 群介绍标题
        if (TextUtils.isEmpty(groupResp.getGroupBriefIntroduce()) && TextUtils
                .isEmpty(groupResp.getGroupBriefCoverPic())) {
            tvIntroduceTemp.setVisibility(View.GONE);
        } else {
            hasContent = true;
            tvIntroduceTemp.setVisibility(View.VISIBLE);
        }
        // The title's final state follows the cover picture, because the later branch shows it
        // with a picture and hides it without one, overriding the first check. Example: intro text
        // present and picture empty leaves the title hidden and the text block shown, with
        // hasContent already set to true.
        if (!TextUtils.isEmpty(groupResp.getGroupBriefIntroduce())) {
            llGroupIntroduce.setVisibility(View.VISIBLE);
            tvGroupIntroduce.setText(groupResp.getGroupBriefIntroduce());
        } else {
            llGroupIntroduce.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(groupResp.getGroupBriefCoverPic())) {
            ivGroupIntroduce.setVisibility(View.VISIBLE);
            tvIntroduceTemp.setVisibility(View.VISIBLE);
            // Clears any background resource before loading, so only the loaded image or its
            // placeholder shows.
            ivGroupIntroduce.setBackgroundResource(0);
            ImageLoader
                    .loadImageWithPlaceholder(this, groupResp.getGroupBriefCoverPic(), ivGroupIntroduce, R
                            .drawable.icon_group_introduce_empty);
        } else {
            tvIntroduceTemp.setVisibility(View.GONE);
            ivGroupIntroduce.setVisibility(View.GONE);
        }
    }

    private void bindEmpty() {
    }

    /**
     * 贡献榜
     */
    private void bindContributors() {
        if (groupPage == null) {
            contributorGallery.setVisibility(View.GONE);
            return;
        }
        List<ContributorRespSimpleInfo> ipContributorsRespList = groupPage.getIpContributorsRespList();
        // A null or empty contributor list hides the gallery and leaves hasContent unchanged.
        if (ipContributorsRespList == null || ipContributorsRespList.size() <= 0) {
            contributorGallery.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        contributorGallery.setVisibility(View.VISIBLE);
        contributorGallery.setTitleViewBoldStyle();

        // The gallery takes a DataInfoIpDetail, so a new one is built holding only the group id
        // and the contributor list.
        DataInfoIpDetail data = new DataInfoIpDetail();
        data.setId(groupId);
        data.setIpContributorsRespList(ipContributorsRespList);
        String title = getString(R.string.contribute_week_list);
        contributorGallery.bindData(title, data, new Integer[]{4});
    }

    /**
     * 相关圈子
     */
    private void bindRelatedGroups() {
        if (groupPage == null) {
            relatedGroupsGallery.setVisibility(View.GONE);
            return;
        }

        List<DataGroup> tagRespList = groupPage.getTagRespList();
        // A null or empty tag list hides the related-groups gallery.
        if (tagRespList == null || tagRespList.size() <= 0) {
            relatedGroupsGallery.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        relatedGroupsGallery.setVisibility(View.VISIBLE);
        relatedGroupsGallery.setTitleViewBoldStyle();

        DataInfoIpDetail data = new DataInfoIpDetail();
        data.setId(groupId);
        data.setTagRespList(tagRespList);
        relatedGroupsGallery.bindData(getString(R.string.related_group), data, new Integer[]{0});
        // Once a tag adapter exists, it receives the current page id, the group id and the
        // intent's source bundle, or null when there is no bundle. getTagAdapter is called again
        // for each use.
        if (relatedGroupsGallery.getTagAdapter(this) != null) {
            Intent intent = getIntent();
            if (intent != null && intent.getBundleExtra(SOURCE_ARGS) != null) {
                relatedGroupsGallery.getTagAdapter(this)
                        .setSourceInfo(getCurrentPageId(), groupId, getIntent().getBundleExtra(SOURCE_ARGS));
            } else {
                relatedGroupsGallery.getTagAdapter(this).setSourceInfo(getCurrentPageId(), groupId, null);
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        clickListener = new OnLeftClickListener() {
            @Override
            public void onClickView(View view) {
                // The return statements inside cases leave the whole handler when page data is
                // missing; break ends the other cases.
                switch (view.getId()) {
                    case R.id.iv_back: {
                        onBackPressed();
                    }
                    break; // 返回
                    case R.id.iv_share: {
                        if (null != groupPage) {
                            DataGroup groupResp = groupPage.getGroupResp();
                            if (null != groupResp) {
                                // Sharing goes through the presenter with the id from the loaded
                                // group, so the button does nothing before data arrives.
                                getPresenter().shareGroup(groupResp.getId());
                            }
                        }
                    }
                    break;// 分享
                    case R.id.tv_group_hot:
                        if (null != groupPage) {
                            DataGroup groupResp = groupPage.getGroupResp();
                            if (null != groupResp) {
                                // Opens the group's hot-score link in a web dialog, with string
                                // resources for its confirm button and title.
                                CommonDialogUtils
                                        .showWebDialog(groupResp.getHotScheme(), getRequestPage(), GroupMiddleActivity.this, 15, getString(R.string.tv_create_group_success_confirm), 0, getString(R.string.title_group_hot), true);
                            }
                        }
                        break;
                    case R.id.tv_join_group_top: // 加入
                    case R.id.tv_join_group_header: {
                        // The top and header join buttons share one path: an analytics event, then
                        // the join request.
                        trackEvent("relation", "group_summary_join", "1");
                        joinGroup();
                    }
                    break;
                    case R.id.ll_has_leader: {
                        if (groupPage == null) {
                            return;
                        }
                        DataGroup groupResp = groupPage.getGroupResp();
                        if (groupResp == null) {
                            return;
                        }
                        if (groupResp.getGroupLeaderUserResp() == null) {
                            return;
                        }
                        UserOtherProfileActivity
                                .launch(GroupMiddleActivity.this, groupResp.getGroupLeaderUserResp()
                                        .getUid());
                    }
                    break;
                    case R.id.tv_group_join_num: { // 查看群成员
                        if (groupPage == null) {
                            return;
                        }
                        DataGroup groupResp = groupPage.getGroupResp();
                        if (groupResp == null) {
                            return;
                        }
                        // The member screen receives the member count text exactly as the header
                        // shows it, trimmed.
                        GroupMemberActivity
                                .start(GroupMiddleActivity.this, groupResp.getId(), tvGroupJoinNum
                                        .getText().toString()
                                        .trim());
                    }
                    break;
                    case R.id.tv_look_group: { // 参观圈子
                        // The tour event is tracked before the null checks, so it is logged even
                        // when no page data has arrived.
                        trackEvent("default", "group_summary_tour", "1");
                        if (groupPage == null) {
                            return;
                        }
                        DataGroup groupResp = groupPage.getGroupResp();
                        if (groupResp == null) {
                            return;
                        }
                        GroupDetailsActivity
                                .launch(GroupMiddleActivity.this, groupResp
                                        .getId());
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 加入圈子
     */
    private void joinGroup() {
        // Nothing is sent before page data arrives, because the join uses the id from the loaded
        // payload, not the intent's id.
        if (groupPage == null) {
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        if (groupResp == null) {
            return;
        }
        getPresenter().joinGroup(groupResp.getId());
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked after super.onBackPressed with trackPageEvent, which sets no
        // source page.
        super.onBackPressed();
        trackPageEvent("default", "group_summary_back", "1");
    }

    @Override
    public void onJoinGroupSuccess(int id) {
        // Opens the group details for the joined id, then finishes, so this page leaves the back
        // stack.
        if (getIntent() != null) {
            GroupDetailsActivity
                    .launch(this, id);
        }
        finish();
    }

    @Override
    public void showStarLevel(DataGroupStarLevel dataGroupStarLevel) {
        // Null levels are ignored. Any fragment already under the same tag is removed in the same
        // transaction before the new one is added, so only one star-level fragment is attached.
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of that change possibly not being restored.
        if (dataGroupStarLevel != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment mFragment = manager.findFragmentByTag("groupLevelFragment");
            if (mFragment != null) {
                transaction.remove(mFragment);
            }
            transaction.add(GroupStarLevelFragment.newInstance(dataGroupStarLevel), "groupLevelFragment");
            transaction.commitAllowingStateLoss();
        }

    }


    /**
     * Factory for the presenter that createPresenter returns.
     */
    protected GroupMiddlePresenter newPresenter() {
        return new GroupMiddlePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getRequestPage() {
        return PAGE_ID;
    }

    @Override
    public String getPageName() {
        return PAGE_ID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the recommend adapter's item manager holds. This is skipped when no
        // recommended posts were ever bound.
        if (recommendAdapter != null && recommendAdapter.getItemManager() != null) {
            recommendAdapter.getItemManager().release();
        }
    }

    /**
     * 结束当前页面
     */
    @Override
    public void closePage() {
        // Finishes the activity when the UI contract asks for the page to close.
        finish();
    }

    /**
     * 页面打点
     */
    private void trackEvent(String topic, String key, String label) {
        // Event params carry the group id as text. Page params add biz_type and dynamic from the
        // source bundle, and Bundle getters return 0 for absent keys. Example: with no SOURCE_ARGS
        // the page params map stays empty.
        HashMap<String, String> ids = new HashMap<>();
        ids.put("group", String.valueOf(groupId));

        HashMap<String, String> extCurrentPageData = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBundleExtra(SOURCE_ARGS) != null) {
                Bundle bundle = intent.getBundleExtra(SOURCE_ARGS);
                extCurrentPageData.put("biz_type", String.valueOf(bundle.getInt("biz_type")));
                extCurrentPageData.put("dynamic", String.valueOf(bundle.getLong("dynamic")));
            }
        }

        // Sends both the current and the source page ids along with the page and event params.
        AnalyticsBuilder.create()
                .event(topic, key).type(label)
                .currentPage(getCurrentPageId())
                .sourcePage(getSourcePageId())
                .setNowPageParams(extCurrentPageData)
                .withEventParams(ids).commit();
    }

    /**
     * 点击关闭页面的打点
     */
    private void trackPageEvent(String topic, String key, String label) {
        // Builds the same params as trackEvent, but sets no source page on the event.
        HashMap<String, String> ids = new HashMap<>();
        ids.put("group", String.valueOf(groupId));

        HashMap<String, String> extCurrentPageData = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBundleExtra(SOURCE_ARGS) != null) {
                Bundle bundle = intent.getBundleExtra(SOURCE_ARGS);
                extCurrentPageData.put("biz_type", String.valueOf(bundle.getInt("biz_type")));
                extCurrentPageData.put("dynamic", String.valueOf(bundle.getLong("dynamic")));
            }
        }

        AnalyticsBuilder.create()
                .event(topic, key).type(label)
                .currentPage(getCurrentPageId())
                .setNowPageParams(extCurrentPageData)
                .withEventParams(ids).commit();
    }

    /**
     * 唯一主播
     */
    private void bindUniqueHost() {
        if (groupPage == null) {
            return;
        }
        DataGroup groupResp = groupPage.getGroupResp();
        // Only type 1 groups have this block; for other types the block keeps its layout
        // visibility.
        if (groupResp == null || groupResp.getGroupType() != 1) {
            return;
        }
        // The idol here comes from the page object, while bindLeaderInfo reads the one stored on
        // the group.
        final DataLogin idolUserResp = groupPage.getIdolUserResp();
        if (idolUserResp == null) {
            llUniqueHost.setVisibility(View.GONE);
            return;
        }

        hasContent = true;
        llUniqueHost.setVisibility(View.VISIBLE);
        int levelId = 0;
        String levelIcon = "";
        UserHonorResp honorResp = idolUserResp.getUserHonorResp();
        if (honorResp != null) {
            levelId = honorResp.getStyleId();
            levelIcon = honorResp.getItemName();
        }

        // Uses the same listener pattern as the idol view in bindLeaderInfo, but on the bottom
        // user view.
        bottomUserInfo.bindData(idolUserResp, levelId, levelIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOtherProfileActivity.launch(GroupMiddleActivity.this, idolUserResp.getUid());
            }
        }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onUserClick(long id) {
                UserOtherProfileActivity.launch(GroupMiddleActivity.this, id);
            }

            @Override
            public void onMemberClick() {
                Bundle args = MemberRightsFragment.newArguments(LoginManager.getInstance().getUid());
                ContainerActivity.launch(GroupMiddleActivity.this, MemberRightsFragment.class, args);
            }

            @Override
            public void onGuardianClick(long id) {
                GuardianGroupActivity.startWithUid(GroupMiddleActivity.this, id, 5);
            }

            @Override
            public void onMedalClick(Context context, DataLogin userInfoBean) {
                UserMedalListActivity
                        .startWithUid(context, userInfoBean.getUid(), userInfoBean.getNickname());
            }
        });

        // An empty introduction hides the slogan, and the text is set in both cases.
        if (TextUtils.isEmpty(idolUserResp.getIntroduction())) {
            tvHostSlogan.setVisibility(View.GONE);
        }
        tvHostSlogan.setText(idolUserResp.getIntroduction());
    }

    /**
     * 亲友团
     */
    private void bindGuardian() {
        // Applies only to type 1 groups with page data. A null guardian object leaves the section
        // as the layout had it, while a missing inner fans group hides it.
        if (groupPage != null) {
            DataGroup groupResp = groupPage.getGroupResp();
            // 非聊说圈子不处理
            if (groupResp == null || groupResp.getGroupType() != 1) {
                return;
            }
            final GuardianGroupResp fansGroupResp = groupPage.getFansGroupInfoResp();
            if (fansGroupResp != null) {
                FansGroupResp fansGroupResp1 = fansGroupResp.getFansGroupResp();
                if (fansGroupResp1 == null) {
                    llGroupGuard.setVisibility(View.GONE);
                } else {
                    hasContent = true;
                    llGroupGuard.setVisibility(View.VISIBLE);
                    boolean isJoined = fansGroupResp1.isIfJoin();
                    // True when the logged-in uid matches the fans group's anchor id.
                    boolean isAnchor = fansGroupResp1.getAnchorId() == LoginManager.getInstance().getUid();
                    // 当前用户非主播且未加入 显示绑定 按钮
                    if (isJoined || isAnchor) {
                        joinBindGuardian.setVisibility(View.GONE);
                    } else {
                        joinBindGuardian.setVisibility(View.VISIBLE);
                    }
                    // The anchor sees no message. Others see the join-time text when it is
                    // non-empty; otherwise the view keeps its previous text.
                    if (isAnchor) {
                        tvGuardMsg.setVisibility(View.GONE);
                    } else {
                        tvGuardMsg.setVisibility(View.VISIBLE);
                        String desc = fansGroupResp1.getJoinTime();
                        if (!TextUtils.isEmpty(desc)) {
                            tvGuardMsg.setText(desc);
                        }
                    }
                    // The bind button opens the guardian screen for the anchor with joining
                    // requested.
                    joinBindGuardian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGuardianGroup(fansGroupResp);
                        }
                    });
                    if (guardAdapter == null) {
                        int isFrom = 4;
                        guardAdapter = new GuardianMemberAdapter(this, null, fansGroupResp1
                                .getAnchorId(), false, isFrom);
                    }
                    // 展示亲友团用户
                    List<DataLogin> guardList = new ArrayList<>();
                    // A null or empty member list shows the empty placeholder in place of the
                    // list, and the adapter is not attached.
                    if (fansGroupResp.getMemberList() != null && fansGroupResp.getMemberList()
                            .size() > 0) {
                        // At most six members are shown. Example: ten members give the first six
                        // plus the trailing entry, seven items, while setTotalCount still receives
                        // the full member count.
                        if (fansGroupResp.getMemberList().size() > 6) {
                            guardList = fansGroupResp.getMemberList().subList(0, 6);
                        } else {
                            guardList = fansGroupResp.getMemberList();
                        }
                        // A DataLogin with id -1 is appended after the real members, so the
                        // adapter gets it as the last item.
                        DataLogin userInfoBean = new DataLogin();
                        userInfoBean.setId(-1L);
                        guardList.add(userInfoBean);
                        guardAdapter.setData(guardList);
                        guardAdapter.setTotalCount(fansGroupResp1.getMemberCount());
                        guardMemberList.setAdapter(guardAdapter);
                        llEmptyMembers.setVisibility(View.GONE);
                        guardMemberList.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyMembers.setVisibility(View.VISIBLE);
                        guardMemberList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public String getCurrentPageId() {
        // Fixed analytics page id, separate from PAGE_ID, which is used for requests and the page
        // name.
        return "group_summary";
    }

    @Override
    public void onJoinGroupClick() {
        // The banner listener's join callback reuses the same join path as the header buttons.
        joinGroup();
    }

    public void openGuardianGroup(GuardianGroupResp fansGroupInfoResp) {
        // Opens the guardian screen for the fans group's anchor with joining requested. A null
        // outer or inner object does nothing.
        if (fansGroupInfoResp != null) {
            FansGroupResp fansGroupResp = fansGroupInfoResp.getFansGroupResp();
            if (fansGroupResp != null) {
                GuardianGroupActivity.startWithUidAndJoin(this, fansGroupResp.getAnchorId(), 5, true);
            }
        }
    }
}
