/*
 * Shows the detail page of one tag (a role) and keeps it in sync with presenter results, the share
 * flow and follow changes. After the first layout pass, a delayed startRefresh on the coordinator
 * leads to refreshData, which asks the IpDetailPresenter for the detail, banner and anchor lists
 * and refreshes or builds the pager of related content. Detail results come back through
 * showDetail, which binds on the main thread and fills the title, role card, voice actor card,
 * role list and contributor gallery, then clears the shared refreshing flag. The last bound
 * DataInfoIpDetail is kept in ipDetail, and the click handlers and the follow event handler read
 * it. Screenshot listening is active only between onResume and onPause.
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.RefreshFeedEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.tag.TagType;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ScreenshotManager;
import com.solrino.base.utils.SourceTagUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.NoScrollViewPager;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.ippage.contributor.ContributorGalleryView;
import com.solrino.kilanovel.tabhome.publish.PublishHelper;
import com.solrino.kilanovel.tabhome.tabattention.AnchorListAdapter;
import com.solrino.kilanovel.tabhome.tabattention.RoomListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.novel.write.story.value.TagsListPagerAdpter;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.NovelCategoryListFragment;
import com.solrino.kilanovel.tabhome.tabvideos.StaggeredVideoListFragment;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveSdkDelegate;

import de.greenrobot.event.EventBus;

import swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小说IP页角色详情的Activity
 * **/

public class RoleDetailActivity extends BaseMVPActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ScreenshotManager.ScreenshotListener, UxinSimpleCoordinatorLayout.ScrollChangeListener, IpDetailView {
    /**
     * Page identifier passed to followUser, queryBannerList, queryAnchorList and
     * AnchorListAdapter.
     */
    public static final String PAGE_TAG = "Android_RoleDetailActivity";
    /**
     * Default for newOrHot when the intent carries no "newOrHot" extra, as with start().
     */
    private static final int TAG_TYPE_ALL = 0;
    private static final int TAG_TYPE_NEW = 1;
    /**
     * Used as the log tag and also returned by getCurrentPageId, which becomes the role list
     * adapter's source.
     */
    private static final String LOG_TAG = "RoleDetailActivity";
    //tag的id
    private int tagId;
    //tag的名字
    private String tagName;
    /**
     * Compared with DataTagsFeed.Type.NEWEST.intValue() in initTagStream to pick which tab is
     * checked first for video and novel tags.
     */
    private int newOrHot;
    /**
     * Index of a TagType, turned back into the enum with TagType.fromIndex; readIntent defaults it
     * to TagType.ALL.index.
     */
    private int tagIndex;
    //动画或者影视名字id
    private int sourceId;
    //动画或者影视名字
    private String sourceName;

    //是否正在刷新
    private boolean refreshing = false;

    //IP对象
    private DataInfoIpDetail ipDetail;

    //顶部通栏标题
    private View titleBarGradient;
    //标题
    private TextView titleText;
    //标题描述
    private TextView titleDesText;
    //返回按钮
    private ImageView backButton;
    //滚动容器
    private UxinSimpleCoordinatorLayout coordinatorLayout;

    //角色卡片
    private View roleCardLayout;
    //角色封面
    private ImageView roleCover;
    //角色名称
    private TextView roleName;
    //声优信息
    private TextView voiceActorText;
    //角色介绍
    private TextView introduceText;
    //源数据名称背景
    private LinearLayout sourceTagBg;
    //源数据名称
    private TextView sourceNameText;

    //配音区域
    private RelativeLayout voiceActorLayout;
    //声优信息区域
    private FrameLayout voiceActorInfoLayout;
    //声优头像
    private AvatarImageView voiceActorAvatar;
    //主播名
    private TextView voiceActorNickname;
    //粉丝数
    private TextView voiceActorFans;
    //简介
    private TextView voiceActorIntro;
    //关注
    private TextView followButton;

    //主播列表
    private RecyclerView anchorsList;

