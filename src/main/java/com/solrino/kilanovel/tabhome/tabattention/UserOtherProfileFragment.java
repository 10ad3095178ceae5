/*
 * Shows another user's profile page: a scrolling header with avatar, counts, tags, joined groups,
 * guard group and guard ranking sits above that user's feed of dynamics, which
 * PersonalDynamicPresenter loads. The uid travels in the bundle from newInstance and is read back
 * both when the feed presenter is built and when the header is inflated. getTitleBarHeaderView
 * inflates the header and creates the UserOtherProfilePresenter, and that presenter answers
 * through the UserProfileView callbacks such as bindHomeUser, bindFansGroup, bindLiveRoomInfo and
 * the share-card callbacks. Those callbacks fill shared fields (homeUser, currentUser, isLiving,
 * followed, praiseTotal), which the click handlers later read. Sharing has two paths: a share card
 * for member users or a plain link share. Share results come back over the event bus and are
 * filtered by this fragment's hash code.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataJoinedGroupResp;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.Analytics;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ScreenUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.listener.FrameShotCallback;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.communitygroup.group.GroupListAdapter;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.tabme.works.MeTabWorksListFragment;
import com.solrino.base.share.ShareConfig;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.dynamic.PageScene;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.user.profile.PersonalDynamicPresenter;
import com.solrino.kilanovel.user.profile.PersonalTabFragment;
import com.solrino.kilanovel.thirdplatform.share.share.weibo.SocialShareDialogFragment;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.kilanovel.user.other.ImagesEnlargeActivity;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.user.profile.UserProfileView;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.dialog.StoryCreateDialogs;
import com.solrino.kilanovel.common.UserTagBuilder;
import com.solrino.kilanovel.view.GuideOpenNotificationDialog;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.base.view.UserGroupMembersView;
import com.solrino.kilanovel.view.dynamic.card.DynamicCardView;
import com.solrino.kilanovel.view.dynamic.video.VideoTypeView;
import com.solrino.kilanovel.view.ippage.SlidingListView;
import com.solrino.kilanovel.view.tag.TagAdapter;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.util.RoomJumpHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserOtherProfileFragment extends BaseAutoPlayFeedFragment implements View.OnClickListener,
                                                                      ScreenUtils.OrientationListener,
                                                                      AttentionButton.OnFollowListener,
                                                                      UserProfileView {

    /**
     * Public page name; it is also passed as the source tag for room lookups, chat, group detail,
     * share cards and link shares.
     */
    public static final String PAGE_NAME = "Android_UserOtherProfileFragment";
    private static final String TAG = "UserOtherProfileFragment";
    /**
     * Bundle key under which newInstance stores the profile uid and from which the uid is read
     * back.
     */
    private static final String INTENT_UID_KEY = "intent_uid";
    private ScreenUtils orientationMonitor;
    /**
     * Set once the fragment has registered on EventBusHolder, so onDestroyView only unregisters
     * what was registered.
     */
    private boolean registeredOnBus;
    /**
     * Created lazily in onShot and reused afterwards. onShareEvent dismisses it after a successful
     * share.
     */
    private ShareDialog shareDialog;
    private UserOtherProfilePresenter presenter;
    /**
     * Uid of the profile being viewed, copied from the bundle in getTitleBarHeaderView. It drives
     * every query, list and analytics call here.
     */
    private long uid;
    /**
     * True when the server reports user type 1. This picks the header height, the background and
     * the share path (share card or plain link).
     */
    private boolean isMemberUser;
    public UserOtherProfileActivity activity;
    private View headView;
    private LinearLayout headerRoot;// 整个head头部。
    private RelativeLayout headerTop;
    private AvatarImageView avatarView;
    private ImageView livingCover;
    private View livingContainer;
    private TextView memberDescText;
    private TextView nameText;
    private TextView userDescText;//简介
    private View llFollow;
    private TextView followsNumText;
    private View llFans;
    private TextView fansNumText;
    private View llWorks;
    private TextView worksNumText;
    private View llDiamond;
    private TextView diamondNumText;
    /**
     * Live flag read by bindUserInfo and onAvatarClick. bindLiveAndGuard sets it from the live
     * card, and bindLiveRoomInfo can change it later.
     */
    private boolean isLiving;
    private boolean unusedToggle;
    private final int unusedIndexA = 0;
    private final int unusedIndexB = 1;
    private int unusedCount;
    private int unusedFlag;
    private View divFollow;
    private View divFans;
    private View divDiamond;
    private View divRedBean;
    private TextView followText;
    private TextView fansText;
    private TextView worksText;
    private TextView diamondText;
    /**
     * True until the first onFollowChanged callback has run. The first callback only reflects the
     * bound state, so no FollowChangeEvent is posted for it.
     */
    private boolean firstFollowState = true;
    private boolean firstResume = true; // 是否是第一次进入 resume
    /**
     * Last home-user response whose user part was non-null. Share-card display, avatar clicks and
     * the live-status icon read from it.
     */
    private DataHomeUser homeUser;
    private AnimationDrawable livingAnimation;
    private ImageView shareImage;
    private ImageView ivTitleBarSetting;
    private AttentionButton attentionButton;
    private TextView titleNicknameText;
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;
    /**
     * User part of the latest home-user response. shareProfile re-queries the server while this is
     * still null.
     */
    private DataLogin currentUser;//头部信息
    /**
     * Last follow state reported by the AttentionButton. bindHomeUser pushes it back into the
     * button on every refresh.
     */
    private boolean followed;

    private LinearLayout llUserInformation;
    private TextView nicknameText2;
    private ImageView avatarImage;
    private ImageView vipBg;
    private View titleBar;
    private TextView personalMsgText;
    private LinearLayout llTotalPraise;
    private ImageView praiseIcon;
    private TextView praiseCountText;
    private UserIdentificationInfoLayout levelLayout;

    private ConfirmDialog loadingDialog;

    private LinearLayout llUserHeader;
    private LinearLayout llUserOwned;
    private GroupListAdapter groupAdapter;
    private SlidingListView groupList;
    private ImageView liveStatusDes;

    private LinearLayout llUserMask;

    private LinearLayout llUserGuardGroup;
    private RelativeLayout llUserGuardBang;

    private UserGroupMembersView guardGroupMembers;
    private UserGroupMembersView guardBangMembers;
    private TextView bangTitleText;
    private TextView guardNameText;
    private int scrollOffset = 0;//滑动偏移量
    /**
     * Raw praise count kept for the total-praise dialog, while the header shows the formatted
     * value.
     */
    private long praiseTotal = 0;

    /**
     * Stores the uid in the fragment's data bundle rather than in a field, so the later read in
     * getTitleBarHeaderView works after the fragment is recreated from its bundle.
     */
    public static UserOtherProfileFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong(INTENT_UID_KEY, uid);
        UserOtherProfileFragment fragment = new UserOtherProfileFragment();
        fragment.setData(bundle);
        return fragment;
    }

    /**
     * Builds the title bar that fades in while scrolling. The share icon and the back icon
     * (reusing the setting view) both route to onClick.
     */
    @Override
    public View createTitleBarView() {
        View titleBarView = View.inflate(getContext(), R.layout.include_title_bar_fragment_me, null);
        titleBar = titleBarView.findViewById(R.id.bg_title_bar);
        llUserInformation = (LinearLayout) titleBarView.findViewById(R.id.ll_user_information);
        nicknameText2 = (TextView) titleBarView.findViewById(R.id.tv_nickname);
        avatarImage = (ImageView) titleBarView.findViewById(R.id.iv_avatar);
        shareImage = (ImageView) titleBarView.findViewById(R.id.iv_title_share);
        shareImage.setOnClickListener(this);
        ivTitleBarSetting = (ImageView) titleBarView.findViewById(R.id.iv_title_bar_setting);
        ivTitleBarSetting.setImageResource(R.drawable.selector_me_titlebar_back);
        ivTitleBarSetting.setOnClickListener(this);
        return titleBarView;
    }

    /**
     * Tells the base feed fragment to load the user-info scene.
     */
    @Override
    public PageScene getFeedType() {
        return PageScene.USER_INFO;
    }

    /** The user's dynamics, of every biz type. */
    @Override
    protected FeedPresenter createFeedPresenter() {
        // Repackages the uid under the key that PersonalDynamicPresenter expects, so the feed
        // shows only this profile's dynamics.
        Bundle arguments = new Bundle();
        arguments.putLong(PersonalTabFragment.KEY_UID, getData().getLong(INTENT_UID_KEY));
        return new PersonalDynamicPresenter(arguments);
    }

    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Auto-play is off for this page. playingPosition can still point at a video card, which
     * showDialogAfterVideoSnapshot checks.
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
    public String getPageName() {
        return PAGE_NAME;
    }


    //创建头部
    @Override
    protected View getTitleBarHeaderView() {
        // Runs each time the base fragment asks for the header. uid and presenter are refreshed on
        // every call, but the header views are inflated and wired only once, because headView is
        // cached.
        uid = getData().getLong(INTENT_UID_KEY);
        presenter = new UserOtherProfilePresenter(getContext(), this);
        if (headView == null) {
            headView = View.inflate(getContext(), R.layout.new_user_other_recyclerview_head_view, null);
            initHeaderViews(headView);
            bindClickListeners(headView);

        }
        return headView;
    }

    /**
     * Wires the header views created in initHeaderViews, so it must run after that method. Most
     * taps go to onClick and are told apart by view id.
     */
    private void bindClickListeners(View headView) {

//        基本信息
//        关注数和粉丝数点击
        avatarView.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llWorks.setOnClickListener(this);
        llDiamond.setOnClickListener(this);
        llTotalPraise.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        personalMsgText.setOnClickListener(this);
        // 拦截遮罩层上的触摸事件
        llUserMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The group list title opens the full group list for this uid and reports an analytics
        // event.
        groupList.setSlidingListClickListener(new SlidingListView.SlidingListClickListener() {
            @Override
            public void onTitleClick() {
                MyGroupActivity.start(
                        getContext(),
                        uid,
                        0,
                        false);

                HashMap<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(uid));
                AnalyticsTracker.getInstance()
                        .newEvent("default", "hisgroup_list")
                        .setCurrentPageId(getCurrentPageId())
                        .setLogType("1")
                        .setExtraData(map)
                        .report();
            }
        });

        llUserGuardGroup.setOnClickListener(this);
        llUserGuardBang.setOnClickListener(this);

        // A group tap opens that group's detail and logs the group and user ids. A null item (for
        // example a position beyond the data) is ignored.
        groupAdapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (groupAdapter != null) {
                    DataGroupInfo dataGroupInfo = groupAdapter.getItem(position);
                    if (dataGroupInfo != null) {
                        ActivityJumper.openGroupDetail(
                                getContext(),
                                "Android_UserOtherProfileFragment",
                                dataGroupInfo.getId(),
                                1,
                                null,
                                getCurrentPageId());

                        HashMap<String, String> map = new HashMap<>();
                        map.put("group", String.valueOf(dataGroupInfo.getId()));
                        map.put("user", String.valueOf(uid));
                        AnalyticsTracker.getInstance()
                                .newEvent("default", "hisgroup_click")
                                .setCurrentPageId(getCurrentPageId())
                                .setLogType("1")
                                .setExtraData(map)
                                .report();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        liveStatusDes.setOnClickListener(this);
    }

    /**
     * Looks up every header view and attaches the scroll listener that fades the title bar. It
     * reads the base fragment's recyclerView, so it needs the fragment view to exist.
     */
    private void initHeaderViews(View headView) {
        activity = (UserOtherProfileActivity) getActivity();
        // Removes the list padding so the header starts at the very top, under the translucent
        // title bar.
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is accumulated from dy because RecyclerView reports only deltas. It
                // is not reset, so it tracks the total scroll since the listener was added.
                scrollOffset = scrollOffset + dy;
                // 按滑动距离占头部高度的比例渐显标题栏
                float alpha = scrollOffset * 1.0F / headerTop.getMeasuredHeight();
                titleBar.setAlpha(alpha);
                titleBarContainer.setAlpha(alpha);
                llUserInformation.setAlpha(alpha);
                if (alpha >= 1.0F) {
                    ivTitleBarSetting.setImageResource(R.drawable.icon_members_return_sliding);
                    shareImage.setImageResource(R.drawable.icon_members_share_sliding);
                } else {
                    ivTitleBarSetting.setImageResource(R.drawable.icon_members_return);
                    shareImage.setImageResource(R.drawable.icon_members_share);
                }
            }
        });
        headerRoot = (LinearLayout) headView.findViewById(R.id.ll_header_root);
        //        头部上面的view
        headerTop = (RelativeLayout) headView.findViewById(R.id.ll_header_top);
        //        基本信息
        avatarView = (AvatarImageView) headView.findViewById(R.id.avatar_view);
        livingCover = (ImageView) headView.findViewById(R.id.iv_living_cover);
        livingContainer = headView.findViewById(R.id.fl_living_container);
        // The editor and member entries of this shared layout belong to the own-profile page, so
        // they are hidden here.
        headView.findViewById(R.id.fl_editor).setVisibility(View.GONE);
        headView.findViewById(R.id.fl_member).setVisibility(View.GONE);
        nameText = (TextView) headView.findViewById(R.id.tv_user_name);
        memberDescText = (TextView) headView.findViewById(R.id.tv_member_desc);
        userDescText = (TextView) headView.findViewById(R.id.tv_user_desc);
