/*
 * Shows the room host's avatar, nickname, listener count, rest-mode moon, elapsed live time and a
 * mic-level arc, plus a follow button driven by a Lottie animation. Taps on the avatar, on the
 * avatar's part area and on the follow container are forwarded to listeners the host screen sets.
 * One handler runs two self-rescheduling loops: one polls OnHostMicDBCallback every 100 ms to set
 * the arc progress, and one refreshes the elapsed-time label every second from startTime. Start
 * and stop calls for each loop cancel pending messages first, so only one chain of each runs at a
 * time.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.FollowGuideAnimHelper;
import com.solrino.handler.HandlerHelper;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.manager.RoomImageHelper;

public class RoomHostInfoView extends FrameLayout implements AvatarImageView.OnClickPartListener {

    private ArcProgress arcProgress;
    private AvatarImageView avatarImageView;

    private LottieAnimationView followButton;

    private TextView nickNameView;
    private TextView totalTimeView;
    private ImageView restMoonView;
    private TextView listeningNumView;

    private FrameLayout followButtonContainer;
    private ImageView followGuideView;
    private OnHeadClickListener headClickListener;
    private OnFollowClickListener followClickListener;
    private OnHostMicDBCallback hostMicDBCallback;
    private OnClickKVipListener clickPartListener;

    /**
     * Message codes for the handler: 101 drives the mic-level arc and 102 the elapsed-time label.
     * Both are compile-time constants, which is what lets them serve as case labels in
     * handleMessage.
     */
    private final int animMsgWhat = 101;
    private final int timeMsgWhat = 102;
    /**
     * Start of the live session in epoch milliseconds, subtracted from System.currentTimeMillis()
     * on every timer tick.
     */
    private long startTime = 0l;


    public RoomHostInfoView(Context context) {
        super(context);
        initView(context);
        bindListeners();
    }

    public RoomHostInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindListeners();
    }

    public RoomHostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        bindListeners();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_user_info_view, this);
        arcProgress = (ArcProgress) rootView.findViewById(R.id.iv_anim_host_head);
        arcProgress.setProgress(0f);
        avatarImageView = (AvatarImageView) rootView.findViewById(R.id.aiv_host_head);
        restMoonView = (ImageView) rootView.findViewById(R.id.iv_rest_mode_moon);
        nickNameView = (TextView) rootView.findViewById(R.id.tv_living_anchor_nick_name);
        listeningNumView = (TextView) rootView.findViewById(R.id.tv_live_listening_num);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_live_total_time);
        followButton = (LottieAnimationView) rootView.findViewById(R.id.btn_attention);
        followButton.setAnimation("lottie_data_live_room_follow_user.json");
        followButton.setSpeed(1.5f);
        // Ties the follow container's visibility to the animation. It is shown when playback
        // starts, then hidden and rewound to frame 0 when playback ends, so one full play leaves
        // the button gone.
        followButton.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RoomHostInfoView.this.setBtnFollowVisibility(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                followButton.setProgress(0f);
                RoomHostInfoView.this.setBtnFollowVisibility(false);
            }
        });
        followGuideView = (ImageView) rootView.findViewById(R.id.follow_guide_anim_iv);
        followButtonContainer = (FrameLayout) rootView.findViewById(R.id.root_btn_attention);
    }


    private void bindListeners() {
        followButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followClickListener != null) {
                    followClickListener.onFollowClick();
                }
            }
        });
        // Avatar taps go through DebouncedClickListener, so rapid repeats are dropped before they
        // reach headClickListener. The follow container uses a plain listener instead.
        avatarImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick();
                }
            }
        });

        // Taps on the avatar's separate part area come back through onClickPart and are forwarded
        // to the OnClickKVipListener.
        avatarImageView.setOnClickPartListener(this);
    }

    public void setUserInfo(DataLogin dataLogin) {
        if (dataLogin != null) {
            nickNameView.setText(dataLogin.getNickname());
            avatarImageView.setData(dataLogin);
        }
    }

    public void setLiveRoomInfo(DataLiveRoomInfo info, String headImageUrl) {
        // info must not be null because it is dereferenced before any check. A null userInfo only
        // skips the nickname and VIP update; the head image is still set.
        DataLogin userInfo = info.getUserInfo();
        if (userInfo != null) {
            nickNameView.setText(userInfo.getNickname());
            avatarImageView.setVipInfo(userInfo.getIsVip(),
                    userInfo.getUserType(),userInfo.getMemeberType());
        }
        // A null or empty URL shows the bundled bg_bro drawable instead of loading anything.
        if(TextUtils.isEmpty(headImageUrl)){
            avatarImageView.getAvatarIv().setImageResource(R.drawable.bg_bro);
        }else{
            RoomImageHelper.loadHeadImage(info, avatarImageView.getAvatarIv(), headImageUrl);
        }
    }


    public void setMicAnimEnabled(boolean enabled) {
        // Passing false does nothing; stopMicAnim is what stops the loop. Removing pending
        // messages first keeps repeated calls from starting parallel polling chains.
        if (enabled) {
            handler.removeMessages(animMsgWhat);
            handler.postDelayed(animMsgWhat, 100);
        }
    }

    public void resetFollowAnim(){
        // Acts only while the follow container is visible. It stops the guide animation and plays
        // the follow animation, whose end listener then hides the container.
        if(followButtonContainer.getVisibility() == View.VISIBLE){
            FollowGuideAnimHelper.getInstance().stop();
            followButton.playAnimation();
        }
    }

    public void setHeadImage(String url) {

        ImageLoader.displayImage(url, avatarImageView.getAvatarIv());
    }

    public void setNickName(String name) {
        nickNameView.setText(name);
    }

    /**
     * Example: a startTime 65,000 ms in the past gives an elapsed value of about 66,000 ms at the
     * first tick, one second later, which is passed to TimeUtil.formatTime.
     */
    public void startLiveTimer(long startTime) {
        totalTimeView.setVisibility(VISIBLE);
        this.startTime = startTime;
        handler.removeMessages(timeMsgWhat);
        handler.postDelayed(timeMsgWhat, 1000);
    }

    public void stopLiveTimer() {
        totalTimeView.setVisibility(GONE);
        totalTimeView.setText(null);
        handler.removeMessages(timeMsgWhat);
    }

    public void setRestMoonVisibility(int visibility) {
        if (null != restMoonView) {
            restMoonView.setVisibility(visibility);
        }
    }

    public void setWatchNum(String watchNum) {
        listeningNumView.setText(watchNum);
    }

    /**
     * Showing the container also starts the shared guide animation on followGuideView. Hiding it
     * hides the guide view and stops that animation.
     */
    public void setBtnFollowVisibility(boolean visible) {
        if (visible) {
            followButtonContainer.setVisibility(View.VISIBLE);
            FollowGuideAnimHelper.getInstance().show(followButtonContainer, followGuideView);
        } else {
            followButtonContainer.setVisibility(View.GONE);
            followGuideView.setVisibility(View.GONE);
            FollowGuideAnimHelper.getInstance().stop();
        }
    }

    /**
     * Returns true when the follow container is not VISIBLE, that is, when it is GONE or
     * INVISIBLE.
     */
    public boolean getBtnFollowVisibility() {
        return (followButtonContainer.getVisibility() != View.VISIBLE);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.headClickListener = listener;
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.followClickListener = listener;
    }

    public void setOnGetHostMicDBCallback(OnHostMicDBCallback callback) {
        this.hostMicDBCallback = callback;
    }

    /**
     * The field initializer runs before any constructor body, so handler already exists when the
     * public methods are called. Each case reposts its own message, which is what keeps the loops
     * running.
     */
    private HandlerHelper handler = new HandlerHelper(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case animMsgWhat:
                    // The poll reposts itself only while a callback is set. With no callback the
                    // loop ends after one tick and the arc keeps its last value.
                    if (null != hostMicDBCallback) {
                        arcProgress.setProgress(hostMicDBCallback.getHostMicDB());
                        handler.postDelayed(animMsgWhat, 100);
                    }
                    break;
                case timeMsgWhat:
                    long time = System.currentTimeMillis() - startTime;
                    totalTimeView.setText(TimeUtil.formatTime(time));
                    // The label keeps refreshing every second until stopLiveTimer or release
                    // removes the message.
                    handler.postDelayed(timeMsgWhat, 1000);
                    break;
            }
            return true;
        }
    });

    public void stopMicAnim() {
        // Cancels the next mic poll and returns the arc to its reset state.
        handler.removeMessages(animMsgWhat);
        arcProgress.reset();
    }

    public int getArcMaxProgress() {
        return (int) arcProgress.getMaxProgress();
    }

    public void setOnClickPartListener(OnClickKVipListener listener) {
        this.clickPartListener = listener;
    }

    @Override
    public void onClickPart() {
        if (clickPartListener != null) {
            clickPartListener.onClickKVip();
        }
    }

    public void release() {
        // Clears the session start, asks the handler to drop pending work and stops the shared
        // follow-guide animation. View references and listeners are kept.
        startTime = 0l;
        if (null != handler) {
            handler.removeCallbacks(null);
        }
        FollowGuideAnimHelper.getInstance().stop();
    }

    public LottieAnimationView getBtnFollow() {
        return followButton;
    }


    public interface OnHeadClickListener {
        void onHeadClick();
    }

    public interface OnFollowClickListener {
        void onFollowClick();
    }

    public interface OnHostMicDBCallback {
        int getHostMicDB();
    }

    public interface OnClickKVipListener {
        void onClickKVip();
    }

}