    //角色列表
    private RoleListView roleList;
    //同人作品
    private ContributorGalleryView contributorGallery;
    //与ip相关内容列表
    private NoScrollViewPager tagViewPager;
    /**
     * Stays null until the first refreshTagStream call builds the pager, and refreshTagStream uses
     * that null to decide between building the pager and refreshing the current page.
     */
    private IpAndTagListPagerAdapter tagPagerAdapter;

    //截屏管理器
    private ScreenshotManager shareManager;
    //分享
    private ShareDialog shareDialog;

    private Map<Integer, TagsListPagerAdpter> tagFragmentCache = new HashMap<>();

    /**
     * The global layout listener fires on every layout pass, so this flag makes sure the delayed
     * first refresh is scheduled only once.
     */
    private volatile boolean layoutDone = false;

    /**
     * Delegates to newPresenter; refreshData casts getPresenter() to IpDetailPresenter, so
     * whatever is returned here must be that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Puts only the tag id and name in the intent, so readIntent falls back to TagType.ALL and
     * TAG_TYPE_ALL, and initTagStream checks the rb_hot tab (pager position 0).
     */
    public static void start(Context context, int tagId, String tagName) {
        Intent intent = new Intent();
        intent.setClass(context, RoleDetailActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context. The extra keys must
     * match the ones readIntent reads, and the TagType is stored as its int index.
     */
    public static void startWithTag(Context context, int tagId, String tagName, int newOrHot, TagType index) {
        Intent intent = new Intent(context, RoleDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("newOrHot", newOrHot);
        intent.putExtra("tagIndex", index.index);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initCoordinator calls findViewById,
        // readIntent must run before initCoordinator shows tagName in the title, and
        // addLayoutObserver needs coordinatorLayout to be set.
        setContentView(R.layout.activity_role_detail_page);
        readIntent();
        initCoordinator();
        addLayoutObserver();

        // The screenshot manager is only obtained here; registerShare starts it in onResume.
        shareManager = ScreenshotManager.getInstance(this);
        // Registers with the Otto bus for ShareEvent; onDestroy unregisters it. The green-robot
        // bus delivers FollowChangeEvent because isBindEventBusHere returns true.
        EventBusHolder.getInstance().register(this);
    }

    protected IpDetailPresenter newPresenter() {
        return new IpDetailPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * A missing tag_id becomes 0 and a missing tag_name becomes null. In that case the title stays
     * empty until updateTitleBlock gets a non-empty name.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            tagId = intent.getIntExtra("tag_id", 0);
            tagName = intent.getStringExtra("tag_name");
            tagIndex = intent.getIntExtra("tagIndex", TagType.ALL.index);
            newOrHot = intent.getIntExtra("newOrHot", TAG_TYPE_ALL);
        }
    }

    /**
     * Binds every view of the page and wires the listeners. refreshData is called only from the
     * OnRefreshListener set here, for both a manual pull and a programmatic start.
     */
    private void initCoordinator() {
        coordinatorLayout = (UxinSimpleCoordinatorLayout) findViewById(R.id.roleDetailCoordinatorLayout);
        // Each scroll change recomputes the title bar gradient alpha in updateTitleAlpha.
        coordinatorLayout.setScrollChangeListen(this);
        coordinatorLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        //titleBar
        {
            titleBarGradient = findViewById(R.id.roleDetailTitleBarGridentLayer);
            backButton = (ImageView) findViewById(R.id.iv_back);
            titleText = (TextView) findViewById(R.id.title);
            titleDesText = (TextView) findViewById(R.id.title_des);
            backButton.setOnClickListener(this);
            // This is the tag name from the intent; updateTitleBlock replaces it with the detail's
            // name when that name is not empty.
            titleText.setText(tagName);
        }

        //角色内容卡片初始化
        {
            roleCardLayout = findViewById(R.id.rl_role_detail_layout);
            roleCover = (ImageView) findViewById(R.id.iv_role_cover);
            roleName = (TextView) findViewById(R.id.tv_role_name);
            voiceActorText = (TextView) findViewById(R.id.tv_voice_actor);
            introduceText = (TextView) findViewById(R.id.tv_role_introduce);
            sourceNameText = (TextView) findViewById(R.id.tv_role_source_name);
            sourceTagBg = (LinearLayout) findViewById(R.id.ll_source_tag_bg);
            // The click opens IpDetailActivity with the sourceId and sourceName last stored by
            // updateRoleCard.
            sourceTagBg.setOnClickListener(this);
        }

        //配音区域初始化
        initVoiceActorCard();

        //角色列表初始化
        roleList = (RoleListView) findViewById(R.id.rolesList);

        //同人作品初始化
        contributorGallery = (ContributorGalleryView) findViewById(R.id.contributorsList);

        //其他相关主题的内容初始化
        tagViewPager = (NoScrollViewPager) findViewById(R.id.tagStreamViewPager);

        //发布按钮初始化
        initPublishButton();

        //主播列表初始化
        initAnchorsList();
    }

    private void initVoiceActorCard() {
        voiceActorLayout = (RelativeLayout) findViewById(R.id.rl_voice_actor_layout);
        voiceActorInfoLayout = (FrameLayout) findViewById(R.id.fl_voice_actor_info_layout);
        voiceActorInfoLayout.setOnClickListener(this);
        voiceActorAvatar = (AvatarImageView) findViewById(R.id.iv_user_head_icon);
        voiceActorNickname = (TextView) findViewById(R.id.tv_user_nickname);
        voiceActorFans = (TextView) findViewById(R.id.tv_user_fans_num);
        voiceActorIntro = (TextView) findViewById(R.id.tv_user_introduction);
        followButton = (TextView) findViewById(R.id.tv_user_follow);
        followButton.setOnClickListener(this);
    }

    /**
     * Called only from initTagStream, after the pager has its adapter, so a checked change never
     * moves a pager that has no adapter.
     */
    private void initTabGroup() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(this);
    }

    private void initPublishButton() {
        ImageView publishButton = (ImageView) findViewById(R.id.publish_product);
        publishButton.setOnClickListener(this);
    }

    /**
     * The listener is never removed, so it runs on every layout; only the layoutDone flag keeps
     * the refresh to a single start, 150 ms after the first layout.
     */
    private void addLayoutObserver() {
        layoutDone = false;
        coordinatorLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!layoutDone) {
                                    // mark layout done.
                                    layoutDone = true;
                                    // 首次布局完成后延迟触发刷新
                                    coordinatorLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The runnable may run after the activity is gone, so
                                            // it checks isDestoryed before touching the layout.
                                            if (coordinatorLayout != null && !isDestoryed()) {
                                                coordinatorLayout.startRefresh();
                                            }
                                        }
                                    }, 150);
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // Each branch is keyed by the view ids that initCoordinator gave this listener; ids not
        // handled here do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.publish_product:
                DataTag tag = new DataTag();
                tag.setId(tagId);
                tag.setName(titleText.getText().toString());
                // Opening the publish flow also quits any room playing in the background and posts
                // CloseRoomEvent and RefreshFeedEvent on the default EventBus.
                PublishHelper.startPublish(this);
                LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
                EventBus.getDefault().post(new CloseRoomEvent());
                EventBus.getDefault().post(new RefreshFeedEvent());
                break;
            case R.id.ll_source_tag_bg:
                // sourceId and sourceName come from the last updateRoleCard call and keep their
                // defaults until a detail is bound.
                IpDetailActivity.start(this, sourceId, sourceName);
                break;
            case R.id.tv_user_follow:
                followVoiceActor();
                break;
            case R.id.fl_voice_actor_info_layout:
                openVoiceActorProfile();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a detail is bound, or when the detail has no user; otherwise it opens the
     * profile by the user's id.
     */
    private void openVoiceActorProfile() {
        if (ipDetail != null) {
            DataLogin loginResp = ipDetail.getUserResp();
            if (loginResp != null) {
                UserOtherProfileActivity.start(this, loginResp.getId());
            }
        }
    }

    /**
     * Does nothing before a detail is bound. The follow request uses the voice actor's id from the
     * cached ipDetail and PAGE_TAG as the source page.
     */
    private void followVoiceActor() {
        if (ipDetail != null) {
            final DataLogin user = ipDetail.getUserResp();
            if (user == null) {
                AppLogger.debug(LOG_TAG, "user info is null");
            } else {
                long id = user.getId();
                // The button shows the followed state before the request completes; failure
                // restores it and shows a toast. A response that is not a success also restores
                // the button.
                setFollowState(true);
                PartyApi.getInstance().followUser(id, PAGE_TAG,
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                // The completion payload is cast to ResponseJoinGroupMsgData, so
                                // followUser must deliver that type here.
                                handleFollowResult((ResponseJoinGroupMsgData) data);
                            }

                            /**
                             * 处理用户关注接口的回调结果
                             * **/
                            public void handleFollowResult(ResponseJoinGroupMsgData responseData) {
                                // On success the cached user is marked followed, so later bindings
                                // and events see the new state. A toast appears only when the
                                // data's group type is 1 and it carries a non-null message.
                                if (responseData != null && responseData.isSuccess()) {
                                    user.setFollowed(true);
                                    if (responseData.getData() != null && responseData
                                        .getData().getGroupType() == 1 && responseData.getData().getToastMessage()!=null) {
                                        ToastUtil.show(responseData.getData().getToastMessage());
                                    }
                                } else {
                                    setFollowState(false);
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                // A failed request resets the button to the follow state and shows
                                // the common follow-error string.
                                setFollowState(false);
                                String message = AppContext.getInstance()
                                        .getString(R.string.common_follow_error);
                                ToastUtil.show(message);
                            }
                        });
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to a pager position; an id not listed keeps position 0.
        int position = 0;
        switch (checkedId) {
            case R.id.rb_hot:
                position = 0;
                break;
            case R.id.rb_new:
                position = 1;
                break;
            case R.id.rb_new_video:
                position = 2;
                break;
            case R.id.rb_new_novel:
                position = 3;
                break;
            case R.id.rb_back_live:
                position = 4;
                break;
        }
        tagViewPager.setCurrentItem(position);

        //页面切换的时候尝试刷新数据
        if (tagPagerAdapter != null) {
            // The fragment is looked up now, but its onRefresh is posted 200 ms later and runs
            // only if the fragment implements OnRefreshListener.
            final BaseFragment baseFragment = tagPagerAdapter.getFragmentAt(position);
            tagViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (baseFragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) baseFragment).onRefresh();
                    }
                }
            }, 200);
        }
    }

    /**
     * The dialog is created on the first screenshot and reused after that.
     */
    @Override
    public void onShot(String imagePath) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareManager);
        }
        // The request code is this activity's hashCode, which onShareEvent matches to pick out
        // results for this page.
        shareDialog.setContent(0, 20).setRequestCode(hashCode());
        shareDialog.show();
    }

    /**
     * Paired with registerShare: onPause stops the manager and clears the listener, so screenshots
     * are not handled while the page is in the background.
     */
    public void unregisterShare() {
        shareManager.stop();
        shareManager.setListener(null);
    }

    public void registerShare() {
        shareManager.start();
        shareManager.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerShare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterShare();
    }

    /**
     * Removes the registration made in onCreateExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * 分享回调
     */
    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Handles events with request code 0 or this activity's hashCode and ignores the rest.
        // State 0 shows the success toast, 1 the failure toast and 2 the cancel toast.
        if (event.getRequestCode() == 0 || event.getRequestCode() == this.hashCode()) {
            switch (event.getState()) {
                case 0:
                    showToast(R.string.share_success);
                    // On success, platform codes 1 to 5 each log their own analytics event name;
                    // any other code logs nothing.
                    switch (event.getPlatform()) {
                        case 1:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getContext(),
                                    "click_share_weibo_success");
                            break;
                        case 2:  //微信好友
                            AnalyticsUtils.onEvent(AppContext.getInstance().getContext(),
                                    "click_share_wechatfriends_success");
                            break;
                        case 3:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getContext(),
                                    "click_share_wechatcircle_success");
                            break;
                        case 4:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getContext(),
                                    "click_share_QQfriends_success");
                            break;
                        case 5:
                            AnalyticsUtils.onEvent(AppContext.getInstance().getContext(),
                                    "click_share_Qzone_success");
                            break;
                        default:
                            break;
                    }
                    // The share dialog is closed only after a successful share; failure and cancel
                    // leave it open.
                    if (shareDialog != null) {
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
        // Every result is forwarded to ActivityResultManager.
        ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Set before the queries so the next bindDetail call stops the refresh indicator. The
        // anchor and banner results do not touch this flag.
        refreshing = true;
        ((IpDetailPresenter) getPresenter()).queryIpDetail(tagId);
        ((IpDetailPresenter) getPresenter()).queryBannerList(PAGE_TAG, tagId);
        ((IpDetailPresenter) getPresenter()).queryAnchorList(PAGE_TAG, tagId);
        // The tag stream is refreshed, or built on the first call, on every pull-to-refresh.
        refreshTagStream();
    }

    /**
     * When the pager adapter exists, only the fragment on the current page is refreshed, if it
     * implements OnRefreshListener. Otherwise the pager is built. Any exception is printed and
     * swallowed, so a failure here does not stop the refresh of the other sections.
     */
    private void refreshTagStream() {
        try {
            if (tagViewPager != null) {
                int position = tagViewPager.getCurrentItem();
                if (tagPagerAdapter != null) {
                    // The TagType here is used only in the debug log.
                    TagType index = TagType.fromIndex(tagIndex);
                    BaseFragment baseFragment = tagPagerAdapter.getFragmentAt(position);
                    AppLogger.debug(LOG_TAG, "refreshTagStream index = " + index);
                    if (baseFragment instanceof OnRefreshListener) {
                        ((OnRefreshListener) baseFragment).onRefresh();
                    }
                    // Returning here stops a second initTagStream from replacing an adapter that
                    // already exists.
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
     * Builds the five pages of related content for tagId and selects the first tab from tagIndex
     * and newOrHot.
     */
    private void initTagStream() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

        RoomListFragment liveListFragment =
                RoomListFragment.newInstance(4, tagId, false, false);

        StaggeredVideoListFragment newVideoListFragment = StaggeredVideoListFragment.newInstance(
                0, tagId, 0)
                .setParticipantViews(null, null, null);
        // Refresh is turned off on the four list fragments; this page refreshes them through
        // OnRefreshListener from refreshTagStream and onCheckedChanged.
        newVideoListFragment.setRefreshEnabled(false);
        StaggeredVideoListFragment hotVideoListFragment = StaggeredVideoListFragment.newInstance(
                1, tagId, 0)
                .setParticipantViews(null, null, null);
        hotVideoListFragment.setRefreshEnabled(false);

        NovelCategoryListFragment newNovelListFragment = NovelCategoryListFragment.newInstance(
                0, tagId, 0)
                .bindViews(null,null,true, null);
        newNovelListFragment.setRefreshEnabled(false);
        NovelCategoryListFragment hotNovelListFragment = NovelCategoryListFragment.newInstance(
                1, tagId, 0)
                .bindViews(null,null,true, null);
        hotNovelListFragment.setRefreshEnabled(false);

        // This order defines the pager positions used by onCheckedChanged: 0 is the video list
        // made with a first argument of 0, 1 is the novel list with 0, 2 is the video list with 1,
        // 3 is the novel list with 1, and 4 is the room list.
        fragments.add(newVideoListFragment);
        fragments.add(newNovelListFragment);
        fragments.add(hotVideoListFragment);
        fragments.add(hotNovelListFragment);
        fragments.add(liveListFragment);

        tagPagerAdapter = new IpAndTagListPagerAdapter(getSupportFragmentManager(), fragments);
        tagViewPager.setAdapter(tagPagerAdapter);

        // The radio group is wired only after the adapter is set, so the performClick calls below
        // reach onCheckedChanged while tagPagerAdapter is not null.
        initTabGroup();

        // Clicking a radio button checks it, so onCheckedChanged moves the pager and schedules
        // that page's refresh. For example, VIDEO with newOrHot equal to NEWEST clicks
        // rb_new_video, which is position 2.
        TagType index = TagType.fromIndex(tagIndex);
        switch (index) {
            case VIDEO:
                if (newOrHot == DataTagsFeed.Type.NEWEST.intValue()) {
                    findViewById(R.id.rb_new_video).performClick();
                } else {
                    findViewById(R.id.rb_hot).performClick();
                }
                break;
            case NOVEL:
                if (newOrHot == DataTagsFeed.Type.NEWEST.intValue()) {
                    findViewById(R.id.rb_new_novel).performClick();
                } else {
                    findViewById(R.id.rb_new).performClick();
                }
                break;
            // Both live-related types open the room list tab at position 4.
            case LIVING_PLAY_BACK:
            case LIVE:
                findViewById(R.id.rb_back_live).performClick();
                break;
            // Every other type, including ALL from the plain start() entry, opens rb_hot at
            // position 0.
            default:
                findViewById(R.id.rb_hot).performClick();
                break;
        }
    }

    @Override
    public void showAdvList(List<DataAdv> dataAdvList) {

    }

    /**
     * May be called from any thread. On the main looper it binds directly; otherwise it posts the
     * binding to the UI thread.
     */
    @Override
    public void showDetail(final DataInfoIpDetail detail) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bindDetail(detail);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindDetail(detail);
                }
            });
        }
    }

    /**
     * The anchor row scrolls horizontally, and showAnchors later fills its AnchorListAdapter.
     */
    private void initAnchorsList() {
        anchorsList = (RecyclerView) findViewById(R.id.rv_anchors);
        anchorsList.setLayoutManager(
                new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false));
        AnchorListAdapter adapter = new AnchorListAdapter(this, PAGE_TAG);
        anchorsList.setAdapter(adapter);
        anchorsList.setFocusable(false);
    }

    /**
     * Each call replaces the more-click listener and clears the adapter before the new data is
     * set. A null or empty list hides both the row and its divider line.
     */
    @Override
    public void showAnchors(List<TimelineItemResp> anchors, boolean hasMore) {
        // The cast relies on the adapter installed in initAnchorsList.
        AnchorListAdapter adapter = (AnchorListAdapter) anchorsList.getAdapter();
        adapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link opens RoomListFragment for this tagId inside ContainerActivity.
                ContainerActivity.start(RoleDetailActivity.this,
                        RoomListFragment.class,
                        RoomListFragment.createArgs(tagId,
                                5, true, true));
            }
        });
        adapter.clear();
        if (hasMore) {
            adapter.showMore();
        } else {
            adapter.hideMore();
        }
        View view = findViewById(R.id.v_anchors_line);
        if (anchors == null || anchors.size() == 0) {
            anchorsList.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            anchorsList.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            adapter.setData(anchors);
        }
    }

    /**
     * A null detail hides the sections but keeps the previous ipDetail, so click handlers still
     * use the last good detail. The refresh indicator is stopped in both branches, but only if
     * refreshData started it.
     */
    private void bindDetail(final DataInfoIpDetail detail) {
        if (detail == null) {
            if (refreshing) {
                refreshing = false;
                coordinatorLayout.stopRefresh();
            }
            titleDesText.setVisibility(View.GONE);
            roleCardLayout.setVisibility(View.GONE);
            voiceActorLayout.setVisibility(View.GONE);
            roleList.setVisibility(View.GONE);
        } else {
            // Stored before the views are updated, so follow clicks and FollowChangeEvent handling
            // work on this detail.
            ipDetail = detail;
            updateTitleBlock(detail);
            updateRoleCard(detail);
            updateVoiceActorCard(detail);
            updateRoleList(detail);
            updateContributors(detail);
            if (refreshing) {
                refreshing = false;
                coordinatorLayout.stopRefresh();
            }
        }
    }

    /**
     * The name replaces the intent title only when it is not empty. A negative ref count hides the
     * subtitle; zero or more is formatted through CountFormatUtils into R.string.fanart_number.
     */
    private void updateTitleBlock(final DataInfoIpDetail detail) {
        if (detail == null) {
            titleDesText.setVisibility(View.GONE);
        } else {
            String name = detail.getName();
            if (!TextUtils.isEmpty(name)) {
                titleText.setText(name);
            }
            long fanartNumber = detail.getRefCount();
            if (fanartNumber < 0) {
                titleDesText.setVisibility(View.GONE);
            } else {
                titleDesText.setText(getString(R.string.fanart_number, CountFormatUtils.format
                        (fanartNumber)));
                titleDesText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 更新IP角色布局
     */
    private void updateRoleCard(DataInfoIpDetail detail) {
        // Besides filling the card, this stores sourceId and sourceName for the source tag click.
        if (detail == null) {
            roleCardLayout.setVisibility(View.GONE);
        } else {
            roleCardLayout.setVisibility(View.VISIBLE);
            ImageLoader.display(detail.getCoverPicUrl(), roleCover, R.drawable
                    .ip_role_cover_bg_default);
            String name = detail.getName();
            roleName.setText(name);
            String title = detail.getTitle();
            voiceActorText.setText(title);
            String introduce = detail.getIntroduce();
            introduceText.setText(introduce);
            sourceId = detail.getSourceId();
            sourceName = detail.getSourceName();
            // An empty source name hides the source tag. Otherwise the tag background comes from
            // SourceTagUtils based on sourceId.
            if(TextUtils.isEmpty(sourceName)){
                sourceTagBg.setVisibility(View.GONE);
            } else{
                sourceTagBg.setVisibility(View.VISIBLE);
                int sourceTagBgRes = SourceTagUtils.getSourceTagBg(sourceId);
                sourceTagBg.setBackgroundResource(sourceTagBgRes);
                sourceNameText.setText(sourceName);
                sourceNameText.setTextColor(getResources().getColor(sourceTagBgRes));
            }
            // A negative sourceId hides the name text even when the tag background is shown.
            if (sourceId < 0) {
                sourceNameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The card is hidden when the detail has no user. With no logged-in user, the follow button's
     * visibility is left as it was.
     */
    private void updateVoiceActorCard(DataInfoIpDetail detail) {
        if (detail == null) {
            voiceActorLayout.setVisibility(View.GONE);
        } else {
            DataLogin userResp = detail.getUserResp();
            if (userResp == null) {
                voiceActorLayout.setVisibility(View.GONE);
            } else {
                voiceActorLayout.setVisibility(View.VISIBLE);
                voiceActorAvatar.setData(userResp);
                DataLogin data = LoginManager.getInstance().getCurrentUser();
                if (data != null) {
                    long currentUserId = data.getId();
                    // The follow button is hidden when the voice actor is the logged-in user.
                    if (userResp.getId() == currentUserId) {
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                }
                setFollowState(userResp.isFollowed());
                voiceActorNickname.setText(userResp.getNickname());
                DataStaticUserInfo info = userResp.getStatisticInfo();
                // The fan count text is updated only when statistic info is present; otherwise it
                // keeps its previous text.
                if (info != null) {
                    long followed = info.getFollowerNumber();
                    voiceActorFans.setText(getString(R.string.voice_actor_fans_num,
                            CountFormatUtils.format(followed)));
                }
                // The intro line prefers the VIP info, then the user's introduction, then the
                // default string.
                String vipInfo = userResp.getVipInfo();
                if ((!TextUtils.isEmpty(vipInfo))) {
                    voiceActorIntro.setText(vipInfo);
                } else {
                    String introduction = userResp.getIntroduction();
                    if (TextUtils.isEmpty(introduction)) {
                        voiceActorIntro.setText(getString(R.string.voice_actor_default_introduce));
                    } else {
                        voiceActorIntro.setText(introduction);
                    }
                }
            }
        }
    }

    /**
     * 更新关注按钮样式
     * */
    private void setFollowState(boolean follow) {
        // The followed state disables the button so it cannot be clicked again; the unfollowed
        // state enables it and sets the action color.
        if (follow) {
            followButton.setText(R.string.voice_actor_followed);
            followButton.setEnabled(false);
            followButton.setTextColor(getResources().getColor(R.color.color_BBBEC0));
        } else {
            followButton.setText(R.string.voice_actor_to_follow);
            followButton.setEnabled(true);
            followButton.setTextColor(getResources().getColor(R.color.color_FB5D51));
        }
    }

    /**
     * 更新角色列表
     * */
    private void updateRoleList(DataInfoIpDetail detail) {
        // The list is shown only when the detail has a non-empty role list; null or empty hides
        // it.
        if (detail == null) {
            roleList.setVisibility(View.GONE);
        } else {
            List ipInfos = detail.getIpInfoRespList();
            AppLogger.debug(LOG_TAG, "updateRoleList ipInfos = " + ipInfos);
            if (ipInfos != null && !ipInfos.isEmpty()) {
                roleList.setVisibility(View.VISIBLE);
                roleList.bindDetail(getString(R.string.gallery_title_about_role),
                        detail,
                        new Integer[]{2});
                // The adapter's source is set to getCurrentPageId, which returns LOG_TAG.
                if (roleList.obtainAdapter(this) != null) {
                    roleList.obtainAdapter(this).setSource(getCurrentPageId());
                }
            } else {
                roleList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新同人作品列表
     * */
    private void updateContributors(DataInfoIpDetail detail) {
        // The gallery is shown only when the contributor list is not empty; null or empty hides
        // it.
        if (detail == null) {
            contributorGallery.setVisibility(View.GONE);
        } else {
            List<ContributorRespSimpleInfo> contributors = detail.getContributorsRespList();
            if (contributors == null || contributors.isEmpty()) {
                contributorGallery.setVisibility(View.GONE);
            } else {
                contributorGallery.setVisibility(View.VISIBLE);
                contributorGallery.bindIpDetail(
                        getString(R.string.cos_list_title),
                        detail,
                        new Integer[]{2});
            }
        }
    }

    /**
     * Runs on the main thread for FollowChangeEvent. It changes the button and the cached user
     * only when the event's user id is the voice actor's id, so follows made on other pages show
     * up here.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        if (ipDetail != null) {
            DataLogin userResp = ipDetail.getUserResp();
            if (userResp != null) {
                if (userResp.getId() == event.getUserId()) {
                    boolean followed = event.isFollowed();
                    setFollowState(followed);
                    userResp.setFollowed(followed);
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The callback's arguments are ignored; the current scrollY is read directly from the
        // coordinator.
        if (coordinatorLayout != null) {
            int y = coordinatorLayout.getScrollY();
            updateTitleAlpha(y);
        }
    }

    /**
     * The alpha is the scroll offset divided by 256, capped at 1. For example, y=128 gives 0.5 and
     * y=300 gives 1.17, which is capped to 1; any y at or below 0 gives 0.
     */
    private void updateTitleAlpha(int y) {
        if (y <= 0) {
            titleBarGradient.setAlpha(0);
        } else {
            float alpha = (float) y / 256.0f;
            alpha = Math.min(1.0f, alpha);
            titleBarGradient.setAlpha(alpha);
        }
    }

    /**
     * Returns LOG_TAG; updateRoleList passes this value as the role list adapter's source.
     */
    @Override
    public String getCurrentPageId() {
        return LOG_TAG;
    }
}