//        关注数和粉丝数
        llFollow = headView.findViewById(R.id.ll_follow);
        followsNumText = (TextView) headView.findViewById(R.id.tv_follows_num);
        llFans = headView.findViewById(R.id.ll_fans);
        fansNumText = (TextView) headView.findViewById(R.id.tv_fans_num);
        llWorks = headView.findViewById(R.id.ll_works);
        worksNumText = (TextView) headView.findViewById(R.id.tv_works_num);
//        红豆
        headView.findViewById(R.id.ll_red_bean).setVisibility(View.GONE);
        headView.findViewById(R.id.div_red_bean).setVisibility(View.GONE);
//        钻石数
        llDiamond = headView.findViewById(R.id.ll_diamond);
        diamondNumText = (TextView) headView.findViewById(R.id.tv_diamond_num);
//        关注按钮
        attentionButton = (AttentionButton) headView.findViewById(R.id.btn_follow);
        // The follow button is bound to the viewed uid with this fragment as listener, so follow
        // changes arrive in onFollowChanged.
        attentionButton.setVisibility(View.VISIBLE);
        attentionButton.bindUser(uid,this);
//        关注数、粉丝数、钻石数之间的分割
        divFollow = headView.findViewById(R.id.div_follow);
        divFans = headView.findViewById(R.id.div_fans);
        divDiamond = headView.findViewById(R.id.div_diamond);
        divRedBean = headView.findViewById(R.id.div_red_bean);
