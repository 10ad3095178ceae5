/*
 * Builds and drives the top overlay of a live room: a delayed follow-guide float, a live-end
 * follow float, the likes animation view, a queued red-packet entrance, operation-recommend
 * widgets and a feed-index badge with a tips popup. bindRoom stores the room view, host flag and
 * room id, wires the red-packet click and fires the pendant-state and operation-recommend
 * requests, so it has to run before those features do anything. Red packets flow through
 * redPacketList, whose head is the packet a click grabs; a smoke frame animation reveals the
 * entrance, and its frame callbacks time the entrance show and scale animations. The follow guide
 * is added hidden by scheduleAttentionFloat and revealed 60 seconds later by a weakly held
 * runnable. Most paths read room data through liveRoomView and its presenter, and the fields
 * attentionFloatView, hideRunnable, feedIndex and redPacketList carry state between calls.
 */
package com.solrino.room.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataOperationRecommendList;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.PendantState;
import com.solrino.base.bean.response.ResponseGrabRedPacket;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ChatCacheHolder;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomFactory;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.manager.OperationRecommendManager;
import com.solrino.room.redpacket.RedPacketShareFragment;
import com.solrino.room.view.AttentionFloatView;
import com.solrino.room.view.CustomSmokeImageView;
import com.solrino.room.view.LiveEndAttentionFloatView;
import com.solrino.room.view.praiseheart.LikesAniView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The container registers itself as the close listener of both follow floats and as the frame
 * listener of the smoke red-packet view.
 */
