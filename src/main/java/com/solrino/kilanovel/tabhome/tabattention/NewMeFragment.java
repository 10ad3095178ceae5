/*
 * Shows the signed-in user's own profile page: a feed of the user's dynamics, supplied by the base
 * feed class through a presenter built for the current uid, under a tall header. The header holds
 * the avatar and live state, counters, tags, guard group and ranking, daily-experience gift packs
 * and shortcut entries. NewMePresenter is created when the header is built; it loads data and
 * calls back through the MeView methods showUserInfo, showLiveRoomInfo and updateDailyExp, which
 * fill the views bound in bindHeaderViews. Reloads come from onResume and setUserVisibleHint, and
 * in both cases only while the fragment is marked user-visible. The fragment also listens for
 * screenshots while visible, and for share and reward events on the event bus between
 * onCreateViewExecute and onDestroyView.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLevelPrivilege;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.UserDailyExpGiftPack;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.share.ShareContent;
import com.solrino.base.storage.PlaybackHistory;
import com.solrino.base.utils.Analytics;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ScreenUtils;
import com.solrino.base.utils.SpHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.listener.FrameShotCallback;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.analytics.SourcePageUtils;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.entry.guidefollow.GashaponActivity;
import com.solrino.person.reward.RewardActivity;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.subtabparty.PartyFragment;
import com.solrino.kilanovel.tabhome.publish.PublishPartyManager;
import com.solrino.kilanovel.tabme.MeView;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.tabme.mylevel.LevelCenterFragment;
import com.solrino.kilanovel.tabme.mypurchase.MyPurchaseActivity;
import com.solrino.kilanovel.tabme.playhistory.PlayHistoryActivity;
import com.solrino.kilanovel.tabme.works.MeTabWorksListFragment;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.share.weibo.SocialShareDialogFragment;
import com.solrino.kilanovel.user.login.event.RewardSuccessEvent;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.user.other.ImagesEnlargeActivity;
import com.solrino.kilanovel.utils.SignInManager;
import com.solrino.kilanovel.dialog.StoryCreateDialogs;
import com.solrino.kilanovel.common.UserTagBuilder;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.kilanovel.view.UserDailyExpView;
import com.solrino.base.view.UserGroupMembersView;
import com.solrino.kilanovel.view.dynamic.card.DynamicCardView;
import com.solrino.kilanovel.view.dynamic.video.VideoTypeView;
import com.solrino.kilanovel.view.tag.TagAdapter;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.util.RoomJumpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.kilanovel.user.profile.PersonalDynamicPresenter;
import com.solrino.kilanovel.user.profile.PersonalTabFragment;

/**
 * One object serves as the click handler for the header and title-bar controls, the screenshot
 * listener, the view for NewMePresenter and the gift-pack listener of the daily-experience view,
 * so most callbacks on this page end here.
 */
