/*
 * Builds a profile header card from a DataHomeUser: avatar with a live badge, name, identification
 * row, member text, introduction, and follow and fan counts. It also shows either owner controls
 * (edit, member icon, new-honor dot) or visitor controls (follow, private message, diamond count),
 * chosen by the isHost flag. newInstance packs the arguments into a Bundle, which beforeCreateView
 * reads before createView inflates the layout. Only the views of the chosen branch are looked up
 * and wired, so every later isHost branch touches only its own views. onDataUpdated pushes data
 * into the views, and one debounced listener routes taps by view id to chat, lists, diamond page,
 * edit screen or live room. Tapping the level badge opens a popup at the badge's position, which
 * is filled in when the level-center request returns.
 */
package com.solrino.person.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.NewHonorEvent;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.GradeHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.HorizontalProgressBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.EditUserInfoActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;

public class UserCardWidget extends BaseMvpPage<DataHomeUser> implements AttentionButton.ClickCallback, AttentionButton.AttentionChangeListener, UserIdentificationInfoLayout.OnUserIdentificationClickListener {
    /**
     * When true, onFollowChanged skips posting a FollowChangeEvent; the flag is reset to false at
     * the end of every follow change.
     */
    private boolean followClicked;

    /**
     * Created on the first showLevelPopup call and reused afterwards; the five views below belong
     * to its content and are assigned only there, so showLevelInfo relies on showLevelPopup having
     * built the dialog first.
     */
    private Dialog levelDialog;
    private TextView currentLevelTv;
    private HorizontalProgressBar levelProgressBar;
    private TextView currentSectionTv;
    private TextView nextSectionTv;
    private View triangleView;

    /**
     * Bundle keys shared by newInstance, beforeCreateView and getRequestPage; the isHost value
     * decides which layout branch is built.
     */
    private static String KEY_IS_HOST = "ARGS_IS_HOST";
    private static final String KEY_REQUEST_UID = "ARGS_REQUEST_UID";
    private static final String KEY_REQUEST_PAGE = "ARGS_REQUEST_PAGE";
    private static final String TAG = "PersonCardWidget";
    /**
     * Copied from the bundle in beforeCreateView; without a bundle they keep their defaults, false
     * and 0.
     */
    private boolean isHost;
    private long userId;
    private AvatarImageView avatarView;
    private ImageView livingCoverView;
    private View livingContainer;
    /**
     * Reassigned each time onDataUpdated shows the live badge; onHide and onRelease stop whichever
     * instance was assigned last.
     */
    private AnimationDrawable livingAnimation;
    private TextView memberDescTv;
    private TextView userDescTv;

    /**
     * 主播相关控件
     */
    private TextView vipTv;
    /**
     * Like vipTv, these are looked up only in the owner branch of createView and stay null for
     * visitors.
     */
    private TextView editorTv;
    private Group hostGroup;
    private ImageView editorRedPoint;

    /**
     * 访客相关控件
     */
    private Group guestGroup;
    /**
     * Looked up only for visitors, so these are null when isHost is true and must only be touched
     * inside a non-host branch.
     */
    private AttentionButton followButton;
    private TextView personalMsgTv;

    private TextView diamondTv;
    private TextView diamondNumTv;

    private TextView userNameTv;
    private UserIdentificationInfoLayout levelLayout;

    /**
     * 用户数据相关控件
     */
    private TextView followTv;
    private TextView followsNumTv;
    private TextView fansTv;
    private TextView fansNumTv;

    /**
     * The last card accepted by addChildCard; it receives onHide and is cleared in onRelease.
     */
    private BaseMvpPage<DataHomeUser> childCard;

    /**
     * Built in init and shared by every tappable view, which it tells apart by view id.
     */
    private DebouncedClickListener clickListener;