public class LiveRoomLevelFourContainer extends FrameLayout
        implements AttentionFloatView.OnCloseListener,
        CustomSmokeImageView.OnFrameAnimationListener,
        LiveEndAttentionFloatView.OnLiveEndAttentionCloseListener {

    public static final String TAG = "LiveRoomLevelFourContainer";
    private RelativeLayout rlContainer;
    private LikesAniView likesAniView;
    /**
     * Copied from the room info in bindRoom and 0 until then; the likes view and the pendant-state
     * request both use it.
     */
    private long roomId;

    /**
     * 房间相关
     */
    private LiveRoomView liveRoomView;
    private AttentionFloatView attentionFloatView;
    private LiveEndAttentionFloatView liveEndAttentionFloatView;
    /**
     * Decides whether the tips popup shows the make-call button, whether the auto-follow dialog
     * branch can run after a grab, and is passed on to the share fragment.
     */
    private boolean isHostRoom;

    /**
     * 房间操作活动入口
     */
    private View redPacketView;
    /**
     * Loaded once in initViews; it plays on the red-packet entrance after the show animator ends,
     * and the frame callbacks change its start offset.
     */
    private Animation scaleAnimation;
    private AnimationDrawable smokeAnimation;
    /**
     * Both animator sets are built lazily on first use and reused afterwards, so their durations
     * and listeners are fixed the first time they are built.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    private CustomSmokeImageView smokeRedPacketView;

    /**
     * 房间热门值,指数
     */
    private ImageView feedIcon;
    private View feedIndexContainer;
    private ImageView roomIndexIcon;
    private TextView roomIndexText;
    private Context context;
    /**
     * Last feed index shown; null means the badge is hidden, and the first non-null value starts
     * the normal badge animation.
     */
    private DataFeedIndex feedIndex;
    private PopupWindow feedTipsPopup;
    /**
     * Holds the pending FollowGuideRunnable so that it can be taken off the float view's queue
     * before a new one is posted or when the container detaches.
     */
    private Runnable hideRunnable;

    /**
     * 1000 * 60 = 60000 ms, the wait between adding the hidden follow float and revealing it.
     */
    private static final int hideDelayMillis = 1000 * 60;
    /**
     * Set once the guide has been revealed; after that scheduleAttentionFloat returns at once for
     * this container instance.
     */
    private boolean guideShown = false;
    private LinearLayout locationContainer;
    /**
     * Queue of red packets waiting to be grabbed; index 0 is the one a click grabs, and the
     * pendant-state response replaces the whole list.
     */
    private ArrayList<DataRedPacketInfo> redPacketList = new ChatCacheHolder<>();

    public LiveRoomLevelFourContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelFourContainer(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the view fields are looked up
     * before any public method can run.
     */
    public LiveRoomLevelFourContainer(
            Context context,
            AttributeSet attributeSet,
            int defStyleAttr
    ) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to the container,
        // which is why findViewById works on the next lines.
        LayoutInflater.from(context).inflate(R.layout.container_live_room_level_4, this);
        rlContainer = findViewById(R.id.rl_container);
        likesAniView = findViewById(R.id.live_sprites);
        redPacketView = findViewById(R.id.red_packet);
        smokeRedPacketView = findViewById(R.id.iv_smoke_red_packet);
        smokeRedPacketView.setOnFrameAnimationListener(this);
        smokeRedPacketView.setBackgroundResource(R.drawable.anim_smoke_red_packet);
        // The smoke view's background is the frame animation, and the same drawable is handed to
        // the view's frameAnimation field, so the view and this container start and check one
        // shared instance.
        smokeAnimation = ((AnimationDrawable) smokeRedPacketView.getBackground());
        smokeRedPacketView.frameAnimation = smokeAnimation;
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_list_item_scale);

        feedIndexContainer = findViewById(R.id.fl_room_feed_index_container);
        roomIndexIcon = findViewById(R.id.iv_room_index);
        roomIndexText = findViewById(R.id.tv_room_index);
        feedIcon = findViewById(R.id.iv_feed_icon);

        locationContainer = findViewById(R.id.view_for_location);
    }

    /**
     * Binds room state and starts the per-room requests; with a null room view the room id keeps
     * its old value and the later getOprationRecommend call dereferences the null view.
     */
    public void bindRoom(LiveRoomView liveRoomView, boolean isHostRoom) {
        this.liveRoomView = liveRoomView;
        this.isHostRoom = isHostRoom;
        if (this.liveRoomView != null) {
            this.roomId = this.liveRoomView.getLiveRoomInfo().getRoomId();
        }

        likesAniView.setRoomId(roomId);
        // Only on API 18 exactly, the likes view is hidden and stays hidden unless it is re-shown
        // elsewhere.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            likesAniView.setVisibility(View.GONE);
        }

        redPacketView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                grabRedPacket();
            }
        });
        // Both requests use the room data just stored; the pendant-state request reads roomId, and
        // the recommend request reads the room view's info.
        getRedPacketInfo();
        getOprationRecommend();
    }

    private void showAttentionFloatView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // With ALIGN_PARENT_BOTTOM, a negative 75 dp bottom margin makes the float view extend 75
        // dp below the container's bottom edge.
        params.bottomMargin = -DensityUtils.dip2px(context, 75);

        // removeAttentionFloatView nulls the field only when the view is attached, so an instance
        // that is not attached is reused here instead of recreated.
        removeAttentionFloatView();
        if (null == attentionFloatView) {
            attentionFloatView = new AttentionFloatView(context);
        }
        // The view is added but kept GONE; FollowGuideRunnable makes it visible later.
        attentionFloatView.setVisibility(View.GONE);
        rlContainer.addView(attentionFloatView, params);
        attentionFloatView.setClickAttentionViewCloseListener(this);
        // Passing true makes a successful follow from this float also launch the push-setting
        // dialog activity.
        setupAttentionButton(true);
    }

    /**
     * Detaches the follow float and drops the reference, so the next show builds a new instance;
     * does nothing when the view is absent or not attached.
     */
    private void removeAttentionFloatView() {
        if (attentionFloatView == null || attentionFloatView.getParent() == null) {
            return;
        }
        ((ViewGroup) attentionFloatView.getParent()).removeView(attentionFloatView);
        attentionFloatView = null;
    }

    public void setFeedIndexVisible(boolean visible) {
        // Without a feed index the badge has no data, so the call is ignored and the badge keeps
        // its current visibility.
        if (feedIndex == null) {
            return;
        }
        feedIndexContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects attentionFloatView to be non-null, which showAttentionFloatView ensures; it returns
     * early, logging the reason, when the presenter, room info or anchor info is missing.
     */
    public void setupAttentionButton(final boolean openPushSetting) {
        if (getPresenter() == null) {
            Logger.d(TAG, "getPresenter = null");
            return;
        }
        final DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
        if (roomInfo == null) {
            Logger.d(TAG, "dataLiveRoomInfo = null");
            return;
        }
        DataLogin userInfo = roomInfo.getUserInfo();
        if (userInfo == null) {
            Logger.d(TAG, "dataLogin = null");
            return;
        }
        attentionFloatView.bindData(userInfo);
        attentionFloatView.attentionButton.setClickCallback(new AttentionButton.AttentionClickCallback() {
            @Override
            public void onClick(AttentionButton attentionButton, boolean isFollowed) {
                reportFollowClick();
            }
        });
        // Binds the follow button to the anchor's uid; the listener below runs when the follow
        // state change completes or fails.
        attentionFloatView.attentionButton.bindFollowTarget(userInfo.getUid(),
                new AttentionButton.AttentionChangeListener() {
                    @Override
                    public void onFollowChanged(boolean isFollow, boolean shouldFollow) {
                        // The callback may arrive after the room view is destroyed, so nothing is
                        // done then.
                        if (liveRoomView == null || liveRoomView.isDestoryed()) {
                            return;
                        }
                        liveRoomView.onAnchorFollowed();
                        // roomInfo was already checked as non-null, so the room id comes from it;
                        // the message is then sent through the presenter as a custom message with
                        // type 3.
                        String msg = LiveRoomFactory.buildFollowMessage(
                                roomInfo == null ? 0 : roomInfo.getRoomId(),
                                liveRoomView.getFollowMessageExtra());

                        getPresenter().sendCustomMessage(3, msg);
                        if (openPushSetting) {
                            OpenPushSettingDialogActivity.launch(context);
                        }
                    }

                    @Override
                    public void onFollowFailed(boolean shouldFollow) {
                        ToastUtils.show(context.getString(R.string.common_follow_error));
                    }

                    // Returns null, so no request page is passed with the follow request.
                    @Override
                    public String getRequestPage() {
                        return null;
                    }
                });
    }

    private void reportFollowClick() {
        // 用户点击底部的关注按钮上报
        if (getPresenter() == null || getPresenter().getRoomInfo() == null) {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getRoomInfo();

        HashMap<String, String> map = new HashMap<>();
        String sourcePageId = "";
        String pageId = "";
        if (dataLiveRoomInfo != null) {
            map.put("living_room", String.valueOf(dataLiveRoomInfo.getRoomId()));
            map.put("user", String.valueOf(dataLiveRoomInfo.getUid()));
        }
        // Page ids are read only when the hosting context provides them; otherwise both are sent
        // as empty strings.
        if (context instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) context).getSourcePageId();
            pageId = ((PageIdProvider) context).getUxaPageId();
        }
        AnalyticsManager.getInstance().builder("relation", "follow_click_foot")
                .setSourcePageId(sourcePageId)
                .setPageId(pageId)
                .setDimensions(map)
                .setLogType("1")
                .report();
    }

    @Override
    public void onCloseClick() {
        if (attentionFloatView == null) {
            return;
        }
        attentionFloatView.hideAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (attentionFloatView != null) {
                    attentionFloatView.setVisibility(GONE);
                }
            }
        });
    }

    private void hideAttentionFloatDelayed() {
        if (attentionFloatView == null) {
            return;
        }
        // Waits 1000 ms, then hides with animation and detaches, so a later scheduleAttentionFloat
        // starts from a new view.
        attentionFloatView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attentionFloatView != null) {
                    attentionFloatView.hideAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeAttentionFloatView();
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Returns null when no room view is bound; otherwise casts the room view's presenter to
     * LiveRoomPresenter.
     */
    private LiveRoomPresenter getPresenter() {
        if (liveRoomView == null) {
            return null;
        }
        return (LiveRoomPresenter) liveRoomView.getRoomPresenter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Takes a pending guide reveal off the queue so it cannot run after the container leaves
        // the window.
        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    /**
     * Adds the follow float hidden and posts its reveal; once guideShown is set, later calls do
     * nothing.
     */
    public void scheduleAttentionFloat() {
        if (guideShown) {
            return;
        }
        // Removes any earlier pending reveal so only one is queued; the float view found here is
        // about to be replaced by showAttentionFloatView.
        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(hideRunnable);
        }
        showAttentionFloatView();
        hideRunnable = new FollowGuideRunnable(this);
        // Posted on the new float view with the 60000 ms delay, so the reveal happens one minute
        // after scheduling.
        attentionFloatView.postDelayed(hideRunnable, hideDelayMillis);
    }

    /**
     * Holds the container only weakly, so the queued post does not keep a discarded container
     * alive; a cleared reference makes run a no-op.
     */
    private static class FollowGuideRunnable implements Runnable {

        private WeakReference<LiveRoomLevelFourContainer> containerRef;

        public FollowGuideRunnable(LiveRoomLevelFourContainer container) {
            this.containerRef = new WeakReference<>(container);
        }

        @Override
        public void run() {
            final LiveRoomLevelFourContainer container = containerRef.get();
            if (container == null) {
                return;
            }
            container.showFollowGuideIfNeeded();
        }
    }

    private void showFollowGuideIfNeeded() {
        // When the float view is gone or the room asks to skip the guide, any float left is
        // detached and guideShown stays false, so a later schedule can try again.
        if (attentionFloatView == null || liveRoomView.shouldSkipFollowGuide()) {
            removeAttentionFloatView();
            return;
        }
        attentionFloatView.setVisibility(VISIBLE);
        // The float is shown with its 135 dp show animation, then guideShown blocks further
        // scheduling and a show event is recorded.
        attentionFloatView.showAnimation(DensityUtils.dip2px(context, 135));
        guideShown = true;
        StatisticsUtils.onEvent(context, "liveroom_followguide_show");
    }

    /**
     * Places the live-end float like the follow float, 75 dp below the bottom edge, but shows it
     * immediately with no delay.
     */
    public void showLiveEndAttention(DataGroup group) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = -DensityUtils.dip2px(context, 75);

        removeLiveEndAttention();
        if (null == liveEndAttentionFloatView) {
            liveEndAttentionFloatView = new LiveEndAttentionFloatView(context);
        }
        liveEndAttentionFloatView.setVisibility(View.GONE);
        rlContainer.addView(liveEndAttentionFloatView, params);
        // The cast picks the live-end close listener interface among those this container
        // implements.
        liveEndAttentionFloatView.setClickAttentionViewCloseListener((LiveEndAttentionFloatView.OnLiveEndAttentionCloseListener) this);

        bindLiveEndAttention(group);

        // The field is assigned a few lines above, so this check always passes here.
        if (liveEndAttentionFloatView != null) {
            liveEndAttentionFloatView.setVisibility(VISIBLE);
            liveEndAttentionFloatView.showAnimation(DensityUtils.dip2px(context, 135));
        }
    }

    /**
     * 隐藏直播结束关注浮层
     */
    public void hideLiveEndAttention() {
        // Hiding keeps the live-end float attached and only sets it GONE when the animation ends;
        // showLiveEndAttention detaches it before the next show.
        if (liveEndAttentionFloatView == null) {
            return;
        }
        liveEndAttentionFloatView.hideAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (liveEndAttentionFloatView != null) {
                    liveEndAttentionFloatView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Expects the live-end float to exist; with no presenter it returns, leaving the float to be
     * shown without bound data.
     */
    public void bindLiveEndAttention(DataGroup group) {
        if (getPresenter() == null) {
            Logger.d(TAG, "getPresenter = null");
            return;
        }

        liveEndAttentionFloatView.bindData(group);
    }

    private void removeLiveEndAttention() {
        if (liveEndAttentionFloatView == null || liveEndAttentionFloatView.getParent() == null) {
            return;
        }
        ((ViewGroup) liveEndAttentionFloatView.getParent()).removeView(liveEndAttentionFloatView);
        liveEndAttentionFloatView = null;
    }

    @Override
    public void onLiveEndAttentionClose() {
        hideLiveEndAttention();
    }

    /**
     * Schedules the delayed hide only when asked and only when the follow float is currently
     * visible.
     */
    public void delayHideAttentionFloat(boolean autoHide) {
        if (!autoHide || attentionFloatView == null || attentionFloatView.getVisibility()
                != View.VISIBLE) {
            return;
        }
        hideAttentionFloatDelayed();
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    /**
     * 把点赞控件绑定到直播间右下方竖屏状态
     */
    public void attachLikesToBottomRight() {
        // The likes view's current layout params are reused, so rules set by the other attach
        // method stay on them unless removed.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) likesAniView.getLayoutParams();
        detachLikesAniView();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In portrait the likes view sits 50 dp above the bottom right corner of rlContainer.
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 50);
        rlContainer.addView(likesAniView, layoutParams);
        likesAniView.setRoomId(roomId);
    }

    /**
     * 把点赞控件绑定到直播间右下方横屏状态
     */
    public void attachLikesToLandscape(RelativeLayout landscapeContainer) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) likesAniView.getLayoutParams();
        detachLikesAniView();
        // In landscape the likes view gets a fixed 80 x 375 dp box left of the right-hand
        // landscape container.
        layoutParams.width = DensityUtils.dip2px(context, 80);
        layoutParams.height = DensityUtils.dip2px(context, 375);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_land_room_right_container);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 0);
        // removeRule exists only from API 17, so on older versions the ALIGN_PARENT_RIGHT rule
        // from portrait stays in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // The room id is reapplied after each reattach, in the same way in both attach methods.
        landscapeContainer.addView(likesAniView, layoutParams);
        likesAniView.setRoomId(roomId);
    }

    /**
     * 把点赞控件从父容器中移除
     */
    public void detachLikesAniView() {
        // A view can have only one parent, so both attach methods call this before adding the
        // likes view to a new container.
        if (likesAniView.getParent() != null) {
            ((ViewGroup) likesAniView.getParent()).removeView(likesAniView);
        }
    }

    /**
     * 给控件发送开启动画消息
     */
    public void startLikesAnimation() {
        if (likesAniView != null) {
            likesAniView.sendStartMessage(1, false);
        }
    }

    /**
     * 给控件发送关闭动画消息
     */
    public void stopLikesAnimation() {
        if (likesAniView != null) {
            likesAniView.sendStopMessage(1, false);
        }
    }

    /**
     * 显示红包入口的动画
     */
    public void showRedPacketEntrance() {
        // Makes the entrance visible first, since ObjectAnimators animate the view's properties
        // whatever its visibility.
        if (redPacketView.getVisibility() != VISIBLE) {
            redPacketView.setVisibility(VISIBLE);
        }
        if (showAnimatorSet == null) {
            // Scale goes from 0.3 to 1 over 400 ms while alpha goes from 0 to 1 over 700 ms, so
            // the set ends at 700 ms and then starts scaleAnimation.
            float SX = 0.3f;
            float EX = 1f;
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(redPacketView, "scaleX", SX, EX);
            animatorX.setDuration(400);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(redPacketView, "scaleY", SX, EX);
            animatorY.setDuration(400);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(redPacketView, "alpha", 0, 1);
            animatorAlpha.setDuration(700);
            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.playTogether(animatorX, animatorY, animatorAlpha);
            showAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    redPacketView.startAnimation(scaleAnimation);
                }
            });
        }
        // A call during playback does not restart the set.
        if (!showAnimatorSet.isRunning()) {
            showAnimatorSet.start();
        }

    }

    /**
     * 隐藏红包入口的动画
     */
    public void hideRedPacketEntrance() {
        if (hideAnimatorSet == null) {
            // Scale goes from 1 to 0.3 over 400 ms and alpha from 1 to 0 over 800 ms, so the view
            // is set GONE once the set ends at 800 ms.
            float SX = 1f;
            float EX = 0.3f;
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(redPacketView, "scaleX", SX, EX);
            animatorX.setDuration(400);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(redPacketView, "scaleY", SX, EX);
            animatorY.setDuration(400);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(redPacketView, "alpha", 1, 0);
            animatorAlpha.setDuration(800);
            hideAnimatorSet = new AnimatorSet();
            hideAnimatorSet.playTogether(animatorX, animatorY, animatorAlpha);
            hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    redPacketView.setVisibility(GONE);
                }
            });
        }
        if (!hideAnimatorSet.isRunning()) {
            hideAnimatorSet.start();
        }
    }

    public boolean hasRedPacket() {
        // True when the queue holds any entry, even a null one.
        return redPacketList != null && redPacketList.size() > 0;
    }

    /**
     * 根据当前红包队列，决定是否展示红包入口
     */
    public void refreshRedPacketEntrance() {
        // A non-empty queue whose head is null neither shows nor hides the entrance; an empty
        // queue hides it.
        if (redPacketList != null && redPacketList.size() > 0) {
            DataRedPacketInfo firstInfo = redPacketList.get(0);
            if (firstInfo != null) {
                showRedPacketAnimation();
            }
        } else {
            hideRedPacketEntrance();
        }
    }

    /**
     * 从红包队列中移除红包，并刷新红包入口
     */
    public void removeRedPacket(DataRedPacketInfo redPacketInfo) {
        // Removes by equals; if the packet is no longer queued, the queue is unchanged and the
        // entrance is still refreshed.
        redPacketList.remove(redPacketInfo);
        refreshRedPacketEntrance();
    }

    /**
     * 点击抢红包按钮，先弹网络加载框，请求抢红包接口，根据回调生成不同结果页面或者提示
     */
    public void grabRedPacket() {
        // Grabs the queue head; it returns without a request when the room info is missing or the
        // queue is empty or starts with null.
        final DataLiveRoomInfo liveRoomInfo = liveRoomView.getLiveRoomInfo();
        if (liveRoomInfo == null) {
            return;
        }
        if (redPacketList == null || redPacketList.size() <= 0) {
            return;
        }
        final DataRedPacketInfo redPacketInfo = redPacketList.get(0);
        if (redPacketInfo == null) {
            return;
        }
        // The waiting dialog is dismissed in both handleGrabResult and failure.
        liveRoomView.showWaitingDialog();
        NetworkManager.getInstance().grabRedPacket(redPacketInfo.getId(), liveRoomInfo.getRoomId(),
                "Android_RoomFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseGrabRedPacket responseGrabRedPacket = (ResponseGrabRedPacket) data;
                        handleGrabResult(responseGrabRedPacket);
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String message) {
                        // Returns true only for code 1314; handleGrabResult then shows the server
                        // message for that code as a room tip.
                        return code == 1314;
                    }

                    public void handleGrabResult(ResponseGrabRedPacket responseGrabRedPacket) {
                        liveRoomView.dismissWaitingDialogIfShowing();
                        if (liveRoomView != null && !liveRoomView.isDestoryed()
                                && responseGrabRedPacket.getBaseHeader().getCode() == 1314) {
                            liveRoomView.showRoomTip("operational_room_redPack",
                                    responseGrabRedPacket.getBaseHeader().getMsg());
                            return;
                        }
                        // A response that is not a success leaves the packet at the head of the
                        // queue, so the next click grabs it again.
                        if (responseGrabRedPacket == null || !responseGrabRedPacket.isSuccess()) {
                            return;
                        }
                        DataGrabRedPacket reponseData = responseGrabRedPacket.getData();

                        // The auto-follow path runs only when coins were won, the response says
                        // the anchor is not followed, and the user is not in their own host room.
                        if (reponseData.getAmount() > 0
                                && reponseData.getIsFollowAnchor() == 0 && !isHostRoom) {
                            liveRoomView.refreshFollowState(liveRoomInfo.getUid(), false);

                            HashMap<String, String> eventMap = new HashMap<>();
                            if (reponseData != null) {
                                eventMap.put("gold",
                                        String.valueOf(reponseData.getAmount()));
                            }
                            HashMap<String, String> businessMap = new HashMap<>();
                            if (liveRoomInfo != null) {
                                businessMap.put("user",
                                        String.valueOf(liveRoomInfo.getUid()));
                            }
                            AnalyticsManager.getInstance()
                                    .builder("consume",
                                            "click_red_pocket_success")
                                    .setProperties(eventMap).setDimensions(businessMap).setLogType("1")
                                    .setPageId(liveRoomView.getCurrentPageId())
                                    .report();

                            // The flag key ends with the current uid, so each account has its own
                            // flag; the default true means the dialog shows the first time.
                            boolean isRedPacketAutoFollowTipShown = (boolean) SpUtils.get(getContext(),
                                    AppConstants.KEY_RED_PACKET_AUTO_FOLLOW_TIP + ServiceHub.getInstance()
                                            .getAccountService().getCurrentUid(), true);
                            if (isRedPacketAutoFollowTipShown) {
                                // The result is not shown here; the dialog's confirm button shows
                                // it, and that also removes the packet from the queue.
                                showAutoFollowDialog(reponseData, redPacketInfo);
                                return;
                            }
                        }
                        showRedPacketResult(reponseData, redPacketInfo);

                    }

                    /**
                     * 红包网络请求失败，会移除此红包信息以保证能够继续抢其他的红包
                     * @param error 返回错误
                     */
                    @Override
                    public void failure(Throwable error) {
                        // The failed packet is dropped so the next one in the queue becomes the
                        // head and can still be grabbed.
                        liveRoomView.dismissWaitingDialogIfShowing();
                        removeRedPacket(redPacketInfo);
                    }
                });
    }

    /**
     * 展示dialog对话框，并显示出对于红包抢中的结果
     */
    private void showRedPacketResult(DataGrabRedPacket responseData,
                                     DataRedPacketInfo redPacketInfo) {
        // The packet leaves the queue before the result opens, so the entrance refreshes or hides
        // underneath it.
        removeRedPacket(redPacketInfo);
        // For an amount of 0 the response is filled with the sender's name and avatar from the
        // queued packet and with the current user's own details, when available, for the share
        // fragment.
        if (responseData.getAmount() == 0) {
            responseData.setSendRedPacketUserHeadPortraitUrl(
                    redPacketInfo.getUserHeadPortraitUrl());
            responseData.setSendRedPacketUserName(
                    redPacketInfo.getUserName());
            if (ServiceHub.getInstance()
                    .getAccountService().getUserInfo() != null) {
                responseData.setUserHeadPortraitUrl(ServiceHub.getInstance()
                        .getAccountService().getUserInfo().getHeadPortraitUrl());
                responseData.setUserName(ServiceHub.getInstance()
                        .getAccountService().getUserInfo().getNickname());
            }
        }
        // Requires the container's context to be a FragmentActivity, since the share fragment is
        // shown through it.
        RedPacketShareFragment.show((FragmentActivity) getContext(), responseData, isHostRoom,
                liveRoomView.getLiveRoomInfo());
    }

    /**
     * 当抢中的红包是全员红包，并且没有关注过该主播，会弹出提示dialog
     */
    private void showAutoFollowDialog(final DataGrabRedPacket responseData,
                                      final DataRedPacketInfo redPacketInfo) {
        // The flag is set to false right after showing, so the dialog appears once per account; if
        // the dialog closes without confirm, no result is shown and the packet stays queued.
        new CommonDialog(getContext())
                .setTitle(ResourceUtils.getString(R.string.red_packet_auto_follow_dialog_title))
                .setMessage(ResourceUtils.getString(R.string.red_packet_auto_follow_dialog_message))
                .setConfirmText(ResourceUtils.getString(R.string.known))
                .setSingleButton()
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showRedPacketResult(responseData, redPacketInfo);
                    }
                })
                .show();
        SpUtils.put(getContext(),
                AppConstants.KEY_RED_PACKET_AUTO_FOLLOW_TIP + ServiceHub.getInstance()
                        .getAccountService().getCurrentUid(), Boolean.valueOf(false));
    }

    /**
     * 接收到红包消息，加入红包队列并刷新红包入口
     * 若无队列，则先初始化队列
     */
    public void receiveRedPacket(DataRedPacketInfo redPacketInfo) {
        // Logs the packet's id, uid and room id, or that the info is null.
        if (redPacketInfo != null) {
            Logger.d(TAG, "receiveRedPacket:, the info of red packet is: "
                    + "id: " + redPacketInfo.getId()
                    + " uid: " + redPacketInfo.getUid()
                    + " roomId: " + redPacketInfo.getRoomId());
        } else {
            Logger.d(TAG, "receiveRedPacket, but red packet info is null!");
        }
        if (redPacketList == null) {
            redPacketList = new ChatCacheHolder<>();
        }
        // A null info is still appended; if it reaches the head, the entrance is not refreshed and
        // grabs are ignored.
        redPacketList.add(redPacketInfo);
        refreshRedPacketEntrance();
    }

    /**
     * 清空红包队列
     */
    public void clearRedPacket() {
        // The queue is emptied and the entrance is hidden with the animation even if it was
        // already gone.
        if (redPacketList != null) {
            redPacketList.clear();
        }
        hideRedPacketEntrance();
    }

    /**
     * 进房间请求本场红包信息
     */
    public void getRedPacketInfo() {
        // Uses the roomId from bindRoom, so it must run after the room is bound.
        NetworkManager.getInstance().queryPendantState(roomId,
                "Android_RoomFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponsePendantState responseFrames = (ResponsePendantState) data;
                        handlePendantState(responseFrames);
                    }

                    // Failures are ignored; the queue keeps whatever packets messages have added.
                    @Override
                    public void failure(Throwable error) {

                    }

                    public void handlePendantState(ResponsePendantState response) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        PendantState data = response.getData();
                        ArrayList<DataRedPacketInfo> sendRedPacketInfoList = data.getSendRedPacketInfoList();
                        if (liveRoomView == null || sendRedPacketInfoList == null ||
                                sendRedPacketInfoList.size() <= 0) {
                            return;
                        }
                        // The server list replaces the queue, dropping packets received before the
                        // response; the smoke animation then leads into the entrance.
                        redPacketList = sendRedPacketInfoList;
                        Logger.d(TAG, "current room red packet msg is: "
                                + sendRedPacketInfoList.toString());
                        showRedPacketAnimation();
                    }
                });
    }

    /**
     * 展示抢红包动画
     */
    private void showRedPacketAnimation() {
        // Hides the entrance and cancels its scale animation; the frame callbacks bring it back,
        // and a smoke animation already running is not restarted.
        smokeRedPacketView.setVisibility(VISIBLE);
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        redPacketView.setVisibility(GONE);
        if (smokeAnimation != null && !smokeAnimation.isRunning()) {
            smokeAnimation.start();
        }
    }

    @Override
    public void onFrameAnimationStart() {
        // Before the first frame, the entrance's scale animation is delayed by 1000 ms.
        if (scaleAnimation != null) {
            scaleAnimation.setStartOffset(1000);
        }
    }

    @Override
    public void onFrameAnimationProgress(int currentFrame, int totalFrames) {
        // From frame 1 the delay drops to 100 ms; the entrance shows at frame totalFrames / 2 - 2,
        // for example frame 8 of 20.
        if (currentFrame == 1 && scaleAnimation != null) {
            scaleAnimation.setStartOffset(100);
        }
        if (currentFrame == (totalFrames / 2 - 2)) {
            showRedPacketEntrance();
        }
    }

    @Override
    public void onFrameAnimationEnd() {
        // For short animations the midpoint frame may never come (3 frames gives -1), so the
        // entrance is shown here if it is still hidden.
        smokeRedPacketView.setVisibility(GONE);
        if (redPacketView.getVisibility() != View.VISIBLE) {
            showRedPacketEntrance();
        }
    }

    /**
     * 获取运营推荐信息
     */
    public void getOprationRecommend() {
        // Needs the anchor's user info, whose id and the room id go with the request.
        DataLiveRoomInfo dataLiveRoomInfo = liveRoomView.getLiveRoomInfo();
        if (dataLiveRoomInfo == null || dataLiveRoomInfo.getUserInfo() == null) {
            return;
        }
        NetworkManager.getInstance().queryOperationRecommend(dataLiveRoomInfo.getUserInfo().getId(),
                dataLiveRoomInfo.getRoomId(),
                "Android_RoomFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseOperationRecommend responseOperationRecommend
                                = (ResponseOperationRecommend) data;
                        handleRecommend(responseOperationRecommend);
                    }

                    // Failures are ignored and no recommend widgets are shown.
                    @Override
                    public void failure(Throwable error) {

                    }

                    public void handleRecommend(ResponseOperationRecommend response) {
                        if (liveRoomView == null || liveRoomView.isDetached() || response == null
                                || !response.isSuccess()) {
                            return;
                        }
                        // Passes the recommend list and the floating item on together, after
                        // logging the list.
                        DataOperationRecommendList data = response.getData();
                        List<DataOperationRecommend> recommendList = data.getData();
                        DataOperationRecommend floating = data.getFloating();

                        Logger.d(TAG, "current"
                                + " room operation msg is: " + recommendList.toString());
                        showOperationRecommend(recommendList, floating);
                    }
                });
    }


    /**
     * 展示请求回来的运营推荐内容
     *
     * @param recommendList  运营推荐列表
     * @param floatRecommend 浮层推荐
     */
    public void showOperationRecommend(List<DataOperationRecommend> recommendList,
                                       DataOperationRecommend floatRecommend) {
        // Skips the rendering when the room view is gone or destroyed, since the callback can
        // arrive late.
        if (getContext() == null || liveRoomView == null || liveRoomView.isDestoryed()) {
            return;
        }

        OperationRecommendManager.getInstance().showOperationRecommend(getContext(),
                locationContainer, recommendList);
        OperationRecommendManager.getInstance().showActiveProgress(getContext(), locationContainer,
                floatRecommend);

        // Both widget groups get their visibility from the room view's clean-screen state at the
        // moment of showing.
        OperationRecommendManager.getInstance().setOperationVisible(liveRoomView.isCleanScreen());
        OperationRecommendManager.getInstance().setActiveProgressVisible(liveRoomView.isCleanScreen());
    }

    /**
     * 更新热门氛围等级
     */
    public void updateFeedIndex(DataFeedIndex index) {
        // A null index or a rank below 1 hides the badge, forgets the index and closes any open
        // tips popup.
        if (index == null || index.getRank() < 1) {
            feedIndexContainer.setVisibility(View.GONE);
            feedIndex = null;
            if (feedTipsPopup != null && feedTipsPopup.isShowing()) {
                feedTipsPopup.dismiss();
                feedTipsPopup = null;
            }
            Logger.d(TAG, "room not in feed, invisible roomFeedIndexView");
            return;
        }

        if (feedIndex != null) {
            // When type and rank both match the last index, the view is left as it is.
            if (feedIndex.getType() == index.getType() && feedIndex.getRank() == index.getRank()) {
                Logger.d(TAG, "feed index unchanged, just return");
                return;
            }
        } else {
            // The first valid index starts the normal looping background on the badge icon.
            roomIndexIcon.setBackgroundResource(R.drawable.anim_bg_room_index_normal);
            ((AnimationDrawable) roomIndexIcon.getBackground()).start();
        }

        // Computed before feedIndex is replaced, since the check compares the old and new types.
        boolean upgraded = isFeedIndexUpgraded(index);
        Logger.d(TAG, "feed index changed, update view");
        feedIndex = index;
        // Visibility and the click listener are set only when the badge is hidden; in clean-screen
        // mode it stays GONE but the index is still stored.
        if (feedIndexContainer.getVisibility() != View.VISIBLE) {
            feedIndexContainer.setVisibility(liveRoomView.isCleanScreen() ? View.GONE : View.VISIBLE);
            feedIndexContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedTipsPopup();
                }
            });
        }

        // Types 1, 2 and 3 each pick an icon; any other type keeps the icon already set.
        if (index.getType() == 1) {
            feedIcon.setImageResource(R.drawable.icon_hot_feed);
        } else if (index.getType() == 2) {
            feedIcon.setImageResource(R.drawable.icon_cute_feed);
        } else if (index.getType() == 3) {
            feedIcon.setImageResource(R.drawable.icon_recommend_feed);
        }

        roomIndexText.setText(index.getRankStr());
        // An upgrade plays the transition background, then after 2000 ms switches back to the
        // normal looping one.
        if (upgraded) {
            roomIndexIcon.setBackgroundResource(R.drawable.anim_bg_room_index_trans);
            ((AnimationDrawable) roomIndexIcon.getBackground()).start();
            roomIndexIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomIndexIcon.setBackgroundResource(R.drawable.anim_bg_room_index_normal);
                    ((AnimationDrawable) roomIndexIcon.getBackground()).start();
                }
            }, 2000);
        }
    }

    /**
     * Only a change from type 2 to type 1 counts as an upgrade; any other change, or no previous
     * index, returns false.
     */
    private boolean isFeedIndexUpgraded(DataFeedIndex newIndex) {
        return feedIndex != null
                && newIndex != null
                && feedIndex.getType() == 2
                && newIndex.getType() == 1;
    }

    private void showFeedTipsPopup() {
        // Uses the stored index, so the tips stay empty of data only when no index is shown.
        if (feedIndex == null) {
            return;
        }

        View popupView = View.inflate(getContext(), R.layout.pop_window_for_room_feed_tips, null);
        TextView tipsTextView = popupView.findViewById(R.id.tv_room_feed_index_des);
        tipsTextView.setText(feedIndex.getRankDesc());

        View makeCallView = popupView.findViewById(R.id.tv_make_call_for_host);
        // The host sees no make-call button; viewers get one that asks the room view to call for
        // the host.
        if (isHostRoom) {
            makeCallView.setVisibility(GONE);
        } else {
            makeCallView.setVisibility(VISIBLE);
            makeCallView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveRoomView != null) {
                        liveRoomView.callForHost();
                    }
                }
            });
        }

        // Created focusable, with the background set on the next line.
        feedTipsPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        feedTipsPopup.setBackgroundDrawable(new ColorDrawable());
        // Measuring with 0, 0 uses unspecified specs, so the content and arrow widths are known
        // before the popup is shown.
        feedTipsPopup.getContentView().measure(0, 0);

        int[] location = new int[2];
        feedIndexContainer.getLocationOnScreen(location);
        // 计算右箭头和popupwindow距离右边的距离
        View rightArror = popupView.findViewById(R.id.bottom_arrows);
        // Example: arrow 20 px and 24 dp = 72 px gives 82; screen 1080, badge at 900 with width
        // 100 gives center 950; arrow at 998 gives offset 48; popup width 600 gives x = 432, so
        // the arrow sits over the badge center.
        int xOffset = rightArror.getMeasuredWidth() / 2 + DensityUtils.dip2px(context, 24);
        int screenWithd = DensityUtils.getScreenWidth(context);
        int viewLocation = location[0] + feedIndexContainer.getWidth() / 2;
        int arrowLocation = screenWithd - xOffset;
        xOffset = arrowLocation - viewLocation;
        xOffset = screenWithd - feedTipsPopup.getContentView().getMeasuredWidth() - xOffset;
        // The y position is the badge's top on screen minus its height and 2 dp, used as the
        // popup's top with no gravity.
        int yOffset = location[1] - feedIndexContainer.getMeasuredHeight()
                - DensityUtils.dip2px(context, 2);
        feedTipsPopup.showAtLocation(
                feedIndexContainer,
                Gravity.NO_GRAVITY,
                xOffset,
                yOffset);
    }

    /**
     * 停止房间热门指数图标动画
     */
    public void stopRoomIndexAnimation() {
        if (roomIndexIcon != null) {
            // The background is cast to AnimationDrawable; if no background was ever set it is
            // null and nothing is stopped.
            AnimationDrawable drawable = (AnimationDrawable) roomIndexIcon.getBackground();
            if (drawable != null) {
                drawable.stop();
            }
        }
    }

    public void releaseViews() {
        // Drops the references to the follow float and the pending reveal runnable, so later calls
        // treat the float as absent.
        if (attentionFloatView != null) {
            attentionFloatView.removeCallbacks(null);
            attentionFloatView = null;
        }

        hideRunnable = null;

        if (roomIndexIcon != null) {
            roomIndexIcon.removeCallbacks(null);
        }
    }
}