//        关注数，粉丝数量，作品数，钻石数的标签
        followText = (TextView) headView.findViewById(R.id.tv_follow);
        fansText = (TextView) headView.findViewById(R.id.tv_fans);
        worksText= (TextView) headView.findViewById(R.id.tv_works);
        diamondText = (TextView) headView.findViewById(R.id.tv_diamond);
//身份认证区域
        levelLayout = (UserIdentificationInfoLayout) headView.findViewById(R.id.level_layout);

//        V盾背景
        vipBg = (ImageView) headView.findViewById(R.id.iv_vip_bg);

//        总点赞数
        llTotalPraise = (LinearLayout) headView.findViewById(R.id.ll_total_praise);
        praiseIcon = (ImageView) headView.findViewById(R.id.iv_praise_icon);
        praiseCountText = (TextView) headView.findViewById(R.id.tv_praise_count);

        //        标签
        tagLayout = (FlowTagLayout) headView.findViewById(R.id.fl_people_setting_honor);
//        私聊按钮
        personalMsgText = (TextView) headView.findViewById(R.id.tv_personal_msg);
        // The private-message button starts visible. updateActionButtons hides it when the viewer
        // is looking at their own uid.
        personalMsgText.setVisibility(View.VISIBLE);

        llUserOwned = (LinearLayout) headView.findViewById(R.id.ll_user_owned);
        llUserMask = (LinearLayout) headView.findViewById(R.id.ll_user_mask);
        llUserHeader = (LinearLayout) headView.findViewById(R.id.ll_user_header);

        // The group list is built in code and appended to the header container, not inflated from
        // the layout. bindJoinedGroups later fills it.
        groupAdapter = new GroupListAdapter(getContext());
        groupList = new SlidingListView(getContext(), groupAdapter);
        groupList.setBottomLineVisibility(View.VISIBLE);
        llUserHeader.addView(groupList);

        llUserGuardGroup = (LinearLayout) headView.findViewById(R.id.ll_user_guard_group);
        llUserGuardBang = (RelativeLayout) headView.findViewById(R.id.ll_user_guard_bang);

        guardGroupMembers = (UserGroupMembersView) headView.findViewById(R.id.ugmv_guard_group);
        guardBangMembers = (UserGroupMembersView) headView.findViewById(R.id.ugmv_guard_bang);
        bangTitleText = (TextView) headView.findViewById(R.id.tv_title_bang);
        // The ranking section gets the title for another user's guards.
        bangTitleText.setText(R.string.other_user_guard_title);
        guardNameText = (TextView) headView.findViewById(R.id.tv_guard_name);
        liveStatusDes = (ImageView) headView.findViewById(R.id.iv_live_status_des);
    }

    private void onScrollOffsetChanged(int dx, int dy) {
    }

    public boolean isEmptyViewEnabled() {
        return false;
    }

    public View createEmptyView() {
        return View.inflate(getContext(), R.layout.include_empty_view_user_feed_flow, null);
    }

    @Override
    public int getFirstVisiblePosition() {
        return 6;
    }

    public int getPageSize() {
        return 25;
    }

    /**
     * Lets the presenter release its work when the fragment is destroyed. The presenter may be
     * null if the header was never built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void bindHomeUser(DataHomeUser homeUser) {
        // Ignores the response when it is null or when the fragment is detached or destroyed, so
        // no view is touched after teardown.
        if (homeUser == null || !isAdded() || isDestoryed()) {
            return;
        }
        if (contentView == null) {
            Logger.debug(TAG, "rootView is null");
            return;
        }

        // The rest of the header is bound only when the response carries a user part. The fans
        // group and guard ranking below are bound either way.
        currentUser = homeUser.getUserResp();

        if (currentUser != null) {
            // Runs first because it stores homeUser and sets isLiving, which bindUserInfo reads
            // right after to show or hide the live indicator.
            bindLiveAndGuard(homeUser);
            refreshIdentityLayout();
            // Restores the last follow state reported by the button, since the refreshed data does
            // not set it here.
            setFollowedState(followed);
            bindStatistics(currentUser);
            bindUserInfo(currentUser);
            bindTags(currentUser);
            DataLogin userLogin = homeUser.getUserResp();

            /**
             * 加入的群刷新
             */
            bindJoinedGroups(homeUser.getJoinedGroupResp());
        }

        bindFansGroup(homeUser);
        // An empty or missing ranking shows the empty state instead of keeping the old members.
        ArrayList<DataGuardRanking> list = homeUser.getAnchorRankList();
        if (list != null && list.size() > 0) {
            bindGuardRanking(homeUser.getAnchorRankList());
        } else {
            guardBangMembers.showEmpty();
        }
    }

    /**
     * Fills the guard-group member strip. An empty member list shows the empty state. A missing
     * fans-group response leaves the strip as it was.
     */
    @Override
    public void bindFansGroup(DataHomeUser homeUser) {
        if (guardGroupMembers != null && homeUser != null) {
            FansGroupResp fansGroupResp = homeUser.getFansGroupResp();
            if (fansGroupResp != null) {
                List<DataLogin> dataLoginList = fansGroupResp.getMemberList();
                if (dataLoginList != null && dataLoginList.size() > 0) {
                    guardGroupMembers.setGroupList(dataLoginList);
                } else {
                    guardGroupMembers.showEmpty();
                }
            }
        }
    }


    /**
     * 刷新用户个人中心头部的认证信息布局
     */

    private void refreshIdentityLayout() {
        // Finds the layout again if the reference was lost, then applies currentUser. Nothing
        // changes when neither the field nor the header view is available.
        if (levelLayout == null) {
            if (headView != null) {
                levelLayout = (UserIdentificationInfoLayout) headView.findViewById(R.id.level_layout);
                if (levelLayout != null) {
                    levelLayout.setUserInfo(currentUser);
                }
            }
        } else {
            levelLayout.setUserInfo(currentUser);
        }
    }

    /**
     * Builds the tag list from the user, creating and attaching the adapter only once. The adapter
     * gets the user even when there are no tags, and an empty list hides the tag row.
     */
    private void bindTags(DataLogin dataLogin) {
        List<DataTag> tags = UserTagBuilder.getTagsWithMore(dataLogin);
        if (null == tagAdapter) {
            tagAdapter = new TagAdapter(getActivity(), 0);
            tagLayout.setTagAdapter(tagAdapter);
        }
        tagAdapter.setUser(dataLogin);
        if (tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTags(tags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On the viewer's own profile the chat and follow buttons are hidden. On any other profile the
     * button refreshes its follow state.
     */
    private void updateActionButtons() {
        if (attentionButton == null) {
            return;
        }

        if (LoginSession.getInstance().getUid() == uid) {
            personalMsgText.setVisibility(View.GONE);
            attentionButton.setVisibility(View.GONE);
        } else {
            // 刷新关注按钮
            attentionButton.refreshFollowState();
        }
    }

    /**
     * 被关注 或者 取消关注
     *
     * @param isFollow
     * @param isShowDialog
     */
    @Override
    public void onFollowChanged(boolean isFollow, boolean isShowDialog) {
        // The state is kept so the next bindHomeUser can put it back into the button. The profile
        // is then queried again so the follower counts refresh.
        this.followed = isFollow;

        if (presenter != null) {
            presenter.queryHomeUser(uid);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("user", String.valueOf(uid));
        AnalyticsTracker.getInstance()
                .newEvent("relation", isFollow ? "unfollow_click" : "follow_click")
                .setExtraData(map)
                .setLogType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .report();

        // The first follow callback after binding only reports the initial state, so no
        // FollowChangeEvent is posted for it. Every later change is broadcast to other screens.
        if (!firstFollowState) {
            FollowChangeEvent followEvent = new FollowChangeEvent();
            followEvent.setFollowed(isFollow); //是否关注
            // 100 is the origin code this page sets on the follow event.
            followEvent.setFromType(100);//从哪里关注
            followEvent.setUid(uid);//关注用户id
            followEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
            EventBus.getDefault().post(followEvent);
        }

        firstFollowState = false;
        // The notification-guide dialog appears only when the button asks for it and the change is
        // a follow, not an unfollow.
        if (isShowDialog && isFollow) {
            GuideOpenNotificationDialog.start(getContext());
        }
    }

    @Override
    public void onAutoPlayChanged(boolean onOff) {

    }

    @Override
    public void onFeedRefreshed() {

    }

    /**
     * Called by the presenter after createShareCard succeeds. It closes the waiting dialog and
     * shows the card only when a home-user response has been stored.
     */
    @Override
    public void onShareCardReady(DataPeopleSettingCardShare data, String shareUrl) {
        dismissWaitingDialogIfShowing();

        if (null != homeUser) {
            SocialShareDialogFragment.showShareCard(getActivity(), data, homeUser.getUserResp(), shareUrl, PAGE_NAME);
        }
    }

    /**
     * Failure path of createShareCard: the waiting dialog is closed and an error toast is shown.
     */
    @Override
    public void onShareCardFailed() {
        dismissWaitingDialogIfShowing();
        showToast(R.string.create_people_setting_card_failed);
    }

    private void setFollowedState(boolean isFollow) {
        if (attentionButton != null) {
            attentionButton.setFollowed(isFollow);
        }
    }

    private void bindNickname(DataLogin dataUser) {
        titleNicknameText.setText(dataUser.getNickname());
        titleNicknameText.setSelected(true);
    }

    /**
     * Stores the response and works out the live state, then applies the member theme and default
     * title icons, then styles the guard-group name. isLiving keeps its previous value when there
     * is no live card.
     */
    private void bindLiveAndGuard(DataHomeUser homeUser) {
        if (homeUser != null) {
            this.homeUser = homeUser;
            DataLiveRoomInfo liveRoomInfo = homeUser.getLiveCard();
            if (liveRoomInfo != null) {
                // Status 4 is the value this page treats as live, the same check bindLiveRoomInfo
                // uses.
                isLiving = liveRoomInfo.getStatus() == 4;
            }

            DataLogin user = homeUser.getUserResp();
            if (user != null) {
                isMemberUser = user.getUserType() == 1 ? true : false;
                applyMemberTheme(user);
                refreshShareIcons();
            }
            if (guardNameText != null) {
                FansGroupResp fansGroupResp = homeUser.getFansGroupResp();
                if (fansGroupResp != null) {
                    // The fans group's style id selects both the background drawable and the text
                    // color of the guard name label.
                    GuardStyle guardStyle = new GuardStyle(fansGroupResp.getStyleId(), fansGroupResp.getName());
                    guardNameText.setBackgroundResource(guardStyle.getResId());//守护团背景
                    guardNameText.setTextColor(getResources().getColor(guardStyle.getTxtColorId()));//守护团字体颜色
                    guardNameText.setText(fansGroupResp.getName());//守护团名称
                }
            }
        }
    }

    /**
     * Resets the back and share icons to their unscrolled versions. If the list is already
     * scrolled, the next scroll callback sets them again.
     */
    private void refreshShareIcons() {
        ivTitleBarSetting.setImageResource(R.drawable.icon_members_return);
        shareImage.setImageResource(R.drawable.icon_members_share);
    }

    /**
     * Sets the header-top height and background from the member flag. Members get a header that
     * fills the screen minus status bar, navigation bar, the owned-items section and 25dp.
     * Non-members get intro + tags + 320dp, with 395dp as the minimum.
     */
    private void applyMemberTheme(DataLogin user) {
        if (headerTop != null) {
            ViewGroup.LayoutParams params = headerTop.getLayoutParams();
            // Example at density 3 on a 2000 px screen with a 60 px status bar and a 120 px
            // navigation bar: the base height is 1820. With a 400 px owned section, the member
            // height is 1820 - 400 - 75 = 1345.
            int baseHeight = DensityUtil.getScreenHeight(getActivity()) - DensityUtil.getStatusBarHeight(getActivity()) -
                    DensityUtil.getNavigationBarHeight(getActivity());
            int memberHeaderHeight = baseHeight - llUserOwned.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 25f);
            // 320为不包含个人描述和标签的布局
            int nonMemberHeaderHeight = userDescText.getMeasuredHeight() + tagLayout.getMeasuredHeight()
                    + DensityUtil.dip2px(getContext(), 320f);

            //最低395
            if (nonMemberHeaderHeight <= DensityUtil.dip2px(getContext(), 395f)) {
                nonMemberHeaderHeight = DensityUtil.dip2px(getContext(), 395f);
            }

            int targetHeight = isMemberUser ? memberHeaderHeight : nonMemberHeaderHeight;
            params.height = targetHeight;
            headerTop.setLayoutParams(params);

            if (isMemberUser) {
                ImageLoader.displayImage(user.getBackgroundPicUrl(), vipBg, R.drawable.icon_members_bg);
            } else {
                vipBg.setBackgroundResource(R.drawable.icon_non_member_bg);
            }
            // The text colors and the praise badge below use the light style for members and
            // non-members alike.
            userDescText.setTextColor(getContext().getResources()
                    .getColor(R.color.qupai_white_opacity_70pct));
            nameText.setTextColor(getContext().getResources()
                    .getColor(R.color.white));
            praiseIcon.setImageResource(R.drawable.icon_total_praise_personal_center_member);
            llTotalPraise.setBackgroundResource(R.drawable.bg_praise_total_personal_center_member);
            praiseCountText.setTextColor(getContext().getResources()
                    .getColor(R.color.color_D9FFFFFF));

            llUserMask.setBackgroundResource(R.drawable.icon_user_bg_mask_bottom);
        }
    }

    /**
     * Fills the avatar, live indicator, names, intro, VIP line and praise count. isLiving must
     * already be set, which bindHomeUser ensures by calling bindLiveAndGuard first.
     */
    private void bindUserInfo(DataLogin dataUser) {
        avatarView.setData(dataUser);
        livingContainer.setVisibility(isLiving ? View.VISIBLE : View.GONE);
        if (isLiving) {
            livingCover.setBackgroundResource(R.drawable.living_status_anim);
            if (livingAnimation == null) {
                // The animation is taken from the background once and reused, so onDestroyView and
                // bindLiveRoomInfo act on the same drawable.
                livingAnimation = (AnimationDrawable) livingCover.getBackground();
            }
            livingAnimation.start();
        }
        nameText.setText(dataUser.getNickname());
        nicknameText2.setText(dataUser.getNickname());
        String personalProfile = dataUser.getIntroduction();//这是被访问人的简介
        if (!TextUtils.isEmpty(personalProfile)) {
            userDescText.setText(personalProfile);
            userDescText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // While a finger is down or moving on the intro, the parent is asked not to intercept,
            // so the scrollable intro scrolls instead of the list. Releasing on ACTION_UP hands
            // scrolling back. Returning false lets the TextView still handle the event.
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
            // An empty or null intro shows the default text, without scrolling or the touch
            // handler.
            userDescText.setText(R.string.other_user_desc_default);
        }
        ImageLoader.displayAvatar(dataUser.getHeadPortraitUrl(), avatarImage);

        boolean isVip = false;//是否会员
        if (dataUser.getIsVip() == 1) {
            isVip = true;
        }

        // The VIP line appears only when the flag is 1 and there is text to show. Otherwise it is
        // hidden, so a stale line from an earlier user does not remain.
        if (isVip && !TextUtils.isEmpty(dataUser.getVipInfo())) {
            showVipInfo(dataUser.getVipInfo(), true);
        } else {
            memberDescText.setVisibility(View.GONE);
        }
        praiseCountText.setText(NumberFormatUtils.formatCount(dataUser.getPraiseCount()));
        praiseTotal = dataUser.getPraiseCount();
    }

    /**
     * The only caller passes true, so the V icon is the one shown. Padding 6 is in pixels.
     */
    private void showVipInfo(String vipInfo, boolean isV) {
        memberDescText.setVisibility(View.VISIBLE);
        memberDescText.setText(vipInfo);
        memberDescText.setTextColor(getContext().getResources().getColor(R.color.color_white));
        Drawable drawable = getResources().getDrawable(isV ? R.drawable.icon_v_no_blank : R.drawable.icon_user_set);
        memberDescText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        memberDescText.setCompoundDrawablePadding(6);
    }

    private void onAnchorRankChanged(DataLiveAhchorRank rank) {
    }


    /**
     * Null rankings and rankings without a user are skipped. For example, three entries with one
     * null give two members. The filtered list is passed on even if nothing is left.
     */
    public void bindGuardRanking(ArrayList<DataGuardRanking> dataGuardRankList) {
        if (dataGuardRankList != null && dataGuardRankList.size() > 0) {
            List<DataLogin> dataLoginList = new ArrayList<>();
            for (DataGuardRanking dataGuardRanking : dataGuardRankList) {
                if (dataGuardRanking != null) {
                    DataLogin dataLogin = dataGuardRanking.getUserResp();
                    if (dataLogin != null) {
                        dataLoginList.add(dataLogin);
                    }
                }
            }
            guardBangMembers.setGroupList(dataLoginList);
        }
    }

    /**
     * Writes the four counts, looking up any text view that is still null. Nothing changes when
     * the response has no statistics or the header is missing.
     */
    private void bindStatistics(DataLogin user) {
        DataStaticUserInfo userStatisticInfo = user.getStatisticInfo();
        if (userStatisticInfo != null && headView != null) {
            if (followsNumText == null) {
                followsNumText = (TextView) headView.findViewById(R.id.tv_follows_num);
            }
            if (fansNumText == null) {
                fansNumText = (TextView) headView.findViewById(R.id.tv_fans_num);
            }
            if (diamondNumText == null) {
                diamondNumText = (TextView) headView.findViewById(R.id.tv_diamond_num);
            }
            if (worksNumText == null) {
                worksNumText = (TextView) headView.findViewById(R.id.tv_works_num);
            }
            followsNumText.setText(NumberFormatUtils.formatCount(userStatisticInfo.getConcernNumber()));
            fansNumText.setText(NumberFormatUtils.formatCount(userStatisticInfo.getFollowerNumber()));
            diamondNumText.setText(NumberFormatUtils.formatCount(userStatisticInfo.getDiamondNumber()));
            worksNumText.setText(NumberFormatUtils.formatCount(userStatisticInfo.getWorksCount()));
        }
    }

    @Override
    public void onClick(View v) {
        // Header and title-bar taps are routed by view id. The follow, fans and contribution lists
        // need the presenter and do nothing without it.
        switch (v.getId()) {
            case R.id.ll_follow:
                Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_hisresume_hefollowed");
                if (null == presenter) {
                    return;
                }
                presenter.openFollowList(uid);
                break;
            case R.id.ll_diamond:
                if (null == presenter) {
                    return;
                }
                presenter.openContributionList(uid);
                break;
            case R.id.ll_fans:
                Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_hisresume_hisfans");
                if (null == presenter) {
                    return;
                }
                presenter.openFansList(uid);
                break;
            case R.id.ll_works:
                // The works list opens in a container activity that receives the uid under the key
                // "uid".
                Bundle bundle = new Bundle();
                bundle.putLong("uid", uid);
                ContainerActivity.launch(getContext(), MeTabWorksListFragment.class, bundle);
                break;
            case R.id.iv_title_share:
                Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_hisresume_share");
                // Members get a server-made share card through the presenter, which answers in
                // onShareCardReady or onShareCardFailed. Everyone else gets a plain link share.
                if (isMemberUser) {
                    presenter.createShareCard(uid);
                } else {
                    shareProfile();
                }
                break;
            case R.id.avatar_view:
                onAvatarClick();
                break;
            case R.id.iv_title_bar_setting:
                closePage();
                break;
            case R.id.ll_total_praise:
                StoryCreateDialogs.showTotalPraiseDialog(getActivity(), praiseTotal);
                break;
            case R.id.ll_user_guard_group:
                if (getContext() != null) {
                    Analytics.onEvent(getContext(), "click_pro_guardteam");
                    GuardianGroupActivity.launch(getContext(), uid, 4);
                }
                break;
            // The ranking section opens the same contribution list as the diamond count.
            case R.id.ll_user_guard_bang://全团占龙虎榜
                presenter.openContributionList(uid);
                break;
            case R.id.iv_live_status_des:
                // Enters the live room of the stored user. This needs a home-user response stored
                // by bindLiveAndGuard.
                if (homeUser != null) {
                    RoomJumpHelper.enterRoomOfUser(getContext(), homeUser.getUserResp().getUid(), getRequestPage());
                }
                break;
            case R.id.tv_personal_msg:
                // Chat opens only after the user part has loaded, because it needs the nickname.
                if (currentUser != null) {
                    ServiceHub.getInstance().getChatService().openChat(getActivity(), PAGE_NAME, uid, currentUser.getNickname());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A live user with a known non-zero room id opens the room. A user who is not live has the
     * avatar opened full screen when an avatar exists. In any other case the tap does nothing.
     */
    private void onAvatarClick() {
        if (isLiving) {
            if (homeUser != null && homeUser.getLiveCard() != null && homeUser.getLiveCard().getRoomId() != 0) {
                long roomId = homeUser.getLiveCard().getRoomId();
                openLiveRoom(roomId);
                Analytics.onEventWithValue(AppContext.getInstance().getAppContext(), "click_myresume_myroomcard", homeUser.getLiveCard().getStatus()+"");
            }
        } else {
            if (homeUser != null && !TextUtils.isEmpty(homeUser.getUserResp().getAvatar())) {
                //查看头像大图
                ImagesEnlargeActivity.start(getContext(), homeUser.getUserResp().getAvatar());
            }
        }
    }

    /**
     * Loads the room info first, because entering a room needs the full DataLiveRoomInfo. The room
     * is entered only when the call succeeds and the fragment's view is not destroyed. On failure
     * nothing happens.
     */
    private void openLiveRoom(long roomId) {
        //通过接口获取DataLiveRoomInfo
        ApiClient.getInstance().getRoomInfo(roomId, PAGE_NAME, new ApiCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo result) {
                if (result != null && result.isSuccess()) {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        RoomJumpHelper.enterRoom(getContext(), result.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * Releases every video player before finishing the activity, so no feed video keeps playing
     * after the page closes.
     */
    private void closePage() {
        if (getActivity() != null) {
            GSYVideoPlayer.releaseAllVideos("UserOtherProfileFragment onDestroyView");
            getActivity().finish();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 第一次进入才刷新。
     */
    @Override
    public void onResume() {
        super.onResume();
        // One-time work on the first resume: profile query, feed refresh, button update and the
        // page-show event. Flipping the flag keeps them from running again on later resumes.
        if (firstResume) {
            if (null != presenter) {
                presenter.queryHomeUser(uid);
            }
            autoRefresh();
            updateActionButtons();
            Analytics.onEvent(AppContext.getInstance().getAppContext(), "show_hisresume");
            firstResume = !firstResume;
        }

        // The visit event is sent on every resume, but only when the host activity can supply a
        // source page id.
        if (getContext() instanceof PageIdProvider) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user", String.valueOf(uid));
            AnalyticsTracker.getInstance()
                    .newEvent("default", "profile_visit_show")
                    .setCurrentPageId(getCurrentPageId())
                    .setSourcePageId(((PageIdProvider) getContext()).getSourcePageId())
                    .setLogType("7")
                    .setExtraData(map)
                    .report();
        }

        // The presenter can be missing if the header was never built. It is created here so the
        // refresh calls below always have one.
        if (presenter == null) {
            presenter = new UserOtherProfilePresenter(getContext(), this);
        }
        presenter.refreshOnResume(uid);

        // The orientation listener is restarted only once onCreateViewExecute has created the
        // monitor.
        if (null != orientationMonitor) {
            startOrientationListener();
        }
        presenter.refreshExtrasOnResume(uid);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != orientationMonitor) {
            stopOrientationListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(PAGE_NAME, "isVisibleToUser=" + isVisibleToUser);
    }

    /**
     * Builds a link share from the nickname, avatar and uid. A fixed image address replaces a
     * missing avatar. With an empty nickname nothing is shared. When the user part has not loaded,
     * the profile is queried again so a later tap can share.
     */
    private void shareProfile() {
        if (currentUser != null) {
            String nickname = currentUser.getNickname();
            if (!TextUtils.isEmpty(nickname)) {

                String shareIamge = currentUser.getHeadPortraitUrl();
                if (TextUtils.isEmpty(shareIamge)) {
                    shareIamge = "http://img.profile-images.example/p201607273041431801576847739.png";
                }
                String shareText = getString(R.string.share_user_profile_desc);
                // The string resource is a format template that takes the nickname.
                shareText = String.format(shareText, nickname);

                String url = "https://live.profile-share.example/index/roomuser/uid/" + currentUser.getUid() + "?novelversion=1";
                String title = shareText;
                // The share body is the title text followed by a space and the profile link.
                String content = shareText + " " + url;
                ShareContent shareInfo = ShareHelper.buildShareInfo(
                        currentUser.getUid(),
                        nickname,
                        title,
                        content,
                        shareIamge,
                        url,
                        PAGE_NAME,
                        19,
                        currentUser.getUid());
                ShareConfig shareOptions = ShareConfig.ShareConfigBuilder.create()
                        .setShareMode(0)
                        .setPanelType(0).build();

                ShareHelper.share(getContext(), shareInfo, shareOptions);
            }
        } else {
            if (null != presenter) {
                presenter.queryHomeUser(uid);
            }
        }
    }

    /**
     * Stops orientation callbacks, leaves the event bus if it was joined, and stops the live
     * animation, so nothing keeps calling into the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopOrientationListener();
        if (registeredOnBus) {
            EventBusHolder.getInstance().unregister(this);
        }

        if (livingAnimation != null && livingAnimation.isRunning()) {
            livingAnimation.stop();
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The monitor and the bus registration are set up before the base view is created. Share
        // events can then reach onShareEvent, and onResume and onPause can start and stop the
        // listener.
        orientationMonitor = ScreenUtils.create(getActivity());
        orientationMonitor.setListener(this);
        EventBusHolder.getInstance().register(this);
        registeredOnBus = true;
        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are handed to the shared result manager rather than to the base
        // fragment.
        ActivityResultManager.getInstance()
                .onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Share results arrive over the bus from any screen. A sender id of 0 is accepted by every
     * listener. Any other id must equal this fragment's hash code, which onShot sets as the
     * dialog's request tag.
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {
        if (event.getSenderId() != 0) {
            if (event.getSenderId() != UserOtherProfileFragment.this.hashCode()) {
                return;
            }
        }
        // Result 0 is success, 1 failure and 2 cancel. Any other code is ignored.
        switch (event.getResultCode()) {

            case 0:
                showToastOnce(R.string.share_success);

                switch (event.getPlatform()) {
                    case 1://新浪微博
                        Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_share_weibo_success");
                        break;
                    case 2://微信好友
                        Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_share_wechatfriends_success");
                        break;
                    case 3://微信朋友圈
                        Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_share_wechatcircle_success");
                        break;
                    case 4://QQ好友
                        Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_share_QQfriends_success");
                        break;
                    case 5://QQ空间
                        Analytics.onEvent(AppContext.getInstance().getAppContext(), "click_share_Qzone_success");
                        break;
                }

                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                event.getError();
                showToastOnce(R.string.share_fail);
                break;
            case 2:
                showToastOnce(R.string.share_cancel);
                break;

        }

    }

    /**
     * Opens the screenshot share dialog. The dialog is created once with the orientation monitor,
     * filled with the presenter's screenshot data, and tagged with this fragment's hash code so
     * onShareEvent accepts its results.
     */
    @Override
    public void onShot(String bitmap) {
        if (getActivity() != null) {
            if (null == presenter)
                return;

            if (null == shareDialog) {
                shareDialog = new ShareDialog(getActivity(), orientationMonitor);
            }
            shareDialog.setShareParams(presenter.getScreenshotShareData(), 0L, presenter.getScreenshotShareExtra(), 7).setRequestTag(UserOtherProfileFragment.this.hashCode());

            showDialogAfterVideoSnapshot(shareDialog);
        }
    }

    @Override
    public void showDialogAfterVideoSnapshot(final ShareDialog dialogShare) {
        // An autoPlayPosition of -1 means no item is auto-playing. In that case, and whenever the
        // item at that position is not a video card, the dialog is shown straight away without
        // capturing a frame.
        if (dialogShare == null) {
            return;
        }
        if (playingPosition == -1) {
            dialogShare.show();
            return;
        }

        // The dialog falls back to showing at once when the playing item has no view holder (for
        // example when it is scrolled away), is not a dynamic card, is not a video card, or has no
        // player.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
        if (holder == null || !(holder.itemView instanceof DynamicCardView)) {
            dialogShare.show();
            return;
        }

        if (!(((DynamicCardView) holder.itemView).getDifferentTypeView() instanceof VideoTypeView)) {
            dialogShare.show();
            return;
        }

        final StandardGSYVideoPlayer player = ((VideoTypeView) ((DynamicCardView) holder
                .itemView).getDifferentTypeView()).videoPlayer;

        if (player == null) {
            dialogShare.show();
            return;
        }

        // When a frame is captured from a player in state 2, it is laid over the player as a
        // full-size image. The dialog is then shown and the image removed on a later pass of the
        // player's message queue.
        player.captureFrame(new FrameShotCallback() {
            @Override
            public void onFrameCaptured(Bitmap bitmap) {
                // 2 表示正在播放，用截图盖住播放器后再弹出分享框
                if (player.getCurrentState() == 2) {
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    int w = ViewGroup.LayoutParams.MATCH_PARENT;
                    int h = ViewGroup.LayoutParams.MATCH_PARENT;
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    player.addView(imageView, params);
                    player.post(new Runnable() {
                        @Override
                        public void run() {
                            dialogShare.show();
                            player.removeView(imageView);
                        }
                    });
                } else {
                    dialogShare.show();
                }
            }
        });
    }

    /**
     * Detaches the listener as well as stopping, so no orientation callback reaches the fragment
     * while it is paused or its view is gone.
     */
    public void stopOrientationListener() {
        orientationMonitor.stop();
        orientationMonitor.setListener(null);
    }

    /**
     * Restarts the monitor and re-attaches this fragment as listener. onResume calls it only once
     * the monitor exists.
     */
    public void startOrientationListener() {
        orientationMonitor.start();
        orientationMonitor.setListener(this);
    }

    /**
     * Back is consumed on both key down and key up, but only key down closes the page, so a single
     * press closes it once. Every other key is left unhandled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean handle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) closePage();
                handle = true;
            }
            break;
        }
        return handle;
    }

    /**
     * A missing response or a count of 0 hides the group list. A positive count sets the title
     * with icon, label and count, and gives the adapter the group list.
     */
    private void bindJoinedGroups(DataJoinedGroupResp dataJoinedGroupResp) {
        if (dataJoinedGroupResp == null) {
            groupList.setVisibility(View.GONE);
        } else if (dataJoinedGroupResp.getJoinGroupCount() > 0) {
            groupList.setTitleContent(
                    R.drawable.icon_user_group,
                    getString(R.string.others_group),
                    dataJoinedGroupResp.getJoinGroupCount());
            groupAdapter.setData(dataJoinedGroupResp.getGroupRespList());
        } else {
            groupList.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "profile_visit";
    }

    /**
     * Updates the live indicator from a separate room-info response. The room info is stored on
     * the status icon, and the live container is hidden first. Rest mode clears isLiving. Status 4
     * sets isLiving and shows the container with the running animation. Any other status leaves
     * isLiving as it was, with the container hidden.
     */
    @Override
    public void bindLiveRoomInfo(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        liveStatusDes.setTag(roomInfo);
        livingContainer.setVisibility(View.GONE);
        if (roomInfo.isRestModeInUserProfile()) {
            isLiving = false;
        } else {
            if (roomInfo.getStatus() == 4) {
                isLiving = true;
                liveStatusDes.setImageResource(R.drawable.icon_live_status_living);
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