    public UserCardWidget(BaseActivity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * Stores requestPage, isHost and userId under the keys above; beforeCreateView reads back the
     * last two and getRequestPage reads the first.
     */
    public static UserCardWidget newInstance(BaseActivity activity, String requestPage, boolean isHost, long userId) {
        Bundle bundle = new Bundle(2);
        bundle.putString(KEY_REQUEST_PAGE, requestPage);
        bundle.putBoolean(KEY_IS_HOST, isHost);
        bundle.putLong(KEY_REQUEST_UID, userId);
        return new UserCardWidget(activity, bundle);
    }

    @Override
    protected void beforeCreateView() {
        // isHost has to be set here because createView branches on it to decide which views exist.
        Bundle bundle = this.bundle;
        if (bundle != null) {
            isHost = bundle.getBoolean(KEY_IS_HOST);
            userId = bundle.getLong(KEY_REQUEST_UID);
        }
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.person_widget_user_card, null);
        view.setId(R.id.person_page_user_card);
        avatarView = (AvatarImageView) view.findViewById(R.id.avatar_view);

        livingCoverView = (ImageView) view.findViewById(R.id.iv_living_cover);
        livingContainer = view.findViewById(R.id.fl_living_container);

        hostGroup = (Group) view.findViewById(R.id.host_edit_group);
        guestGroup = (Group) view.findViewById(R.id.guest_group);
        // Only one group is made visible, and the views of the hidden branch are never looked up,
        // which is why bindClickListeners and onDataUpdated repeat the same isHost split.
        if (isHost) {
            vipTv = (TextView) view.findViewById(R.id.vip_tv);
            editorTv = (TextView) view.findViewById(R.id.editor_tv);
            editorRedPoint = (ImageView) view.findViewById(R.id.iv_editor_red_point);

            hostGroup.setVisibility(View.VISIBLE);
            guestGroup.setVisibility(View.GONE);
        } else {
            followButton = (AttentionButton) view.findViewById(R.id.btn_follow);
            personalMsgTv = (TextView) view.findViewById(R.id.tv_personal_msg);

            diamondTv = (TextView) view.findViewById(R.id.tv_diamond);
            diamondNumTv = (TextView) view.findViewById(R.id.tv_diamond_num);

            guestGroup.setVisibility(View.VISIBLE);
            hostGroup.setVisibility(View.GONE);
        }

        userNameTv = (TextView) view.findViewById(R.id.tv_user_name);
        levelLayout = (UserIdentificationInfoLayout) view.findViewById(R.id.level_layout);
        memberDescTv = (TextView) view.findViewById(R.id.tv_member_desc);
        userDescTv = (TextView) view.findViewById(R.id.tv_user_desc);

        followTv = (TextView) view.findViewById(R.id.tv_follow);
        followsNumTv = (TextView) view.findViewById(R.id.tv_follows_num);
        fansTv = (TextView) view.findViewById(R.id.tv_fans);
        fansNumTv = (TextView) view.findViewById(R.id.tv_fans_num);

        // init must come before bindClickListeners, which hands clickListener to each view; in the
        // other order every view would get null.
        init();

        bindClickListeners();

        return view;
    }