public class NewMeFragment extends BaseAutoPlayFeedFragment implements View.OnClickListener,
        ScreenUtils.OnShotListener, MeView, UserDailyExpView.OnGiftPackClickListener {
    private static final String TAG = "NewMeFragment";
    /**
     * Taken from livingCover's background the first time the user is bound as live and cached, so
     * later binds restart the same drawable; onPause and onDestroyView stop it.
     */
    private AnimationDrawable livingAnimation;
    private AvatarImageView avatarView;
    private TextView userNameText; // 用户昵称
    private TextView memberDescText; // 会员描述
    private TextView userDescText; // 用户简介 用户没有填写显示，不变
    private RelativeLayout headerTopLayout;
    private View followLayout; // 关注
    private TextView followsNumText;
    private View fansLayout; // 粉丝
    private TextView fansNumText;
    private View worksLayout; // 作品
    private TextView worksNumText;
    private View redBeanLayout; // 红豆M
    private TextView redBeanNumText;
    private View diamondLayout; // 钻石
    private TextView diamondNumText;

    private View dailyTaskLayout;//每日任务
    private View activityCenterLayout;//活动中心

    private LinearLayout userOwnedLayout;//用户拥有内容

    private View watchHistoryView; // 观看历史
    private View myPurchaseView;//购买记录
    private View myGroupView;//我的圈子
    private TextView activityCenterText;//活动中心
    private TextView dailySignInText;//每日签到
    private LinearLayout luckyDrawLayout;//幸运抽奖
    private TextView openLivingText;//立刻开播信息
    private ImageView luckyDrawIcon;//幸运抽奖
    private UserDailyExpView dailyExpView;//我的收集礼包
    private ImageView editorRedPoint;
    private FrameLayout dailyExpGiftPackLayout;//每日经验礼包

    private View guardDivider, spareDivider, followDivider, fansDivider, diamondDivider, redBeanDivider;

    private TextView followLabelText; // 关注文本
    private TextView fansLabelText; // 粉丝文本
    private TextView worksLabelText; // 作品文本
    private TextView redBeanLabelText; // 红豆m文本
    private TextView diamondLabelText; // 钻石文本

    private UserIdentificationInfoLayout levelLayout; // 等级
    private TextView memberLabelText; // 贵族文本

    private LinearLayout praiseLayout; // 背景总共赞
    private TextView praiseCountText; // 总共赞数
    private ImageView praiseIcon; // 获赞icon

    private ImageView customerServiceIcon; // 客服
    private FrameLayout memberContainer; // 领取会员布局
    private ImageView vipBgImage; // vip背景图
    private ImageView settingIcon; // 设置
    private TextView nicknameText; // 头部昵称
    private ImageView shareIcon; // 分享icon
    private FlowTagLayout honorTagLayout; // 标签
    private TagAdapter tagAdapter;
    private LinearLayout guardGroupLayout; //守护团
    private RelativeLayout guardBangLayout; //守护榜
    private TextView guardNameText; //守护队名称
    private UserGroupMembersView guardGroupMembersView; //守护团成员
    private UserGroupMembersView guardBangMembersView; //守护榜成员
    private TextView guardBangTitleText; //守护榜标题文本

    private ImageView liveStatusIcon; //直播状态icon
    private FrameLayout editorContainer;
    private ImageView avatarImage;
    private ImageView livingCover; // 正在直播
    private LinearLayout userInfoLayout; // 用户信息布局
    private View titleBarView; // 标题栏
    private View livingContainer; // 正在直播图像
    private TextView statusText;

    /**
     * Set in applyHomeUser from getUserType() == 1; it picks the full-screen header height, the
     * custom background picture and the share-card path over plain profile sharing.
     */
    private boolean isVipUser;
    // 是否在直播
    private boolean isLiving;
    /**
     * Filled from the bound user in bindUserInfo; the works list and the share card read it, and
     * it stays 0 until the first profile payload has been bound.
     */
    private long userId = 0L;

    //获赞数量
    private long praiseCount;

    /**
     * Created in onCreateViewExecute; attachShotListener and detachShotListener dereference it
     * without a check, so they must run only after the view has been created.
     */
    private ScreenUtils screenShotHelper;
    /**
     * Built lazily on the first screenshot and reused afterwards; a successful share event
     * dismisses it.
     */
    private ShareDialog shareDialog;

    /**
     * Inflated once and kept across view recreation, so repeated getTitleBarHeaderView calls
     * return the same header with its bindings and listeners intact.
     */
    View headerView;
    /**
     * Last profile payload passed to applyHomeUser; the avatar click, the live-status icon click
     * and the share-card callback all read it and do nothing while it is null.
     */
    private DataHomeUser homeUser;
    private NewMePresenter presenter;

    /**
     * Set from outside through setVisibilityFlag and read only when forwarded to
     * presenter.openRedBean.
     */
    private boolean visibilityFlag;

    /**
     * Tag passed to sign-in, room queries, plain profile shares and the share-card dialog to
     * identify this page.
     */
    public static final String PAGE_TAG = "Android_NewMeFragment";

    /**
     * Lets onDestroyView unregister from the event bus only when onCreateViewExecute has
     * registered this fragment.
     */
    private boolean isEventBusRegistered;

    /**
     * Reports the same MINE scene that getFeedType returns.
     */
    public PageScene getTabType() {
        return PageScene.MINE;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.MINE;
    }

    /** The signed-in user's own dynamics, of every biz type. */
    @Override
    protected FeedPresenter createFeedPresenter() {
        // The uid is read from the login session when the presenter is created, so the feed
        // follows whoever was logged in at that moment.
        Bundle arguments = new Bundle();
        arguments.putLong(PersonalTabFragment.KEY_UID, LoginSession.getInstance().getUid());
        return new PersonalDynamicPresenter(arguments);
    }

    /**
     * Returns null, so no separate header container is supplied; the profile header is built in
     * getTitleBarHeaderView.
     */
    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Answers false to the base feed's auto-play query.
     */
    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public long getPageId() {
        return 18005L;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Inflates the title bar that overlays the feed and binds its nickname, avatar and three icons
     * to this fragment. The scroll listener later fades the bar and swaps the icon images.
     */
    @Override
    public View createTitleBarView() {
        View titleBarView = View.inflate(getContext(), R.layout.include_title_bar_fragment_me, null);
        // The field keeps only the inner background view, while the method returns the whole
        // inflated bar; the local variable shadows the field of the same name, so the field is
        // assigned through this.
        this.titleBarView = titleBarView.findViewById(R.id.bg_title_bar);

        // user info
        userInfoLayout = titleBarView.findViewById(R.id.ll_user_information);
        nicknameText = titleBarView.findViewById(R.id.tv_nickname);
        avatarImage = titleBarView.findViewById(R.id.iv_avatar);

        // setting
        settingIcon = titleBarView.findViewById(R.id.iv_title_bar_setting);
        settingIcon.setOnClickListener(this);

        // share icon
        shareIcon = titleBarView.findViewById(R.id.iv_title_share);
        shareIcon.setOnClickListener(this);

        // customer service
        customerServiceIcon = titleBarView.findViewById(R.id.iv_title_bar_customer_service);
        // Forced visible in code, so the customer-service entry shows in the title bar whatever
        // the layout says.
        customerServiceIcon.setVisibility(View.VISIBLE);
        customerServiceIcon.setOnClickListener(this);

        return titleBarView;
    }

    /**
     * Creates a new NewMePresenter on every call but inflates and binds the header only once.
     * bindHeaderViews must run before setupClickListeners, because the latter dereferences the
     * views the former looks up.
     */
    @Override
    protected View getTitleBarHeaderView() {
        presenter = new NewMePresenter(getContext(), this);
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.new_me_recyclerview_head_view, null);
            bindHeaderViews(headerView);
            setupClickListeners();
        }
        return headerView;
    }

    /**
     * Looks up each header view once and keeps it in a field. It also attaches the scroll listener
     * that fades the title bar, so the base class's recyclerView must already be set when this
     * runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindHeaderViews(View headerView) {
        // 监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollOffset is a running sum of dy since the last reset in setUserVisibleHint;
                // it is not read back from the RecyclerView.
                scrollOffset += dy;
                // 改变标题栏透明度
                float alpha = scrollOffset * 1.0f / headerTopLayout.getMeasuredHeight();
                titleBarView.setAlpha(alpha);
                titleBarContainer.setAlpha(alpha);
                userInfoLayout.setAlpha(alpha);
                // The icons switch only once the bar is fully opaque; any partial fade keeps the
                // plain and white variants, the same ones applyMemberIcons sets.
                if (alpha >= 1) {
                    settingIcon.setImageResource(R.drawable.icon_members_set_up_sliding);
                    shareIcon.setImageResource(R.drawable.icon_members_share_sliding);
                    customerServiceIcon.setImageResource(R.drawable.icon_customer_service_black);
                } else {
                    settingIcon.setImageResource(R.drawable.icon_members_set_up);
                    shareIcon.setImageResource(R.drawable.icon_members_share);
                    customerServiceIcon.setImageResource(R.drawable.icon_customer_service_white);
                }
            }
        });

        // Its measured height is the divisor in the scroll fade, and applyMemberLayout rewrites
        // its layout height on each profile bind.
        headerTopLayout = headerView.findViewById(R.id.ll_header_top);

        // 头像
        avatarView = headerView.findViewById(R.id.avatar_view);
        // 正在直播
        livingCover = headerView.findViewById(R.id.iv_living_cover);
        livingContainer = headerView.findViewById(R.id.fl_living_container);

        liveStatusIcon = headerView.findViewById(R.id.iv_live_status_des);

        // 编辑信息
        editorContainer = headerView.findViewById(R.id.fl_editor);

        // 领取会员
        memberContainer = headerView.findViewById(R.id.fl_member);

        // 用户昵称
        userNameText = headerView.findViewById(R.id.tv_user_name);

        // 会员描述
        memberDescText = headerView.findViewById(R.id.tv_member_desc);

        // 个人描述
        userDescText = headerView.findViewById(R.id.tv_user_desc);

        // 关注
        followLayout = headerView.findViewById(R.id.ll_follow);

        // 关注数量
        followsNumText = headerView.findViewById(R.id.tv_follows_num);

        // 粉丝
        fansLayout = headerView.findViewById(R.id.ll_fans);

        // 粉丝数量
        fansNumText = headerView.findViewById(R.id.tv_fans_num);

        // 作品
        worksLayout = headerView.findViewById(R.id.ll_works);

        // 作品数量
        worksNumText = headerView.findViewById(R.id.tv_works_num);

        // 红豆M
        redBeanLayout = headerView.findViewById(R.id.ll_red_bean);

        // 红豆M数量
        redBeanNumText = headerView.findViewById(R.id.tv_red_bean_num);

        // 钻石
        diamondLayout = headerView.findViewById(R.id.ll_diamond);

        // 钻石数量
        diamondNumText = headerView.findViewById(R.id.tv_diamond_num);

        // 每日任务
        dailyTaskLayout = headerView.findViewById(R.id.fl_daily_task);

        // 活动中心
        activityCenterLayout = headerView.findViewById(R.id.fl_activity_center);

        // 观看历史
        watchHistoryView = headerView.findViewById(R.id.tv_watch_history);

        // 购买记录
        myPurchaseView = headerView.findViewById(R.id.tv_my_purchase);

        // 我的圈子
        myGroupView = headerView.findViewById(R.id.tv_my_group);

        guardDivider = headerView.findViewById(R.id.div_guard);
        followDivider = headerView.findViewById(R.id.div_follow);
        fansDivider = headerView.findViewById(R.id.div_fans);
        diamondDivider = headerView.findViewById(R.id.div_diamond);
        redBeanDivider = headerView.findViewById(R.id.div_red_bean);

        // 关注文本
        followLabelText = headerView.findViewById(R.id.tv_follow);

        // 粉丝文本
        fansLabelText = headerView.findViewById(R.id.tv_fans);

        // 作品文本
        worksLabelText = headerView.findViewById(R.id.tv_works);

        // 红豆m文本
        redBeanLabelText = headerView.findViewById(R.id.tv_red_bean);

        // 钻石文本
        diamondLabelText = headerView.findViewById(R.id.tv_diamond);

        // 等级
        levelLayout = headerView.findViewById(R.id.level_layout);

        // 贵族文本 领取会员
        memberLabelText = headerView.findViewById(R.id.tv_member);

        // 背景会员图
        vipBgImage = headerView.findViewById(R.id.iv_vip_bg);

        // 背景总共赞
        praiseLayout = headerView.findViewById(R.id.ll_total_praise);

        // 点赞icon
        praiseIcon = headerView.findViewById(R.id.iv_praise_icon);

        // 总共赞数
        praiseCountText = headerView.findViewById(R.id.tv_praise_count);

        // 标签
        honorTagLayout = headerView.findViewById(R.id.fl_people_setting_honor);

        // 用户拥有内容
        userOwnedLayout = headerView.findViewById(R.id.ll_user_owned);
        // 活动中心
        activityCenterText = headerView.findViewById(R.id.tv_activity_center);
        // 每日签到
        dailySignInText = headerView.findViewById(R.id.tv_daily_sign_in);
        // 幸运奖励
        luckyDrawLayout = headerView.findViewById(R.id.ll_lucky_draw);
        // 开启直播信息
        openLivingText = headerView.findViewById(R.id.tv_open_living);
        // 每日任务
        dailyExpView = headerView.findViewById(R.id.view_user_daily_exp);
        // 编辑箭头红点
        editorRedPoint = headerView.findViewById(R.id.iv_editor_red_point);
        // 每日任务
        dailyExpGiftPackLayout = headerView.findViewById(R.id.fl_daily_exp_gift_pack);
        // 幸运奖励
        luckyDrawIcon = headerView.findViewById(R.id.iv_lucky_draw);
        // The GIF decoder can throw; the exception is swallowed, so the lucky-draw icon keeps
        // whatever image its layout gives it.
        try {
            GifDrawable exi = new GifDrawable(getResources(), R
                    .drawable.gif_lucky_draw);
            exi.setLoopCount(65530);
            luckyDrawIcon.setImageDrawable(exi);
        } catch (Exception e) {
        }


        // 用户拥有mask蒙层
        userMaskLayout = headerView.findViewById(R.id.ll_user_mask);
        // 守护团
        guardGroupLayout = headerView.findViewById(R.id.ll_user_guard_group);
        // 守护榜
        guardBangLayout = headerView.findViewById(R.id.ll_user_guard_bang);
        // 守护团成员
        guardGroupMembersView = headerView.findViewById(R.id.ugmv_guard_group);
        // 守护榜头像
        guardBangMembersView = headerView.findViewById(R.id.ugmv_guard_bang);
        // 守护榜标题文本
        guardBangTitleText = headerView.findViewById(R.id.tv_title_bang);
        // The ranking title is set once here; no later bind changes it.
        guardBangTitleText.setText(R.string.me_guard_title);
        // 守护团名称
        guardNameText = headerView.findViewById(R.id.tv_guard_name);

    }

    /**
     * Routes the header and title-bar controls to onClick, whose switch on view id picks the
     * action, so any view added here needs a matching case there. The daily-experience view
     * reports gift-pack taps through onGiftPackClick instead.
     */
    private void setupClickListeners() {
        titleBarView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        editorContainer.setOnClickListener(this);
        memberContainer.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        worksLayout.setOnClickListener(this);
        redBeanLayout.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        dailyTaskLayout.setOnClickListener(this);
        activityCenterLayout.setOnClickListener(this);
        watchHistoryView.setOnClickListener(this);
        myPurchaseView.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        honorTagLayout.setOnClickListener(this);
        activityCenterText.setOnClickListener(this);
        dailySignInText.setOnClickListener(this);
        luckyDrawLayout.setOnClickListener(this);
        dailyExpGiftPackLayout.setOnClickListener(this);
        dailyExpView.setOnViewClickListener(this);
        myGroupView.setOnClickListener(this);

        // 蒙层拦截触摸
        userMaskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        guardGroupLayout.setOnClickListener(this);
        guardBangLayout.setOnClickListener(this);
        liveStatusIcon.setOnClickListener(this);
        openLivingText.setOnClickListener(this);

    }

    /**
     * Only the red-bean entry reads this flag; it is passed through to the presenter when that
     * entry is tapped.
     */
    public void setVisibilityFlag(boolean visibilityFlag) {
        this.visibilityFlag = visibilityFlag;
    }

    public void onLoginChanged(boolean islogin) {

    }

    /**
     * Pull-to-refresh is off; the header reloads through onResume and setUserVisibleHint instead.
     */
    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    /**
     * Inflates a fresh empty-state view for the feed on each call; no instance is cached.
     */
    public View createEmptyView() {
        View view = View.inflate(
                getContext(), R.layout.include_empty_view_my_feed_flow, null);
        return view;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 9;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Reads the privilege list cached under user_level_privilege, deserialised through a Gson
     * TypeToken. The dialog shows with the user's current level only when both the user record and
     * a non-empty list exist.
     */
    @Override
    public void showLevelPrivilege(DataHomeUser data) {
        if (data != null && data.getUserResp() != null) {
            DataLogin dataLogin = data.getUserResp();
            List<DataLevelPrivilege> privilegeList = PlaybackHistory.readList("user_level_privilege",
                    new TypeToken<ArrayList<DataLevelPrivilege>>() {}.getType());
            if (privilegeList != null && privilegeList.size() != 0) {
                StoryCreateDialogs.showLevelPrivilegeDialog(getContext(), dataLogin.getLevel(), privilegeList);
            }
        }
    }

    /**
     * Success callback for share-card creation: the waiting dialog is dismissed first, then the
     * card is shown only if a profile payload has arrived, because the dialog needs homeUser's
     * user record.
     */
    @Override
    public void onShareCardCreated(DataPeopleSettingCardShare share, String shareContent) {
        dismissWaitingDialogIfShowing();
        if (homeUser != null) {
            SocialShareDialogFragment.showShareCard(getActivity(), share, homeUser.getUserResp(), shareContent,
                    PAGE_TAG);
        }
    }

    /**
     * On failure the waiting dialog is dismissed and a toast reports that the card could not be
     * created.
     */
    @Override
    public void onShareCardFailed() {
        dismissWaitingDialogIfShowing();
        showToast(R.string.create_people_setting_card_failed);
    }

    /**
     * Main bind step for the profile payload. It returns early on null or when the fragment is not
     * attached, since the binders need resources and the activity. Order matters: the live flag is
     * set before bindUserInfo reads it, and applyHomeUser sets isVipUser and resizes the header
     * before the text and tags are bound.
     */
    @Override
    public void showUserInfo(DataHomeUser data) {
        if (data == null || !isAdded()) {
            return;
        }

        DataLogin dataLogin = data.getUserResp();
        DataLiveRoomInfo liveInfo = data.getLiveCard();
        // When the payload has no live card, isLiving keeps the value from the previous bind or
        // from showLiveRoomInfo.
        if (liveInfo != null) {
            //4 直播中
            isLiving = liveInfo.getStatus() == 4;
        }

        applyHomeUser(data);
        if (dataLogin != null) {
            levelLayout.setData(dataLogin);
            bindStatistics(dataLogin);
            bindUserInfo(dataLogin);
            bindUserTags(dataLogin);
            // The red dot on the edit entry shows unconditionally until the PrefsEditRedPoint
            // preference turns true. After that it shows only while the user has a newly earned
            // honour.
            boolean isClickedEditRedPoint = (boolean) SpHelper.get(
                    getActivity(), "PrefsEditRedPoint", false);
            if (isClickedEditRedPoint) {
                boolean isGetNewHonor = dataLogin.isGetNewHonor();
                if (isGetNewHonor) {
                    editorRedPoint.setVisibility(View.VISIBLE);
                } else {
                    editorRedPoint.setVisibility(View.GONE);
                }
            } else {
                editorRedPoint.setVisibility(View.VISIBLE);
            }
        }

        bindDailyExp(data);

        // The guard-group section is updated only when the payload has a fans group; otherwise its
        // views keep their previous content.
        FansGroupResp fansGroupResp = data.getFansGroupResp();
        if (fansGroupResp != null) {
            // The style id selects the name label's background and text colour through GuardStyle.
            GuardStyle guardStyle =
                    new GuardStyle(fansGroupResp.getStyleId(), fansGroupResp.getName());
            if (guardStyle != null) {
                this.guardNameText.setBackgroundResource(guardStyle.getResId());
                this.guardNameText.setTextColor(this.getResources().getColor(guardStyle.getTxtColorId()));
            }
            guardNameText.setText(fansGroupResp.getName());

            List<DataLogin> guardGroupList = fansGroupResp.getMemberList();
            // A missing or empty member list shows placeholder seats instead of members.
            if (guardGroupList != null && guardGroupList.size() > 0) {
                guardGroupMembersView.setGroupList(guardGroupList);
            } else {
                //空置位
                guardGroupMembersView.showEmptySeats();
            }
        }

        // Ranking entries become member avatars in bindGuardBangList; a missing or empty list
        // falls back to placeholder seats.
        ArrayList<DataGuardRanking> guardBangList = data.getAnchorRankList();
        if (guardBangList != null && guardBangList.size() > 0) {
            bindGuardBangList(data.getAnchorRankList());
        } else {
            //空置位
            guardBangMembersView.showEmptySeats();
        }

        // The bound user record is forwarded only when the host is a MainActivity; other hosts are
        // not notified.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateUserInfo(dataLogin);
        }

    }

    /**
     * Shared by showUserInfo and updateDailyExp. The level and gift-pack parts update
     * independently, and a part missing from the payload leaves that part of the view as it was.
     */
    private void bindDailyExp(DataHomeUser data) {
        if (data == null) {
            return;
        }
        DataLogin userResp = data.getUserResp();
        if (userResp != null) {
            dailyExpView.setCurUserLevel(userResp.getLevel());
        }
        UserDailyExpGiftPack userExpGift = data.getUserDailyExpGiftPackResp();
        if (userExpGift != null) {
            dailyExpView.setTodayExp(userExpGift.getDailyInrExp());
            // Passes today's experience, the experience cap and the pack list, with fixed
            // drawables and a 0.1 value whose use is defined inside UserDailyExpView.
            dailyExpView.setGiftPacks(userExpGift.getDailyInrExp(),
                    userExpGift.getMaxExp(),
                    userExpGift.getGiftPackRespList(),
                    R.drawable.li_icon_gift_can_get,
                    R.drawable.gift_pack_normal,
                    R.drawable.icon_light_gift_pack,
                    R.drawable.bg_gift_pack_progress_pink,
                    0.1f);
        }
    }

    /**
     * 绑定标签
     */
    private void bindUserTags(DataLogin userInfo) {
        // Display tags come from UserTagBuilder, and an empty result hides the whole tag layout.
        List<DataTag> dataTags = UserTagBuilder.getDisplayTags(userInfo);

        // The adapter is created and attached on the first bind and reused afterwards; setUser
        // runs on every bind, even when there are no tags to show.
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter(getActivity(), 0);
            honorTagLayout.setTagAdapter(tagAdapter);
        }

        tagAdapter.setUser(userInfo);

        if (dataTags.size() > 0) {
            honorTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTags(dataTags);
        } else {
            honorTagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Flattens ranking entries to their user records, skipping null entries and entries without a
     * user; three entries with one lacking a user yield two avatars. A null or empty input leaves
     * the view untouched.
     */
    public void bindGuardBangList(ArrayList<DataGuardRanking> guardRankingList) {
        if ((guardRankingList != null && guardRankingList.size() > 0)) {
            List<DataLogin> guardBangList = new ArrayList<>();
            for (DataGuardRanking guardRanking : guardRankingList) {
                if (guardRanking != null) {
                    DataLogin dataLogin = guardRanking.getUserResp();
                    if (dataLogin != null) {
                        guardBangList.add(dataLogin);
                    }
                }
            }
            guardBangMembersView.setGroupList(guardBangList);
        }
    }

    /**
     * Sets the avatar from a ranking entry only when both the entry and its user record are
     * non-null.
     */
    private void bindGuardAvatar(AvatarImageView avatarView, DataGuardRanking guardRanking) {
        if (guardRanking != null) {
            DataLogin dataLogin = guardRanking.getUserResp();
            if (dataLogin != null) {
                avatarView.setData(dataLogin);
            }
        }
    }

    /**
     * The presenter is released after the base teardown; it is null when the header was never
     * built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Stores the payload for later clicks. When user data exists, it derives isVipUser (user type
     * 1), restyles the header for that type and then resets the title-bar icons to their plain
     * variants.
     */
    private void applyHomeUser(DataHomeUser data) {
        if (data == null) {
            return;
        }

        homeUser = data;
        DataLogin dataLogin = data.getUserResp();
        if (dataLogin != null) {
            isVipUser = dataLogin.getUserType() == 1;
            applyMemberLayout(dataLogin);
            applyMemberIcons();
        }
    }


    /**
     * Running sum of the scroll listener's dy, reset to 0 each time the page becomes visible.
     */
    private int scrollOffset = 0;
    /**
     * Bottom mask over the owned-content strip; it swallows touches and gets its background in
     * applyMemberLayout.
     */
    private LinearLayout userMaskLayout;

    /**
     * Uses the same icons the scroll listener sets below full opacity, so after a rebind the title
     * bar shows the plain set until a later scroll reaches alpha 1.
     */
    private void applyMemberIcons() {
        settingIcon.setImageResource(R.drawable.icon_members_set_up);
        shareIcon.setImageResource(R.drawable.icon_members_share);
        customerServiceIcon.setImageResource(R.drawable.icon_customer_service_white);
    }

    private void applyMemberLayout(DataLogin userInfo) {
        // 重新设置头部高度
        ViewGroup.LayoutParams params = headerTopLayout.getLayoutParams();
        // The VIP height fills the screen minus the status bar, the navigation bar, the
        // owned-content strip and a 15 dp gap. It uses measured heights from the last layout pass,
        // which are 0 before the first layout and so give a taller header.
        int newHeaderTopLayoutHeight = DensityUtil.getScreenHeight(getActivity()) -
                DensityUtil.getStatusBarHeight(getActivity()) -
                DensityUtil.getNavigationBarHeight(getActivity())
                - userOwnedLayout.getMeasuredHeight()
                - DensityUtil.dip2px(getContext(), 15f);
        // 按简介和标签的高度自适应
        int newHeaderTopLayoutHeightTemp =   userDescText.getMeasuredHeight() +
                honorTagLayout.getMeasuredHeight() + DensityUtil.dip2px(getContext(), 320f);
        int newHeaderTopLayoutHeightTempTwo = DensityUtil.dip2px(getContext(), 395f);


        // 最小高度395dp
        if (newHeaderTopLayoutHeightTemp <= newHeaderTopLayoutHeightTempTwo) {
            newHeaderTopLayoutHeightTemp = newHeaderTopLayoutHeightTempTwo;
        }

        params.height = isVipUser ? newHeaderTopLayoutHeight : newHeaderTopLayoutHeightTemp;
        headerTopLayout.setLayoutParams(params);

        // 设置会员ui跟普通用户
        if (isVipUser) {
            // VIP users get their own background picture, with icon_members_bg passed as the
            // default resource; non-VIP users get a fixed background set on the same ImageView's
            // background rather than its image.
            ImageLoader.loadBackground(userInfo.getBackgroundPicUrl(), vipBgImage, R.drawable.icon_members_bg);

        } else {
            vipBgImage.setBackgroundResource(R.drawable.icon_non_member_bg);
        }

        // 个人简介字体颜色
        userDescText.setTextColor(getContext().getResources().getColor(R.color.qupai_white_opacity_70pct));
        // 昵称字体颜色
        userNameText.setTextColor(getContext().getResources().getColor(R.color.white));

        //点赞icon
        praiseIcon.setImageResource(R.drawable.icon_total_praise_personal_center_member);

        praiseLayout.setBackgroundResource(R.drawable.bg_praise_total_personal_center_member);
        // 总共赞字体
        praiseCountText.setTextColor(getContext().getResources().getColor(R.color.color_D9FFFFFF));

        // 会员设置蒙层图片
        userMaskLayout.setBackgroundResource(R.drawable.icon_user_bg_mask_bottom);
    }


    /**
     * 绑定用户信息
     */
    private void bindUserInfo(DataLogin dataLogin) {
        // userId is kept for the works list and the share card.
        userId = dataLogin.getId();

        avatarView.setData(dataLogin);

        // Relies on isLiving being set before this call. When the user is live, the cover's
        // background becomes the animation list and the cached AnimationDrawable is started.
        livingContainer.setVisibility(isLiving ? View.VISIBLE : View.GONE);
        if (isLiving) {
            livingCover.setBackgroundResource(R.drawable.living_status_anim);
            if (livingAnimation == null) {
                livingAnimation = (AnimationDrawable) livingCover.getBackground();
            }
            livingAnimation.start();
        }
        // 头像
        ImageLoader.loadCircleAvatar(dataLogin.getHeadPortraitUrl(), avatarImage);
        // 昵称
        userNameText.setText(dataLogin.getNickname());
        nicknameText.setText(dataLogin.getNickname());

        String introduction = dataLogin.getIntroduction();
        // A non-empty introduction becomes scrollable inside its TextView. The touch listener asks
        // the parent to stop intercepting while a finger is down or moving and gives control back
        // on lift, so dragging the text does not scroll the feed; returning false leaves the event
        // to the TextView.
        if (!TextUtils.isEmpty(introduction)) {
            userDescText.setText(introduction);
            userDescText.setMovementMethod(ScrollingMovementMethod.getInstance());
            userDescText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }

            });
        } else {
            // A null or empty introduction shows the default description text instead.
            userDescText.setText(R.string.other_user_desc_default);
        }

        // 控制会员提示
        boolean isVip = dataLogin.getIsVip() == 1;

        if (isVip && !TextUtils.isEmpty(dataLogin.getVipInfo())) {
            showVipInfo(dataLogin.getVipInfo(), true);
        } else {
            memberDescText.setVisibility(View.GONE);
        }

        // 获赞数量
        praiseCountText.setText(
                NumberFormatUtils.format(dataLogin.getPraiseCount()));
        // The raw count is kept for the praise dialog, while the label shows the value formatted
        // by NumberFormatUtils.
        praiseCount = dataLogin.getPraiseCount();
    }

    /**
     * 显示会员信息
     */
    private void showVipInfo(String vipInfo, boolean isVip) {
        memberDescText.setVisibility(View.VISIBLE);
        memberDescText.setText(vipInfo);
        memberDescText.setTextColor(getContext().getResources().getColor(R.color.color_white));
        Drawable drawable = getResources().getDrawable(isVip ?
                R.drawable.icon_v_no_blank : R.drawable.icon_user_set);
        memberDescText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        memberDescText.setCompoundDrawablePadding(4);
    }

    /**
     * Fills the five counters through NumberFormatUtils: follows come from getConcernNumber, fans
     * from getFollowerNumber and red beans from getGold. A missing statistics block leaves every
     * counter with its previous text.
     */
    private void bindStatistics(DataLogin data) {
        DataStaticUserInfo info = data.getStatisticInfo();
        if (info != null) {
            // 关注数量
            followsNumText.setText(
                    NumberFormatUtils.format(info.getConcernNumber()));
            // 粉丝数量
            fansNumText.setText(
                    NumberFormatUtils.format(info.getFollowerNumber()));
            // 钻石数量
            diamondNumText.setText(
                    NumberFormatUtils.format(info.getDiamondNumber()));
            // 作品数量
            worksNumText.setText(
                    NumberFormatUtils.format(info.getWorksCount()));
            // 红豆

            redBeanNumText.setText(
                    NumberFormatUtils.format(info.getGold()));
        }
    }

    /**
     * Dispatches on view id. Several branches log a click event first and then navigate, and ids
     * without a case, such as the title bar itself, fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view:
                // 打开头像
                openAvatarOrLive();
                break;
            case R.id.fl_editor:
                // 编辑信息
                SourcePageUtils.trackClick("default", "click_edit_info", "1", null, getCurrentPageId(), "");
                presenter.openEditInfo();
                break;
            case R.id.fl_member:
                // 领取会员
                HashMap<String, String> params = new HashMap<>();
                params.put(
                        "is_member",
                        LoginSession.getInstance().isVip() ? "1" : "0");
                SourcePageUtils.trackEvent("default", "click_member_icon", "1", params, getCurrentPageId(), "");

                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginSession.getInstance().getUid());
                ContainerActivity.launch(getContext(), MemberRightsFragment.class, bundle);
                break;
            case R.id.ll_follow:
                // 关注
                presenter.openFollowList();
                break;
            case R.id.ll_fans:
                // 粉丝
                presenter.openFansList();
                break;
            case R.id.ll_works:
                // 作品列表
                SourcePageUtils.trackClick("default", "click_work_list", "1", null, getCurrentPageId(), "");

                Bundle worksBundle = new Bundle();
                // Opens the works list for the userId from the last bind, then clears the
                // new-works flag in PublishPartyManager.
                worksBundle.putLong("uid", userId);
                ContainerActivity.launch(getContext(), MeTabWorksListFragment.class, worksBundle);
                PublishPartyManager.getInstance().clearNewWorksFlag();
                break;
            case R.id.ll_diamond:
                //跳转到我的收益页面
                SourcePageUtils.trackClick("default", "click_total_diamond", "1", null, getCurrentPageId(), "");
                // Debug builds open the debug earnings page and other builds the publish one; both
                // addresses come from string resources.
                if (AppContext.getInstance().isDebug()) {
                    WebNavigator.open(getContext(),
                            getContext().getString(R.string.my_profit_url_debug));
                } else {
                    WebNavigator.open(getContext(),
                            getContext().getString(R.string.my_profit_url_publish));
                }

                break;
            case R.id.iv_title_bar_setting:
                // setting
                presenter.openSettings();
                break;

            case R.id.iv_title_share:
                // share
                Analytics.onEvent(AppContext.getInstance().getContext(), "click_myresume_share");
                // VIP users get a share card generated asynchronously by the presenter and
                // answered through onShareCardCreated or onShareCardFailed. Everyone else shares a
                // plain profile link right away.
                if (isVipUser) {
                    presenter.createShareCard(userId);
                } else {
                    shareProfile();
                }
                break;
            case R.id.ll_red_bean:
                // 红豆
                SourcePageUtils.trackClick("default", "click_left_gold", "1", null, getCurrentPageId(), "");
                // Opens the red-bean page with 0 as its first argument and the flag set through
                // setVisibilityFlag.
                presenter.openRedBean(0L, visibilityFlag);
                break;
            case R.id.iv_title_bar_customer_service:
                // 客服
                presenter.openCustomerService();
                break;
            case R.id.ll_user_guard_group:
                //守护团
                SourcePageUtils.trackClick("default", "click_guard_group", "1", null, getCurrentPageId(), "");

                // The analytics event and the guard-group screen need a context, so both are
                // skipped when the fragment is detached.
                if (getContext() != null) {
                    Analytics.onEvent(getContext(), "click_pro_myguardteam");
                    GuardianGroupActivity.launch(getContext(),
                            LoginSession.getInstance().getUid(), 4);
                }
                break;
            case R.id.ll_user_guard_bang:
                //守护榜
                SourcePageUtils.trackClick("default", "click_guard_rank", "1", null, getCurrentPageId(), "");

                presenter.openGuardRank();
                break;
            case R.id.fl_daily_task:
                // 每日任务
                Bundle dailyTaskBundle = new Bundle();
                // Here the uid comes from getLoginUser(), which must not be null, whereas the
                // gift-pack entry below reads getUid() directly.
                dailyTaskBundle.putLong("uid", LoginSession.getInstance().getLoginUser().getUid());
                ContainerActivity.launch(getContext(), LevelCenterFragment.class, dailyTaskBundle);
                break;
            case R.id.tv_watch_history:
                // 观看历史
                SourcePageUtils.trackClick("consume", "click_play_history", "1", null, getCurrentPageId(), "");
                PlayHistoryActivity.start(getContext());
                break;
            case R.id.tv_my_purchase:
                // 购买记录
                SourcePageUtils.trackClick("default", "click_my_buy_list", "1", null, getCurrentPageId(), "");

                MyPurchaseActivity.launch(getContext(), 0);
                break;
            case R.id.ll_total_praise:
                // 总共赞
                StoryCreateDialogs.showPraiseDialog(getActivity(), praiseCount);
                break;
            case R.id.tv_activity_center:
                // 活动中心
                SourcePageUtils.trackClick("default", "click_activity_center", "1", null, getCurrentPageId(), "");

                ContainerActivity.launch(getContext(), PartyFragment.class, null);

                break;
            case R.id.tv_daily_sign_in:
                // 每日签到
                SignInManager signInManager = SignInManager.getInstance();
                signInManager.setRequestPage(PAGE_TAG);
                signInManager.signIn(getContext(), getUI(), false,
                        new SignInManager.SignInCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {

                            }
                        });

                trackEvent("default", "click_checkin", "1");
                break;
            case R.id.ll_lucky_draw:
                // 幸运抽奖
                Analytics.onEvent(AppContext.getInstance().getContext(), "click_pro_niudan");
                GashaponActivity.start(getContext(), 8, true);
                break;
            case R.id.fl_daily_exp_gift_pack:
                // 收集礼包
                Bundle levelCenterArgs = new Bundle();
                levelCenterArgs.putLong("uid", LoginSession.getInstance().getUid());
                ContainerActivity.launch(getContext(), LevelCenterFragment.class, levelCenterArgs);
                trackEvent("default", "click_dailytask", "1");
                break;
            case R.id.tv_my_group:
                // 我的圈子
                MyGroupActivity.start(getActivity(), LoginSession.getInstance().getUid(), 0, true);
                Analytics.onEvent(getContext(), "profile_mygroup");
                AnalyticsManager.getInstance().createEvent("default", "profile_mygroup")
                        .setCurrentPage(getCurrentPageId())
                        .setType("1")
                        .send();
                break;
            case R.id.tv_open_living:
                // 创建直播
                CreateLiveActivity.launch(getActivity());
                break;
            case R.id.iv_live_status_des:
                //跳转直播间
                if (homeUser != null && homeUser.getUserResp() != null) {
                    RoomJumpHelper.enterRoomByUid(getContext(), homeUser.getUserResp().getUid(), getRequestPage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开头像或直播间
     */
    private void openAvatarOrLive() {
        // 打开直播间
        if (isLiving) {
            // While live, a tap opens the room only when the live card has a non-zero room id, and
            // it never falls through to the avatar view, even when no room id is available.
            if (homeUser != null && homeUser.getLiveCard() != null &&
                    homeUser.getLiveCard().getRoomId() != 0) {
                openLiveRoom(homeUser.getLiveCard().getRoomId());
                Analytics.onEventValue(
                        AppContext.getInstance().getContext(),
                        "click_myresume_myroomcard",
                        homeUser.getLiveCard().getStatus() + "");
            }
            return;
        }

        // 打开大头像
        if (homeUser != null && homeUser.getUserResp() != null &&
                !TextUtils.isEmpty(homeUser.getUserResp().getAvatar())) {
            // When the user is not live, the full-size avatar opens only if the payload has a
            // non-empty avatar URL.
            ImagesEnlargeActivity.start(
                    getContext(), homeUser.getUserResp().getAvatar());
        }
    }

    /**
     * Jumps to the first adapter position without animation; does nothing before the RecyclerView
     * exists.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    // 打开直播间
    private void openLiveRoom(long roomId) {
        // Queries the room details first and enters only on a successful response while the
        // hosting UI still exists and is not destroyed; a failed query leaves the page as it is.
        ApiClient.getInstance().queryRoomInfo(roomId, PAGE_TAG, new ApiCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo responseLiveRoomInfo) {
                if (responseLiveRoomInfo != null && responseLiveRoomInfo.isSuccess() &&
                        getUI() != null && !getUI().isDestoryed()) {
                    RoomJumpHelper.enterRoom(getContext(), responseLiveRoomInfo.getData());
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }


    /**
     * Reloads user info, live status and extra info, updates the new-user task flag and starts
     * screenshot listening, but only when setUserVisibleHint last reported the page visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isUserVisible) {
            if (presenter != null) {
                presenter.loadUserInfo(LoginSession.getInstance().getUid());
                presenter.loadLiveStatus(LoginSession.getInstance().getUid());
                presenter.refreshExtraInfo();

            }
            updateNewUserTaskFlag();
            attachShotListener();
        }
    }

    /**
     * Stops screenshot listening and the live animation; onResume restarts listening, and the next
     * live bind restarts the animation.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (screenShotHelper != null) {
            detachShotListener();
        }
        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value; onResume reloads and onShot both check it.
     */
    private boolean isUserVisible;

    /**
     * On becoming visible it reloads user info and live status (not extra info, unlike onResume)
     * and logs show events. It also resets the scroll fade: the offset goes to 0 and both
     * title-bar layers become fully transparent. The presenter is null until the header is built,
     * so early calls skip the reload and the show_myresume event.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;

        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.loadUserInfo(LoginSession.getInstance().getUid());
                presenter.loadLiveStatus(LoginSession.getInstance().getUid());
                Analytics.onEvent(getContext(),
                        "show_myresume");
            }
            updateNewUserTaskFlag();
            scrollOffset = 0;
            if (titleBarView != null) {
                titleBarView.setAlpha(0.0f);
            }
            if (titleBarContainer != null) {
                titleBarContainer.setAlpha(0.0f);
            }
            AnalyticsManager.getInstance().createEvent("default", "profile_host_show")
                    .setCurrentPage(getCurrentPageId())
                    .setType("7")
                    .send();
        }
    }


    /**
     * Builds a plain profile share from the session user: a title formatted with the nickname, a
     * profile address ending in the uid, share text made of the title and address joined by a
     * space, and a default image when the user has no portrait. Nothing is shared when the
     * nickname is empty or no user is logged in.
     */
    private void shareProfile() {
        DataLogin currentUserInfo = LoginSession.getInstance().getLoginUser();
        if (currentUserInfo != null) {
            String userNickName = currentUserInfo.getNickname();
            if (!TextUtils.isEmpty(userNickName)) {
                String userImg = currentUserInfo.getHeadPortraitUrl();
                if (TextUtils.isEmpty(userImg)) {
                    userImg = "http://img.example/p201607273041431801576847739.png";
                }
                String title = String.format(getString(R.string.share_user_profile_desc),
                        userNickName);
                String url = "https://share.example/index/roomuser/uid/" + currentUserInfo.getUid() +
                        "?novelversion=1";
                String uri = title + " " + url;
                ShareContent shareData = ShareHelper.buildShareInfo(currentUserInfo.getUid(),
                        userNickName, title, uri, userImg, url, PAGE_TAG, 19,
                        currentUserInfo.getUid());
                ShareHelper.share(getContext(), shareData);
            }
        } else {
            LoginSession.getInstance().getLoginUser();

        }
    }


    /**
     * Reads the per-user count stored under new_user_task_num followed by the uid, so uid 42 uses
     * key new_user_task_num42. The flag shows for any count above 0 and hides otherwise; it is
     * looked up in the root view, so nothing changes before the view exists or when the layout
     * lacks the flag.
     */
    public void updateNewUserTaskFlag() {
        int taskNum = (Integer) SpHelper.get(AppContext.getInstance().getContext(),
                "new_user_task_num" + LoginSession.getInstance().getUid(), 0);
        View frameLayout = getView();
        if (frameLayout != null) {
            View taskFlag = frameLayout.findViewById(R.id.new_user_task_flag);
            if (taskFlag != null) {
                if (taskNum > 0) {
                    taskFlag.setVisibility(View.VISIBLE);
                } else {
                    taskFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stops screenshot listening, unregisters from the event bus when registered and stops the
     * live animation; the headerView field survives, so the next getTitleBarHeaderView call reuses
     * the old header.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachShotListener();

        if (isEventBusRegistered) {
            EventBusHolder.getDefault().unregister(this);
        }

        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
    }

    /**
     * The screenshot helper is created and the bus registration made before the base class builds
     * the view, so the helper exists by the time onResume attaches it.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {

        screenShotHelper = ScreenUtils.newInstance(getActivity());

        EventBusHolder.getDefault().register(this);
        isEventBusRegistered = true;


        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }


    /**
     * Results go straight to ActivityResultManager, and the base implementation is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebinds only the daily-experience block, leaving the rest of the header untouched.
     */
    @Override
    public void updateDailyExp(DataHomeUser data) {
        if (data != null) {
            bindDailyExp(data);
        }
    }

    /**
     * Page id attached to the click and show events this fragment sends.
     */
    @Override
    public String getCurrentPageId() {
        return "profile_host";
    }

    /**
     * Handles results only for shares started here or broadcast with source hash 0; a non-zero
     * hash from another object is ignored. Only success logs a per-platform event, for codes 1 to
     * 5, and closes the screenshot share dialog; failure and cancel just show a toast.
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {
        if (event.getSourceHash() != 0 && event.getSourceHash() != hashCode()) {
            return;
        }
        switch (event.getStatus()) {
            case 0:
                //成功
                showToast(R.string.share_success);

                switch (event.getPlatform()) {
                    case 1:
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_share_Qzone_success");
                        break;
                    default:
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;


            case 1:
                //失败
                event.getError();
                showToast(R.string.share_fail);
                break;


            case 2:
                //取消
                showToast(R.string.share_cancel);
                break;


            default:
                break;
        }
    }


    /**
     * Called by the screenshot helper with the saved image path, and ignored when the fragment is
     * detached, not user-visible or logged out. The dialog is created once with the helper and
     * refreshed with the current user before showScreenShotDialog decides whether to show it.
     */
    @Override
    public void onShot(String path) {
        if (getActivity() == null) {
            return;
        }
        if (!isUserVisible) {
            return;
        }
        if (LoginSession.getInstance().getLoginUser() == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), screenShotHelper);
        }
        DataLogin currentUserInfo = LoginSession.getInstance().getLoginUser();
        shareDialog.setShareUser(currentUserInfo.getUid(), 0L, currentUserInfo.getNickname(),
                7)
                .setEventHash(hashCode());
        showScreenShotDialog(shareDialog);
    }

    /**
     * Stops listening and clears the listener; screenShotHelper must already exist.
     */
    public void detachShotListener() {
        screenShotHelper.stopListen();
        screenShotHelper.setOnShotListener((ScreenUtils.OnShotListener) null);
    }

    /**
     * Starts listening with this fragment as the listener, which sends each screenshot to onShot.
     */
    public void attachShotListener() {
        screenShotHelper.startListen();
        screenShotHelper.setOnShotListener(this);
    }

    // 动态截屏逻辑
    @Override
    public void showScreenShotDialog(final ShareDialog shareDialog) {
        // The dialog shows only when a feed item is playing, its holder is on screen and its card
        // holds a video view; a screenshot taken in any other state shows nothing.
        if (shareDialog != null && playingPosition != -1) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
            if (viewHolder != null) {
                if (viewHolder.itemView instanceof DynamicCardView) {
                    if (((DynamicCardView) viewHolder.itemView).getDifferentTypeView() instanceof VideoTypeView) {
                        final StandardGSYVideoPlayer player =
                                ((VideoTypeView) ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()).videoPlayer;
                        if (player != null) {
                            // The frame is captured first so that a still image can cover the
                            // video surface while the dialog opens.
                            player.captureFrame(new FrameShotCallback() {
                                @Override
                                public void onFrameCaptured(Bitmap bitmap) {
                                    // 播放中时先用当前帧盖住播放器，再弹出分享框
                                    if (player.getCurrentState() == 2) {
                                        // The overlay is added full-size over the player and
                                        // removed in a posted runnable right after show(), so the
                                        // frozen frame lasts only until the next main-thread turn.
                                        final ImageView imageView = new ImageView(getContext());
                                        imageView.setImageBitmap(bitmap);
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                        player.addView(imageView, lp);

                                        player.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareDialog.show();
                                                player.removeView(imageView);
                                            }
                                        });
                                    } else {
                                        shareDialog.show();
                                    }
                                }
                            });

                        } else {
                            // A video card without a player opens the dialog directly, with no
                            // frame capture.
                            shareDialog.show();
                        }
                    }

                }
            }
        }
    }

    public int getStatisticsPageType() {
        return 24;
    }

    @Override
    public void onGiftPackClick(GiftPackPoint giftPackPoint, int position) {
        // Draw status 1 shows the already-claimed toast, and 2 shows the not-claimable message
        // with the pack's experience value formatted in. Any other status opens the reward screen
        // for the pack type, and the click event is logged in all three cases.
        if (giftPackPoint.getDrawStatus() == 1) {
            //已领取
            ToastUtils.show(getContext().getResources().getString(
                    R.string.cur_gift_pack_have_get));
        } else if (giftPackPoint.getDrawStatus() == 2) {
            //不可领取
            ToastUtils.show(String.format(
                    getContext().getResources().getString(
                            R.string.cur_gift_pack_ban_get), giftPackPoint.getGiftPackExp()));
        } else {
            RewardActivity.startWithGiftPack(getActivity(), giftPackPoint.getGiftPackType());
        }
        trackEvent("default", "click_dailytask_reward", "1");
    }

    @Subscribe
    public void onEventMainThread(RewardSuccessEvent event) {
        // Reward success refreshes only the daily-experience data for the logged-in uid; the
        // presenter must already exist, which holds once the header has been built.
        presenter.loadDailyExp(LoginSession.getInstance().getUid());
    }

    /**
     * Uses the view's tag as a cache key. An empty URL sets the default picture and an empty tag,
     * and a URL is loaded only when it differs from the tag, so rebinding the same URL skips the
     * reload.
     */
    private void loadAvatar(ImageView avatar, String url) {
        if (TextUtils.isEmpty(url)) {
            avatar.setImageResource(R.drawable.pic_me_avatar);
            avatar.setTag("");
        } else {
            if (avatar.getTag() == null || (avatar.getTag() != null &&
                    !avatar.getTag().toString().equals(url))) {
                ImageLoader.loadImage(url, avatar, R.drawable.pic_me_avatar);
                avatar.setTag(url);
            }
        }
    }

    /**
     * Sends an analytics event built from the first two arguments, with option2 as its type and
     * this page's id attached.
     */
    private void trackEvent(String eventCode, String option1, String option2) {
        AnalyticsManager.getInstance().createEvent(eventCode, option1).setType(option2).setCurrentPage(getCurrentPageId())
                .send();
    }

    /**
     * Stores the room info on the status icon's tag and hides the live ring, then shows it again
     * only for status 4 outside rest mode. Rest mode clears isLiving; any other status keeps the
     * previous flag and icon image while the ring stays hidden.
     */
    @Override
    public void showLiveRoomInfo(DataLiveRoomInfo data) {
        if (data != null) {
            liveStatusIcon.setTag(data);
            livingContainer.setVisibility(View.GONE);
            //直播状态
            if (data.isRestModeInUserProfile()) {
                isLiving = false;
            } else if (data.getStatus() == 4) {
                //4 直播中
                isLiving = true;
                liveStatusIcon.setImageResource(R.drawable.icon_live_status_living);
                livingContainer.setVisibility(View.VISIBLE);
                livingCover.setBackgroundResource(R.drawable.living_status_anim);
                if (livingAnimation == null) {
                    livingAnimation = (AnimationDrawable) livingCover.getBackground();
                }
                livingAnimation.start();
            }
        }
    }
}
