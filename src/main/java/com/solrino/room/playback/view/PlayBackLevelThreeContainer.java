/*
 * A FrameLayout overlay for the playback screen. It inflates its own layout and shows the host
 * card, rank and guard views, tags, the chat list, gift animations and the bottom control buttons.
 * Construction only finds views, and nothing reacts to input until bindPlayer runs. bindPlayer
 * stores the PlayerView, creates the gift animation manager, reads room info through the presenter
 * that the player supplies, and registers every listener. Button clicks are routed by view id in
 * onClick to either the PlayerView or the PlaybackPresenter. Shared state such as loginInfo,
 * chatAdapter and tagAdapter is filled lazily as data arrives.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBindNumberInfo;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.TextGradientUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter2;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BadgeView;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.manager.LiveGiftAnimManager;
import com.solrino.room.playback.PlayerView;
import com.solrino.room.playback.PlaybackPresenter;
import com.solrino.room.view.FansGroupGuideView;
import com.solrino.room.view.GuardRankView;
import com.solrino.room.view.RoomHostInfoView;
import com.solrino.room.view.RoomHostRankView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放等级3容器
 */
public class PlayBackLevelThreeContainer extends FrameLayout implements View.OnClickListener,
        LiveGiftAnimManager.OnNextGiftAnimListener,
        LiveGiftAnimManager.OnNextGoWallAnimListener,
        GuardRankView.OnGuardRankingClickListener,
        RoomHostInfoView.OnFollowClickListener,
        RoomHostInfoView.OnHostMicDBCallback,
        RoomHostInfoView.OnHeadClickListener,
        RoomHostRankView.OnRankViewClickListener {

    /**
     * Log tag, used when a non-VIP user taps download.
     */
    private static final String TAG = "PlayBackLevelThreeContainer";

    /**
     * Player that owns this overlay; it is null until bindPlayer, so getPresenter returns null
     * before then and every presenter-dependent step is skipped.
     */
    private PlayerView roomCallback;
    /**
     * Room id copied from room info in refreshRoomInfo.
     */
    private long mRoomId;
    private RecyclerView chatView;
    /**
     * Created on the first appended chat message rather than in initView.
     */
    private ChatListAdapter chatAdapter;
    private RelativeLayout chatListLayout;
    private RoomHostInfoView hostInfoView;

    private TextView guardGroupButton;
    private View closeButton;
    private ImageView danmuButton;
    private ImageView progressDot;
    private ImageView recordButton;
    private ImageView shareButton;
    private ImageView downloadButton;
    private Button giftButton;
    private LinearLayout bottomGroup;
    private LinearLayout giftContainer;
    private RoomHostRankView hostRankView;
    private GuardRankView guardRankView;
    private FlowTagLayout tagLayout;
    /**
     * Package-private and created lazily by setBadgeVisible the first time a badge is shown.
     */
    BadgeView badgeView;
    private FansGroupGuideView fansGroupGuideView;
    private TextView beautifulNumberView;
    private Context context;
    /**
     * Host's user info taken from room info; it fills the host card and sets the host id in the
     * chat adapter.
     */
    private DataLogin loginInfo;
    private LiveGiftAnimManager giftManager;
    private RelativeLayout seekbarDotView;
    /**
     * Replaced by a new popup on each rank click; dismissRankTips acts on the latest one.
     */
    private PopupWindow rankTipsPopup;
    private CommonDialog vipDialog;
    private View downloadRow;
    /**
     * Reused across setGuardGroupStyle calls so the style object is created only once.
     */
    private GuardStyle mGuardStyle;
    /**
     * Kept so setGuardGroupStyle can re-render the current tags after the guard button changes
     * size.
     */
    private TagAdapter2 tagAdapter;
    /**
     * Horizontal padding (10dp) added to the text-based width of the guard group button.
     */
    private int textPadding;

    public PlayBackLevelThreeContainer(Context context) {
        // Delegates to the three-argument constructor, so every path runs initView.
        this(context, null);
    }

    public PlayBackLevelThreeContainer(Context context,
                           AttributeSet attrs) {
        // Passes a default style attribute of 0 to the full constructor.
        this(context, attrs, 0);
    }

    public PlayBackLevelThreeContainer(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView because initView uses it to inflate and convert dp values.
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.container_play_back_level_3, this);
        giftContainer = findViewById(R.id.llayout_gift_container);
        chatView = findViewById(R.id.live_chat_view);
        chatView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 5dp gap below every chat row.
        chatView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.bottom = DensityUtils.dip2px(getContext(), 5);
            }
        });

        chatListLayout = findViewById(R.id.play_back_chat_list);
        // At this point roomCallback is still null, so the default 105dp top margin is applied.
        setChatListTopLocation();

        hostInfoView = findViewById(R.id.host_info_play_room_level_3);
        bottomGroup = findViewById(R.id.live_playback_bottom_group);
        danmuButton = findViewById(R.id.live_playback_progress_danmu);
        progressDot = findViewById(R.id.live_playback_progress_dot);
        recordButton = findViewById(R.id.live_playback_screen_record);
        shareButton = findViewById(R.id.live_playback_share);
        downloadButton = findViewById(R.id.live_playback_download);
        giftButton = findViewById(R.id.btn_gift);
        beautifulNumberView = findViewById(R.id.tv_beautiful_number);
        seekbarDotView = findViewById(R.id.rl_seekbar_dot);
        hostRankView = findViewById(R.id.host_rank_view_play_room_level_3);
        guardRankView = findViewById(R.id.guard_rank_view_play_room_level_3);
        tagLayout = findViewById(R.id.ftl_tags_play_room_level_3);
        closeButton = findViewById(R.id.live_playback_title_close_level_3);
        guardGroupButton = findViewById(R.id.tv_guard_group);
        downloadRow = findViewById(R.id.live_playback_download_rl);
        textPadding = DensityUtils.dip2px(context, 10);

        // When the feature flag is off, the guard group button stays hidden for the life of the
        // view.
        if (!FeatureFlags.featureLimitB) {
            guardGroupButton.setVisibility(GONE);
        }
        fansGroupGuideView = findViewById(R.id.view_fans_group_guide);
    }

    /**
     * Called only from bindPlayer. The null checks cover the case where creating the gift manager
     * threw there.
     */
    private void bindListeners() {
        if (giftManager != null) {
            giftManager.setOnNextGiftAnimListener(this);
        }
        if (giftManager != null) {
            giftManager.setOnNextGoWallAnimListener(this);
        }
        danmuButton.setOnClickListener(this);
        progressDot.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        hostInfoView.setOnHeadClickListener(this);
        hostInfoView.setOnFollowClickListener(this);
        hostInfoView.setOnGetHostMicDBCallback(this);
        hostRankView.setOnViewClickListener(this);
        guardRankView.setOnGuardRankingClickListener(this);
        closeButton.setOnClickListener(this);
        guardGroupButton.setOnClickListener(this);
    }

    /**
     * Order matters: roomCallback must be set first because refreshRoomInfo and showBindNumber
     * reach the presenter through it.
     */
    public void bindPlayer(PlayerView player) {
        roomCallback = player;
        try {
            // If any gift manager setup throws, the player is asked to finish, but the rest of
            // bindPlayer still runs.
            giftManager = new LiveGiftAnimManager();
            giftManager.setRoomInfo(roomCallback.getRoomInfo());
            setGiftAnimContainer(roomCallback.getGiftAnimContainer());
            giftManager.setGiftLayout(giftContainer);
        } catch (Exception e) {
            roomCallback.finishMySelf();
        }
        refreshRoomInfo();
        bindListeners();
        // Asks the login service to refresh, independently of this view's own fields.
        ServiceHub.getInstance().getLoginService().refresh();
        // Runs after refreshRoomInfo, using the same presenter room info.
        showBindNumber();
    }

    @Override
    public void onNextGiftAnim(String path) {
        // Plays the next queued combo gift only while the player fragment is still added.
        if (roomCallback.isAdded()) {
            if (giftManager != null) {
                giftManager.showGiftAnim(getPresenter().getComboGifts(), null, path, null);
            }
        }
    }

    @Override
    public void onNextGoWallAnim() {
        // Pulls the next go-wall batch from the presenter's queue; giftManager is not null-checked
        // on this path.
        if (roomCallback.isAdded()) {
            giftManager.showGoWallAnim(getPresenter().getGoWallQueue());
        }
    }

    /**
     * Entry point for gift events replayed from the playback stream; ignored once the player
     * fragment is detached.
     */
    public void showGiftAnim(ArrayList<DataGoods> dataList, ArrayList<DataGoods> dataComboList) {
        if (roomCallback.isAdded()) {
            if (giftManager != null) {
                giftManager.showGiftAnim(dataList, dataComboList, "showGiftAnim", null);
            }
        }
    }

    public void showGiftQueue(ArrayList<LiveChatMessage> dataComboList) {
        if (roomCallback.isAdded()) {
            if (giftManager != null) {
                giftManager.showGoWallAnim(dataComboList);
            }
        }
    }

    /**
     * Re-points the gift manager at this container's gift layout and the player's animation
     * container, for example after a layout change.
     */
    public void setGiftLayout() {
        if (giftManager != null) {
            giftManager.setGiftLayout(giftContainer);
            setGiftAnimContainer(roomCallback.getGiftAnimContainer());
        }
    }

    public void setGiftLayout(LinearLayout giftLayout) {
        if (giftManager != null) {
            giftManager.setGiftLayout(giftLayout);
        }
    }

    public void setRoomInfo(DataLiveRoomInfo data) {
        if (giftManager != null) {
            giftManager.setRoomInfo(data);
        }
    }

    public void setGiftAnimContainer(RelativeLayout rootView) {
        if (giftManager != null) {
            giftManager.setGiftAnimContainer(rootView);
        }
    }

    /**
     * The first call builds the adapter, sets the host id from loginInfo and attaches it to the
     * RecyclerView. Later calls only append. If loginInfo is null at that first call, the host id
     * is never set through this method.
     */
    public void appendChatMessage(LiveChatMessage message) {
        if (chatAdapter == null) {
            chatAdapter = new ChatListAdapter(getContext(), chatView, false);
            chatAdapter.addMessage(message);
            if (loginInfo != null) {
                long userId = loginInfo.getId();
                chatAdapter.setHostId(userId);
                // Marks the viewer as host when the logged-in account id equals the host's id.
                chatAdapter.setSelfIsHost(userId == ServiceHub.getInstance().getAccountService().getUid());
            }
            chatView.setAdapter(chatAdapter);
        } else {
            chatAdapter.addMessage(message);
        }

        // Scrolls to the newest message; with 1 item this targets index 0.
        chatView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public void setChatListTopLocation() {
        setChatListTopLocation(0);
    }

    /**
     * 设置聊天列表在屏幕中的位置
     *
     * @param topMargin 距离顶部的距离
     */
    public void setChatListTopLocation(int topMargin) {
        // Example: topMargin 0 uses the 105dp default, and topMargin 200 uses 200px.
        int defaultMargin = DensityUtils.dip2px(getContext(), 105);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListLayout.getLayoutParams();
        int top = topMargin > 0 ? topMargin : defaultMargin;
        // If a presenter exists but has no room info yet, the method returns without touching the
        // layout params at all.
        if (getPresenter() != null) {
            if (getPresenter().getRoomInfo() == null) {
                return;
            }
            // For mobile-video or VR rooms while RoomFragment.isLiving is set, 385dp replaces both
            // the default and any explicit topMargin.
            if ((LiveSdkDelegate.getInstance().isMobileVideoLive()
                    || LiveSdkDelegate.getInstance().isVRVideoRoomType()) && RoomFragment.isLiving) {
                top = DensityUtils.dip2px(getContext(), 385);
            }
        }
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 12);
        // Keeps the chat list stacked above the bottom button group, with a 12dp gap.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.live_playback_bottom_group);
        chatListLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves the single chat RecyclerView between containers. Calling it again with its current
     * parent does nothing. A null layout returns it to chatListLayout and makes it visible.
     */
    public void moveChatList(RelativeLayout layout) {
        if (chatView.getParent() == layout) {
            return;
        }

        // A view can have only one parent, so it must be detached before addView or addView
        // throws.
        if (chatView.getParent() != null) {
            ((ViewGroup) chatView.getParent()).removeView(chatView);
        }

        // Fresh match-parent params because the old ones belong to the previous parent type.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (layout == null) {
            setLandChatListShow(true);
            chatListLayout.addView(chatView, layoutParams);
        } else {
            layout.addView(chatView, layoutParams);
        }
    }

    /**
     * Restores visibility, then reattaches the list to its own container; if the list is already
     * there, the move is skipped.
     */
    public void showChatList() {
        setLandChatListShow(true);
        moveChatList(chatListLayout);
    }

    public void setLandChatListShow(boolean flag) {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        chatView.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns silently until both the presenter and its room info exist; the mic animation is
     * turned off because the host card is showing a replay.
     */
    private void refreshRoomInfo() {
        if (getPresenter() == null || getPresenter().getRoomInfo() == null) {
            return;
        }

        DataLiveRoomInfo data = getPresenter().getRoomInfo();

        mRoomId = data.getRoomId();
        DataLogin userInfo = data.getUserInfo();
        if (userInfo != null) {
            loginInfo = userInfo;
            hostInfoView.setUserInfo(loginInfo);
        }
        hostInfoView.setMicAnimEnabled(false);
    }

    public void updateHostInfo(DataLiveRoomInfo liveRoomInfo, String bgPath) {
        if (liveRoomInfo != null) {
            // Ignores a null room info; the mic animation is disabled again because
            // setLiveRoomInfo may change the card.
            hostInfoView.setLiveRoomInfo(liveRoomInfo, bgPath);
            hostInfoView.setMicAnimEnabled(false);
        }
    }

    /**
     * Clears the host's voice arc when playback stops.
     */
    public void resetArcProgress() {
        hostInfoView.stopMicAnim();
    }

    public void setHostHeadImage(String url) {
        hostInfoView.setHeadImage(url);
    }

    public void setHostNickname(String nickName) {
        hostInfoView.setNickName(nickName);
    }

    public void setHostSubtitle(String subTitle) {
        // Writes to the same field as setWatchCount, so whichever is called last wins.
        hostInfoView.setWatchNum(subTitle);
    }

    public void setWatchCount(String msg) {
        hostInfoView.setWatchNum(msg);
    }

    @Override
    public void onHeadClick() {
        // Reports the avatar click before asking the presenter to open the anchor profile.
        StatisticsUtils.reportEvent(roomCallback.getActivity(), "click_playback_anchoravator");
        getPresenter().openAnchorProfile();
    }

    @Override
    public void onFollowClick() {
        getPresenter().followAnchor();
    }

    public void resetHostInfo() {
        hostInfoView.resetFollowAnim();
    }

    public boolean getBtnFollowStatus() {
        return hostInfoView.getBtnFollowVisibility();
    }

    public void setBtnFollowVisibility(boolean isShow) {
        hostInfoView.setBtnFollowVisibility(isShow);
    }

    public void setFollowButtonHidden(boolean hidden) {
        // Inverts the flag: hidden true makes the follow button invisible.
        hostInfoView.setBtnFollowVisibility(!hidden);
    }

    @Override
    public int getHostMicDB() {
        // Supplies the host card's mic-level callback with the SDK's current audio level, narrowed
        // to int.
        return (int) LiveSdkDelegate.getInstance().getAudioLevel();
    }

    public void refreshHostInfo() {
        // Re-applies the cached host info; if room info never supplied a user, this does nothing.
        if (loginInfo != null) {
            hostInfoView.setUserInfo(loginInfo);
        }
    }

    public void setAnchorRankInfo(DataLiveAhchorRank info) {
        hostRankView.setAnchorRankInfo(info);
    }

    @Override
    public void onRankViewClick(
            View v,
            int rankNum,
            String rankTips) {
        StatisticsUtils.reportEvent(AppContextHolder.getInstance().getContext(),
                "click_playback_diamond");
        // Reports the click, then shows the tips popup anchored below the clicked view.
        showRankTips(v, rankNum, rankTips);
    }

    /**
     * An empty or null tip shows no popup. Text between the first and last "^^" markers is
     * coloured after the markers are removed.
     */
    private void showRankTips(View v, final int rankNum, String rankTips) {
        if (!TextUtils.isEmpty(rankTips)) {
            View contentView = View.inflate(getContext(), R.layout.pop_window_for_rank_tips, null);
            TextView tvRankTips = contentView.findViewById(R.id.tv_live_ahchor_rank_tips);
            // With fewer than two markers (-1/-1 or equal indexes), no span is built and the tip
            // text is not set on tvRankTips.
            int indexHeader = rankTips.indexOf("^^");
            int indexTail = rankTips.lastIndexOf("^^");
            if (indexTail > indexHeader) {
                String replace = rankTips.replace("^^", "");
                SpannableString ss = new SpannableString(replace);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383));
                // The end index works out to indexTail - 2. For "Rank ^^12^^ now", the head is 5
                // and the tail is 9, so "Rank 12 now" gets a span over 5..7, which is "12".
                ss.setSpan(foregroundColorSpan, indexHeader, indexTail - indexHeader - 2 + indexHeader, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRankTips.setTextColor(Color.BLACK);
                tvRankTips.setText(ss);

            }
            // The popup is focusable and has a transparent background drawable, which lets it
            // receive touches and be closed from outside.
            rankTipsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            rankTipsPopup.setBackgroundDrawable(new ColorDrawable(0));
            //设置窗口透明度
            WindowManager.LayoutParams lp = roomCallback.getActivity().getWindow().getAttributes();
            // Dims the whole activity window to half alpha while the popup is open; the dismiss
            // listener sets alpha back to 1.
            lp.alpha = 0.5f;
            roomCallback.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            roomCallback.getActivity().getWindow().setAttributes(lp);
            rankTipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = roomCallback.getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    roomCallback.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    roomCallback.getActivity().getWindow().setAttributes(lp);

                }
            });
            TextView tvCheckRank = contentView.findViewById(R.id.tv_user_check_rank_at_room);
            tvCheckRank.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The rank is passed to the URL builder shifted down by one, so rank 1 becomes
                    // 0.
                    String url = DeepLinkBuilder.buildAnchorRankUrl(rankNum - 1);
                    SchemeJumpUtil.openUrl(PlayBackLevelThreeContainer.this.getContext(), url);
                    rankTipsPopup.dismiss();
                }
            });
            rankTipsPopup.showAsDropDown(v);
        }
    }

    /**
     * Safe to call when no popup was ever created or it is already closed.
     */
    public void dismissRankTips() {
        if (rankTipsPopup != null && rankTipsPopup.isShowing()) {
            rankTipsPopup.dismiss();
        }
    }

    @Override
    public void onGuardRankingClick() {
        // Reports the click, then opens the guard list screen.
        StatisticsUtils.reportEvent(AppContextHolder.getInstance().getContext(),
                "click_playback_shouhuranklist");
        openGuardRankList();
    }

    /**
     * Needs an activity and room info. The viewer counts as host when their uid matches the room's
     * uid, and the screen opens only for a positive room uid, with a fade transition.
     */
    private void openGuardRankList() {
        if (null == roomCallback.getActivity()) {
            return;
        }
        DataLogin curLoginInfo = ServiceHub.getInstance().getAccountService().getUserInfo();
        if (getPresenter() == null || getPresenter().getRoomInfo() == null) {
            return;
        }

        boolean hostUser = false;
        if (curLoginInfo != null && curLoginInfo.getUid() == getPresenter().getRoomInfo().getUid()) {
            hostUser = true;
        }

        if (getPresenter().getRoomInfo().getUid() > 0) {
            ServiceHub.getInstance().getFrameworkService().openGuardRanking(getContext(),
                    getPresenter().getRoomInfo(), hostUser);
            roomCallback.getActivity().overridePendingTransition(R.anim.base_fade_in, R.anim.base_fade_out);
        }

    }

    /**
     * Passes the guard list straight to the rank view.
     */
    public void setGuardRanking(List<DataGuardRanking> guardList) {
        guardRankView.setGuardRankingList(guardList);
    }

    public void setGuardRankingData(DataLiveRoomInfo roomInfo, List<String> picList) {
        guardRankView.setRoomGuardData(roomInfo, picList);
    }

    /**
     * Shows at most three non-empty tags in input order. For example, ["", "a", null, "b", "c",
     * "d"] shows a, b and c. A null or empty list returns without changing visibility, while a
     * list of only blank strings hides the layout.
     */
    public void showTags(List<String> tagList) {
        if (tagList == null || tagList.size() <= 0) {
            return;
        }

        List<String> tl = new ArrayList<>();
        for (String t : tagList) {
            if (!TextUtils.isEmpty(t)) {
                tl.add(t);
                if (tl.size() >= 3) {
                    break;
                }
            }
        }

        if (tl.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            // A new adapter is built on each call and kept in tagAdapter for later re-renders.
            tagAdapter = new TagAdapter2(1);
            tagLayout.setTagAdapter(tagAdapter);
            tagAdapter.setTags(tl);
        } else {
            tagLayout.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE, so hiding the buttons keeps the layout above them in place.
     */
    public void setBottomAreaVisibility(boolean show) {
        if (show) {
            bottomGroup.setVisibility(VISIBLE);
        } else {
            bottomGroup.setVisibility(INVISIBLE);
        }
    }

    public void setDanmuBg(int resId) {
        danmuButton.setBackgroundResource(resId);
    }


    public void setDownloadBtnBg(int resId) {
        downloadButton.setImageResource(resId);
    }

    public RelativeLayout getSeekbarDotView() {
        return seekbarDotView;
    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The danmu button always passes false to the player's toggle.
        if (id == R.id.live_playback_progress_danmu) {
            roomCallback.hideOrShowDanmu(false);
        } else if (id == R.id.live_playback_progress_dot) {
            getPresenter().showPlaybackDotFragment(roomCallback.getActivity());
            StatisticsUtils.reportEvent(roomCallback.getActivity(), "click_playback_anchor");
        } else if (id == R.id.live_playback_screen_record) {
            roomCallback.recordScreen();
        } else if (id == R.id.live_playback_share) {
            // Pauses playback before opening the share sheet; the activity's hashCode is passed
            // along with the room info.
            getPresenter().pausePlayer();
            ServiceHub
                    .getInstance()
                    .getShareService().share(getContext(),
                    "Android_PlayerFragment",
                    true,
                    getPresenter().getRoomInfo(),
                    roomCallback.getActivity().hashCode());
            StatisticsUtils.reportEvent(roomCallback.getActivity(), "click_playback_share");
        } else if (id == R.id.live_playback_download) {
            // VIP users download through the player; everyone else gets the VIP purchase dialog.
            if (ServiceHub.getInstance().getAccountService().isVip()) {
                roomCallback.download();
            } else {
                Logger.log(TAG, "live_playback_download: 不是会员");
                showVipDialog();
            }
        } else if (id == R.id.btn_gift) {
            // Youth mode is read from preferences under a key suffixed with the current uid,
            // defaulting to 0; a stored 1 shows the youth dialog instead of the gift panel.
            int status = (int) SpUtils.get(getContext(), "youth_model_status" + ServiceHub.getInstance().getAccountService().getUid(), 0);
            if (status == 1) {
                getPresenter().showYouthDialog();
            } else {
                getPresenter().showGiftPanel();
            }
        } else if (id == R.id.iv_playback_play_preview) {
            getPresenter().onRewindClick();
        } else if (id == R.id.live_playback_play_pause) {
            getPresenter().togglePlayPause();
        } else if (id == R.id.iv_playback_play_next) {
            getPresenter().onForwardClick();
        } else if (id == R.id.live_playback_title_close_level_3) {
            roomCallback.onClickClose();
        } else if (id == R.id.tv_guard_group) {
            getPresenter().clickGuardGroup();
        }
    }

    /**
     * The dialog is created once and then reset and reconfigured on every show. It cannot be
     * cancelled with back, and confirm opens the VIP recharge link.
     */
    private void showVipDialog() {
        if (getContext() == null) {
            return;
        }
        if (vipDialog == null) {
            vipDialog = new CommonDialog(getContext());
        }
        vipDialog.resetViews();
        vipDialog.setMessage(getContext().getString(R.string.msg_buy_vip_dialog));
        vipDialog.setCancelText(getContext().getString(R.string.cancel));
        vipDialog.setConfirmText(getContext().getString(R.string.confirm_buy_vip_dialog));
        vipDialog.setMessageGravity(Gravity.CENTER);
        vipDialog.setCancelable(false);
        vipDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                SchemeJumpUtil.openUrl(getContext(),
                        DeepLinkBuilder.buildVipRechargeUrl());
            }
        });
        vipDialog.show();
    }

    /**
     * Closes the dialog if it is showing, then replays the download click, so onClick checks VIP
     * status again.
     */
    public void downloadAfterVip() {
        if (vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        downloadButton.performClick();
    }

    public void triggerDownload() {
        // Simulates a tap, so it follows the same VIP check as a real click.
        downloadButton.performClick();
    }

    /**
     * 设置主播拥有守护组样式
     */
    public void setGuardGroupStyle(int styleType, String styleName) {
        // The style id is always applied. An empty name falls back to the default guard group
        // string for both the style name and the button text.
        if (guardGroupButton != null) {
            if (mGuardStyle == null) {
                mGuardStyle = new GuardStyle();
            }
            if (!TextUtils.isEmpty(styleName)) {
                mGuardStyle.setStyleId(styleType);
                mGuardStyle.setName(styleName);

                guardGroupButton.setBackgroundResource(mGuardStyle.getResId());
                guardGroupButton.setTextColor(context.getResources().getColor(mGuardStyle.getTxtColorId()));
                guardGroupButton.setText(styleName);
            } else {
                mGuardStyle.setStyleId(styleType);
                mGuardStyle.setName(context.getResources().getString(R.string.tv_guard_group));

                guardGroupButton.setBackgroundResource(mGuardStyle.getResId());
                guardGroupButton.setTextColor(context.getResources().getColor(mGuardStyle.getTxtColorId()));
                guardGroupButton.setText(context.getResources().getString(R.string.tv_guard_group));
            }
            // 根据文本动态算宽
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guardGroupButton.getLayoutParams();
            // Width is estimated as text size times character count plus padding. For example, a
            // 30px text size with 4 characters gives 120px plus the 10dp padding.
            int width = (int) (guardGroupButton.getTextSize() * guardGroupButton.getText().length()) + textPadding;
            lp.width = width;
            guardGroupButton.setLayoutParams(lp);
        }
        // 嵌入标签
        if (tagAdapter != null) {
            // Re-renders the existing tags with a fresh adapter, presumably so the tag row reflows
            // next to the resized guard button.
            showTags(tagAdapter.getTags());
        }
    }

    public void setPlayCtrlBg(boolean isLand) {
    }

    /**
     * Releases the gift manager only if it was created; the host card is always released.
     */
    public void release() {
        if (giftManager != null) {
            giftManager.release();
        }
        hostInfoView.release();
    }

    /**
     * Casts whatever the player supplies to PlaybackPresenter; this returns null before
     * bindPlayer.
     */
    private PlaybackPresenter getPresenter() {
        if (roomCallback != null) {
            return (PlaybackPresenter) roomCallback.obtainPresenter();
        }
        return null;
    }

    public void setDownloadBtnGone() {
        // Hides the whole download row, not just the button.
        downloadRow.setVisibility(View.GONE);
    }

    /**
     * 控制礼物按钮处的badgeView
     */
    public void setBadgeVisible(boolean show) {
        // The badge is created once, re-targeted to the gift button on every show, and anchored at
        // its top-right corner.
        if (show) {
            if (badgeView == null) {
                badgeView = new BadgeView(getContext(), false);
            }
            badgeView.setTargetView(giftButton);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            badgeView.show();
        } else {
            if (badgeView != null) {
                badgeView.hide();
            }
        }
    }

    public void showFansGroupGuide(DataFansGroupNotice data) {
        fansGroupGuideView.setData(data, new FansGroupGuideView.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                // The guide click goes to the player's clickGuardGroup, not the presenter's.
                if (roomCallback != null) {
                    roomCallback.clickGuardGroup();
                }
            }
        });
    }

    public View getJoinFansGuide() {
        return fansGroupGuideView;
    }

    public void hideFansGroupGuide() {
        if (fansGroupGuideView != null) {
            // Hides only when the guide is fully opaque, so a call while it is fading or already
            // hidden does nothing.
            if (fansGroupGuideView.getAlpha() == 1) {
                fansGroupGuideView.hideGuide();
            }
        }
    }


    /**
     * Each missing piece returns early: context, presenter, room info, the user from getUserResp,
     * number info, or an empty number. In those cases the view keeps its layout state.
     */
    private void showBindNumber() {
        if (context == null) {
            return;
        }
        if (getPresenter() == null || getPresenter().getRoomInfo() == null) {
            return;
        }

        DataLogin userInfo = getPresenter().getRoomInfo().getUserResp();
        if (userInfo == null) {
            return;
        }
        DataBindNumberInfo numberInfo = userInfo.getNumberInfo();
        if (numberInfo == null) {
            return;
        }

        String numberName = numberInfo.getBindNumber();
        if (TextUtils.isEmpty(numberName)) {
            return;
        }

        beautifulNumberView.setBackgroundResource(R.drawable.kl_icon_live_engraved_mark);
        beautifulNumberView.setTextColor(0xFFFFFFFF);

        float[] positions = new float[]{0.0f, 0.5f}; // 渐变的相对位置
        int[] colors = new int[]{Color.parseColor("#CCFF8383"), Color.parseColor("#ffffff")}; // 渐变的颜色

        // The vertical gradient runs from the first color at y=0 to white at y=15 (0.5 of the 30px
        // length), and CLAMP keeps white beyond that.
        LinearGradient mlinearGradien = new LinearGradient(0, 0, 0, 30, colors, positions, Shader.TileMode.CLAMP);
        TextGradientUtils.setGradientText(context.getApplicationContext(), beautifulNumberView, numberName, mlinearGradien, 9);
        beautifulNumberView.setVisibility(View.VISIBLE);

        // The badge is display-only, so it is made non-clickable, non-focusable and disabled.
        beautifulNumberView.setClickable(false);
        beautifulNumberView.setFocusable(false);
        beautifulNumberView.setEnabled(false);
    }

}