    private void init() {
        clickListener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Every tap is ignored until data containing a user response has arrived, so the
                // handlers below can use userResp without checks.
                if (data == null || data.getUserResp() == null) {
                    return;
                }
                DataLogin userResp = data.getUserResp();
                int viewId = v.getId();
                if (viewId == R.id.avatar_view) {
                    onAvatarClick();
                } else if (viewId == R.id.editor_tv) {
                    trackEventWithSource("default", "click_edit_info", "1");
                    EditUserInfoActivity.startEditUserInfo(activity, true);
                } else if (viewId == R.id.vip_tv) {
                    HashMap<String, String> map = new HashMap<>();
                    // is_member reports whether the logged-in account is a member, read from the
                    // account service, not from the displayed user.
                    map.put("is_member", ServiceHub.getInstance().getAccountService().isMember() ? "1" : "0");
                    trackEventWithParams("default", "click_member_icon", "1", map);
                    SchemeJumpUtil.openUrl(activity, DeepLinkBuilder.buildVipRechargeUrl());
                } else if (viewId == R.id.tv_personal_msg) {
                    ServiceHub.getInstance().getChatService().openPrivateChat(activity, activity.getPageName(),
                        userId, userResp.getNickname(), userResp.isLetter());
                } else if (viewId == R.id.tv_diamond ||
                    viewId == R.id.tv_diamond_num) {
                    ServiceHub.getInstance().getFrameworkService().openDiamondPage(activity, userId, 1, true);
                } else if (viewId == R.id.tv_follow ||
                    viewId == R.id.tv_follows_num) {
                    // The list type is 0 on one's own card and 2 otherwise; the fans list below
                    // uses 1 and 3 the same way. Example: a visitor tapping tv_fans opens
                    // openFansList with type 3 for userId.
                    ServiceHub.getInstance().getFrameworkService().openFollowList(activity, isHost ? 0 : 2, userId);
                } else if (viewId == R.id.tv_fans ||
                    viewId == R.id.tv_fans_num) {
                    ServiceHub.getInstance().getFrameworkService().openFansList(activity, isHost ? 1 : 3, userId);
                }
            }
        };
    }

    private void bindClickListeners() {
        // The follow button gets a callback rather than clickListener, so its taps are reported
        // through onFollowClick, while the identification row reports through
        // onIdentificationClick.
        avatarView.setOnClickListener(clickListener);
        if (isHost) {
            editorTv.setOnClickListener(clickListener);
            vipTv.setOnClickListener(clickListener);
        } else {
            personalMsgTv.setOnClickListener(clickListener);
            followButton.setClickCallback(this);
            diamondTv.setOnClickListener(clickListener);
            diamondNumTv.setOnClickListener(clickListener);
        }
        levelLayout.setOnUserIdentificationClickListener(this);
        followTv.setOnClickListener(clickListener);
        followsNumTv.setOnClickListener(clickListener);
        fansTv.setOnClickListener(clickListener);
        fansNumTv.setOnClickListener(clickListener);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, placed below person_page_bg and pulled up by a negative 45dp top margin so
        // the card overlaps the lower edge of that view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.person_page_bg);
        params.topMargin = - DensityUtils.dip2px(activity, 45);
        return params;
    }

    /**
     * Dereferences data directly, so it expects data to be set. If the user response is null, the
     * user fields are left as they were, but the owner's red point is still hidden and the
     * visitor's follow button is still bound.
     */
    @Override
    public void onDataUpdated() {
        DataLogin userInfo = data.getUserResp();
        if (userInfo != null) {
            avatarView.setData(userInfo);

            boolean hasLiveRoom = hasLiveRoom();
            livingContainer.setVisibility(hasLiveRoom ? View.VISIBLE : View.GONE);

            // The animation drawable is set as the background again on every update, and the new
            // reference is started.
            if (hasLiveRoom) {
                livingCoverView.setBackgroundResource(R.drawable.living_status_anim);
                livingAnimation = (AnimationDrawable) livingCoverView.getBackground();
                livingAnimation.start();
            }

            bindUserInfo(userInfo);

            // Member text shows only when isVip equals 1 and vipInfo is non-empty; for example,
            // isVip 1 with an empty vipInfo hides it.
            boolean hasMember = userInfo.getIsVip() == 1 && !TextUtils.isEmpty(userInfo.getVipInfo());
            if (hasMember) {
                memberDescTv.setVisibility(View.VISIBLE);
                memberDescTv.setText(userInfo.getVipInfo());
            } else {
                memberDescTv.setVisibility(View.GONE);
            }
            bindIntroduction(userInfo);
        }
        if (isHost) {
            // The new-honor flag is saved under a preference key built by appending the logged-in
            // account id. A NewHonorEvent is posted only when the flag is set. A null user or a
            // false flag writes false and hides the dot.
            if (userInfo != null && userInfo.isGetNewHonor()) {
                editorRedPoint.setVisibility(View.VISIBLE);
                SpUtils.put(activity, "get_new_honor" + ServiceHub.getInstance().getAccountService().getUserId(), true);
                EventBus.getDefault().post(new NewHonorEvent());
            } else {
                SpUtils.put(activity, "get_new_honor" + ServiceHub.getInstance().getAccountService().getUserId(), false);
                editorRedPoint.setVisibility(View.GONE);
            }
        } else {
            // The button is bound on every update with this as its change listener, then given the
            // follow state kept in data.
            followButton.init(userId, this);
            followButton.setFollowed(data.isFollow());

            if (userInfo != null) {
                DataStaticUserInfo userStaticInfo = userInfo.getStatisticInfo();
                if (userStaticInfo != null) {
                    diamondNumTv.setText(NumberFormatUtils.formatCount(userStaticInfo.getDiamondNumber()));
                }
            }
        }

        // Counts change only when statistic info is present; otherwise the previous text stays.
        if (userInfo != null && userInfo.getStatisticInfo() != null) {
            DataStaticUserInfo userStaticInfo = userInfo.getStatisticInfo();
            followsNumTv.setText(NumberFormatUtils.formatCount(userStaticInfo.getConcernNumber()));
            fansNumTv.setText(NumberFormatUtils.formatCount(userStaticInfo.getFollowerNumber()));
        }
    }

    /**
     * An empty or null introduction shows the default string resource instead of enabling
     * scrolling.
     */
    private void bindIntroduction(DataLogin userInfo) {
        String introduction = userInfo.getIntroduction();
        if (!TextUtils.isEmpty(introduction)) {
            userDescTv.setText(introduction);

            // The text scrolls inside the TextView. From ACTION_DOWN until ACTION_UP the parent is
            // asked not to intercept, so it does not take over the drag. Returning false leaves
            // the event to the TextView's own handling.
            userDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            userDescTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        } else {
            userDescTv.setText(R.string.common_user_desc_default);
        }
    }

    /**
     * With a live room, the tap enters that room and records the click twice: once through
     * AnalyticsManager and once through StatisticsUtils with the room status as the value.
     * Otherwise it previews the avatar when its URL is non-empty.
     */
    private void onAvatarClick() {
        if (data != null && hasLiveRoom()) {
            DataLiveRoomInfo liveCard = data.getLiveCard();
            if (liveCard != null) {
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(activity, getRequestPage(), liveCard.getRoomId(), 18005);
                reportLivingClick(liveCard.getRoomId());
                StatisticsUtils.onEvent(activity, "click_myresume_myroomcard", liveCard.getStatus() + "");
            }
        } else {
            if (data != null && data.getUserResp() != null &&
                !TextUtils.isEmpty(data.getUserResp().getAvatar())) {
                ServiceHub.getInstance().getFrameworkService().previewAvatar(activity, data.getUserResp().getAvatar());
            }
        }
    }

    /**
     * A room counts as live only if the live card exists and its roomId is nonzero; callers must
     * make sure data is non-null.
     */
    private boolean hasLiveRoom() {
        return data.getLiveCard() != null && data.getLiveCard().getRoomId() != 0;
    }

    private void reportLivingClick(long roomId) {
        // Event params carry the room id and link params carry the displayed user's id; the page
        // ids come from the hosting activity.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("goto_living", "1");
        eventMap.put("living_room", String.valueOf(roomId));
        HashMap<String, String> linkMap = new HashMap<>();
        linkMap.put("user", String.valueOf(userId));
        AnalyticsManager.getInstance()
            .builder("default", "click_profile_userhead").withType("1")
            .withPageId(activity.getUxaPageId()).withSourcePageId(activity.getSourcePageId())
            .withLinkParams(linkMap).withEventParams(eventMap).flush();
    }

    /**
     * The event name treats isFollow as the state at the moment of the tap: when true, the tap is
     * logged as unfollow_click.
     */
    @Override
    public void onFollowClick(AttentionButton button, boolean isFollow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user", String.valueOf(userId));
        trackEventWithSourceAndParams("relation", isFollow ? "unfollow_click" : "follow_click", "1", map);
    }

    @Override
    public void onIdentificationClick(long id) {
        // The popup anchors on the first LevelTextView child; the loop breaks after it, so one
        // popup and one request are made per tap. If no such child exists, nothing happens.
        int childCount = levelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = levelLayout.getChildAt(i);
            if (view instanceof LevelTextView) {
                int location[] = new int[2];
                view.getLocationInWindow(location);
                // The popup is shown at once with its current contents and is refreshed when the
                // level-center response arrives.
                showLevelPopup(location);

                NetworkManager.getInstance().queryLevelCenter(userId, getRequestPage(), new ResponseCallback<ResponseLevelCenter>() {
                    @Override
                    public void completed(ResponseLevelCenter s) {
                        onLevelCenterLoaded(s);
                    }

                    public void onLevelCenterLoaded(ResponseLevelCenter response) {
                        // The response can arrive after the page is gone, so isUnavailable stops
                        // it from touching released views. Failures are ignored, and the popup
                        // keeps what it already showed.
                        if (isUnavailable()) {
                            return;
                        }
                        if (response.getData() != null) {
                            showLevelInfo(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
                break;
            }
        }
    }

    /**
     * Each call repositions the dialog. With gravity TOP and y set to the badge's window y, the
     * dialog's top lines up with the badge, and the triangle is shifted to the badge's x. The
     * container is screen width minus 20dp wide and 101dp tall.
     */
    private void showLevelPopup(int[] location) {
        if (data == null) {
            return;
        }
        if (levelDialog == null) {
            levelDialog = new Dialog(activity, R.style.dim_dialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.person_dialog_current_level, null);
            view.findViewById(R.id.level_container).setLayoutParams(
                new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 20),
                    DensityUtils.dip2px(activity, 101)));
            currentLevelTv = (TextView) view.findViewById(R.id.current_level_tv);
            levelProgressBar = (HorizontalProgressBar) view.findViewById(R.id.progress_v);
            currentSectionTv = (TextView) view.findViewById(R.id.current_section_tv);
            nextSectionTv = (TextView) view.findViewById(R.id.next_section_tv);
            triangleView = view.findViewById(R.id.tri_iv);
            // Tapping the popup opens the level center deep link for userId and closes the dialog.
            view.findViewById(R.id.level_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeJumpUtil.openUrl(activity, DeepLinkBuilder.buildUserLevelCenterUrl(userId));
                    levelDialog.dismiss();
                }
            });
            levelDialog.setContentView(view);
            levelDialog.setCancelable(true);
            levelDialog.setCanceledOnTouchOutside(true);
        }
        Window dialogWindow = levelDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP);
            lp.y = location[1];
            dialogWindow.setAttributes(lp);
            triangleView.setTranslationX(location[0]);
        }
        levelDialog.show();
    }

    /**
     * The parameter shadows the data field. The left label shows the current level with thisExp
     * and the right label shows level plus one with nextExp. The bar colour follows GradeHelper's
     * colour for the level.
     */
    private void showLevelInfo(DataLevelCenter data) {
        DataLevelInfo levelInfo = data.getLevelInfo();
        if (levelInfo != null) {
            currentLevelTv.setText(String.format(Locale.CHINA, "当前等级Lv.%d (%s)", levelInfo.getLevel(), NumberFormatUtils.formatExp(levelInfo.getExp())));
            levelProgressBar.setMax(100);
            // Multiplying by 100L before dividing keeps the arithmetic in long and stops the
            // integer division from rounding the result to zero. Example: exp 250 and nextExp 1000
            // give 25000 / 1000 = 25 on the 0–100 bar.
            levelProgressBar.setProgress((int) (levelInfo.getExp() * 100L / levelInfo.getNextExp()));
            levelProgressBar.setRadius(20);
            levelProgressBar.setBackgroundColor(Color.parseColor("#E9E8E8"));
            levelProgressBar.setProgressColor(activity.getResources().getColor(
                GradeHelper.getInstance().getLevelColor(levelInfo.getLevel())));
            levelProgressBar.invalidate();
            currentSectionTv.setText(String.format(Locale.CHINA, "Lv.%d (%s)", levelInfo.getLevel(), NumberFormatUtils.formatExp(levelInfo.getThisExp())));
            nextSectionTv.setText(String.format(Locale.CHINA, "Lv.%d (%s)", levelInfo.getLevel() + 1, NumberFormatUtils.formatExp(levelInfo.getNextExp())));
        }
    }

    /**
     * Keeps data's follow flag in step, so a later onDataUpdated, which calls
     * setFollowed(data.isFollow()), does not revert the button. Unless followClicked is set, it
     * posts a FollowChangeEvent for this userId with source 100.
     */
    @Override
    public void onFollowChanged(boolean isNewState, boolean isSelf) {
        if (isUnavailable()) {
            return;
        }
        if (data != null) {
            data.setFollow(isNewState);
        }
        if (!followClicked) {
            FollowChangeEvent event = new FollowChangeEvent();
            event.setFollowed(isNewState);
            event.setSource(100);
            event.setUserId(userId);
            event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
            EventBus.getDefault().post(event);
        }
        followClicked = false;
    }

    /**
     * Falls back to the activity's page name only when there is no bundle; a bundle without the
     * key gives null.
     */
    @Override
    public String getRequestPage() {
        return bundle != null ? bundle.getString(KEY_REQUEST_PAGE) : activity.getPageName();
    }

    /**
     * The call does nothing unless both arguments are non-null and the root is a ConstraintLayout.
     * The added view is not kept in a field, so onHide and onRelease never reach it.
     */
    public void addCardView(View cardView, ConstraintLayout.LayoutParams cardViewLayoutParams) {
        if(cardView != null && cardViewLayoutParams != null && rootView instanceof ConstraintLayout){
            ((ConstraintLayout) rootView).addView(cardView, cardViewLayoutParams);
        }
    }

    /**
     * Only a card with a view and ConstraintLayout params is added and remembered. A later
     * accepted card replaces childCard, so only the most recent one receives onHide.
     */
    public void addChildCard(BaseMvpPage<DataHomeUser> card) {
        if (card == null) {
            return;
        }
        View contentView = card.getView();
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams && rootView instanceof ConstraintLayout) {
            ((ConstraintLayout) rootView).addView(contentView, layoutParams);
            childCard = card;
        }
    }

    /**
     * These four public callbacks have empty bodies here.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    public void onUserIdChanged(long userId) {
    }

    public void onLoginInfoChanged(Context ctx, DataLogin loginInfo) {
    }

    public void onRefreshed() {
    }

    /**
     * Forwards to the child card first, then stops the live badge animation; the next
     * onDataUpdated starts a new one if the room is still live.
     */
    @Override
    public void onHide() {
        if (childCard != null) {
            childCard.onHide();
        }

        if(livingAnimation != null && livingAnimation.isRunning()){
            livingAnimation.stop();
        }
    }

    public void bindUserInfo(DataLogin userInfo) {
        userNameTv.setText(userInfo.getNickname());

        levelLayout.setUserInfo(userInfo);
        // The name's maximum width is the screen width minus the space kept for its neighbours.
        // That is always 43dp, plus 25dp when gender is nonzero, plus 59dp when a badge URL
        // exists, plus a further 29dp. Example with all of them: 43 + 25 + 59 + 29 = 156dp is
        // subtracted.
        int otherWidgetWidth=0;
        otherWidgetWidth += DensityUtils.dip2px(activity, 43);
        if (userInfo.getGender() != 0) {
            otherWidgetWidth += DensityUtils.dip2px(activity, 25);
        }
        if (!TextUtils.isEmpty(userInfo.getBadgeUrl())) {
            otherWidgetWidth += DensityUtils.dip2px(activity, 59);
        }

        userNameTv.setMaxWidth(DensityUtils.getScreenWidth(activity) - otherWidgetWidth - DensityUtils.dip2px(activity, 29));
    }

    /**
     * Drops the references to the child card and the click listener, dismisses the level dialog if
     * it was ever built, and stops the live badge animation if it is running.
     */
    @Override
    protected void onRelease() {
        childCard = null;
        clickListener = null;
        if (levelDialog != null) {
            levelDialog.dismiss();
        }
        if(livingAnimation != null && livingAnimation.isRunning()){
            livingAnimation.stop();
        }
    }
}
