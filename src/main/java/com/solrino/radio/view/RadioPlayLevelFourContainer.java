/*
 * Radio player control panel: it inflates its layout and wires play, previous/next, settings,
 * danmu and play-mode buttons, a seek bar and 15-second rewind/forward buttons, then forwards each
 * action to the RadioPlayView given through setPlayer. The host pushes playback state in through
 * updateProgress, setDurationInfo, setPlayingState and resetProgress, and pushes content through
 * setData, which refreshes danmu availability, the comment count, a one-time member toast and the
 * live-room guide. The live guide keeps only rooms whose status is 4, filters them through
 * LiveRoomFilter, rebuilds the ViewPager adapter, and slides the panel in 10 seconds later with a
 * posted runnable that onDetachedFromWindow cancels. setPlayer is expected before the user touches
 * the play button or seek bar, because those callbacks call player without a null check.
 */
package com.solrino.radio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.adapter.LivingGuideAdapter;
import com.solrino.radio.liveroom.LiveRoomFilter;
import com.solrino.radio.listener.RadioRefreshListener;
import com.solrino.radio.listener.RadioStateListener;
import com.solrino.radio.play.RadioPayCallbackImpl;
import com.solrino.radio.play.RadioPlayView;
import com.solrino.radio.play.RadioPresenter;
import com.solrino.radio.play.forground.PlayModeManager;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.prefs.RadioPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电台播放器第四层容器
 */
public class RadioPlayLevelFourContainer extends FrameLayout implements SeekBar.OnSeekBarChangeListener, RadioRefreshListener,
        MemberPlayToastView.PlayFinishListener {
    /**
     * Set only through setPlayer. Most actions check it for null first, but the play button,
     * toggleDanmu and the seek-touch callbacks use it directly.
     */
    private RadioPlayView player;
    private SeekBar seekBar;
    private ImageView ivPlay;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private ImageView ivSetting;
    private TextView tvCurrentPlayTime;
    private TextView tvTotalTime;
    private View playProgressTime;
    private TextView tvCurrentPlayerPosition;
    private TextView tvTotalPlayerPosition;
    private ImageView ivForward;
    private ImageView ivRewind;
    private RelativeLayout rootLayout;
    private LinearLayout giftContainer;
    /**
     * Stays true until the first non-null setData call, so showMemberToastIfNeeded runs at most
     * once per container instance.
     */
    private boolean firstBind = true;
    private LinearLayout danmuSwitchLayout;
    private ImageView ivSwitchDanmu;
    private TextView tvSwitchDanmu;
    private TextView tvDanmuCount;
    private ImageView ivPlayMode;// 切换播放模式按钮
    /**
     * Serves as the rewind/forward offset and also as the threshold for "too close to the end"
     * when jumping forward.
     */
    private final int seekStepMillis = 15 * 1000; // 快进快退滑动毫秒数
    /**
     * Value returned from the seek bar's touch listener: true consumes the event so the SeekBar
     * never drags, false lets it handle the touch normally. It changes only in the state callbacks
     * started on ACTION_DOWN.
     */
    boolean seekTouching = false; // 是否拦截拖动条的触摸事件

    private MemberPlayToastView memberToast;

    /**
     * Last non-null set passed to setData. While it is null, resetProgress,
     * showMemberToastIfNeeded and setCommentIconFromDanmaku do nothing.
     */
    private DataRadioDramaSet radioDramaSet;
    private Context context;
    /**
     * Created lazily on the first fade-in of the comment count and reused for every later fade-in.
     */
    private ObjectAnimator danmuAlphaAnimator = null;

    // 直播导览相关属性
    private boolean liveGuideShown = true;
    private View loopRoot;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Rooms left after LiveRoomFilter.filterDuplicates for the current drama; saveLiveGuideData
     * hands the same list back to the filter.
     */
    private List<DataLiveRoomInfo> liveRoomList;
    private LivingGuideAdapter liveRoomAdapter;
    /**
     * liveGuideHeight and pageMargin are converted to pixels once in initViews (125dp and 12dp);
     * liveGuideHeight is the translationY distance used by the slide animations.
     */
    private int liveGuideHeight;// 直播导览UI的高度
    private int pageMargin;// viewPager的间距

    /**
     * Makes the guide visible and slides it in. It is posted on loopRoot 10 seconds after
     * setupLiveGuide, and removed on new data and on detach so a stale post cannot show the guide.
     */
    private Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == loopRoot) {
                return;
            }
            loopRoot.setVisibility(VISIBLE);
            showLiveGuide();
        }
    };

    /**
     * Mirrors the seek bar's enabled state as set by setSeekBarState; rewind and forward clicks
     * are ignored while it is false.
     */
    private boolean seekEnabled;

    public RadioPlayLevelFourContainer(Context context) {
        this(context, null);
    }

    public RadioPlayLevelFourContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Order matters: initViews must find the views before bindListeners, setRadioPlayMode and
     * adjustLiveGuideLayout touch them, or those fields are still null.
     */
    public RadioPlayLevelFourContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        bindListeners();
        setRadioPlayMode();
        adjustLiveGuideLayout(context);
    }

    /**
     * Reads the persisted danmu switch (default true) and applies it to the player's wake lock and
     * to the danmu views; toggleDanmu writes the same preference key.
     */
    public void setPlayer(RadioPlayView player) {
        this.player = player;
        danmuSwitch = (boolean) RadioPrefs.getValue("sp_key_radio_play_danmu_switch", true);
        this.player.setWakeLock(danmuSwitch);
        refreshDanmuView();
    }

    private void initViews(Context context) {
        // Inflates with this FrameLayout as the parent, so the layout's root is attached directly
        // and the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.radio_layout_level_four, this);
        seekBar = findViewById(R.id.seekBar);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvCurrentPlayTime = findViewById(R.id.tv_current_play_time);
        ivPlay = findViewById(R.id.iv_play);
        ivPrevious = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        ivSetting = findViewById(R.id.iv_setting);
        playProgressTime = findViewById(R.id.ll_play_progress_time);
        tvCurrentPlayerPosition = findViewById(R.id.tv_current_player_position);
        tvTotalPlayerPosition = findViewById(R.id.tv_total_player_position);
        ivForward = findViewById(R.id.iv_forward);
        ivRewind = findViewById(R.id.iv_rewind);
        rootLayout = findViewById(R.id.rl_root);
        giftContainer = findViewById(R.id.ll_gift_container);
        tvCurrentPlayerPosition.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        danmuSwitchLayout = findViewById(R.id.ll_switch_danmu);
        ivSwitchDanmu = findViewById(R.id.iv_switch_danmu);
        tvSwitchDanmu = findViewById(R.id.tv_switch_danmu);
        tvDanmuCount = findViewById(R.id.tv_danmu_count);
        ivPlayMode = findViewById(R.id.iv_play_mode);
        // 直播导览
        loopRoot = findViewById(R.id.ll_loop_root);
        viewPager = findViewById(R.id.viewPager);
        indicatorLayout = findViewById(R.id.ll_indicator);
        // Converted once here; the values do not follow later density changes.
        liveGuideHeight = DensityUtils.dp2px(context, 125);
        pageMargin = DensityUtils.dp2px(context, 12);
    }

    /**
     * Overrides the layout's sizes: ViewPager height 80dp and indicator top margin 2dp. The casts
     * require both views to sit directly inside a LinearLayout.
     */
    private void adjustLiveGuideLayout(Context context) {
        // 重新设置ViewPager的高度
        LinearLayout.LayoutParams viewPagerLayoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        viewPagerLayoutParams.height = DensityUtils.dp2px(context, 80);
        viewPager.setLayoutParams(viewPagerLayoutParams);

        // 重新设置导览指示器(卡片下方的小点)与ViewPager的间距
        LinearLayout.LayoutParams indicatorLayoutParam = (LinearLayout.LayoutParams) indicatorLayout.getLayoutParams();
        indicatorLayoutParam.topMargin = DensityUtils.dp2px(context, 2);
        indicatorLayout.setLayoutParams(indicatorLayoutParam);
    }

    /**
     * Most buttons share controlClickListener, which dispatches by view id; rewind/forward use
     * seekClickListener with its 500 ms debounce. Registering with PlayModeManager makes it call
     * onRefresh, and onDetachedFromWindow unregisters.
     */
    private void bindListeners() {
        ivPlay.setOnClickListener(controlClickListener);
        ivPrevious.setOnClickListener(controlClickListener);
        ivNext.setOnClickListener(controlClickListener);
        ivSetting.setOnClickListener(controlClickListener);
        seekBar.setOnSeekBarChangeListener(this);
        ivSwitchDanmu.setOnClickListener(controlClickListener);
        tvSwitchDanmu.setOnClickListener(controlClickListener);
        ivPlayMode.setOnClickListener(controlClickListener);
        ivForward.setOnClickListener(seekClickListener);
        ivRewind.setOnClickListener(seekClickListener);
        bindSeekTouchListener();

        PlayModeManager.getInstance().registerPlayModeListener(this);
    }

    /**
     * On each ACTION_DOWN it asks RadioPlayServiceManager for the playable state: onStart and
     * onResume set seekTouching true and switch fullscreen, while onRelease sets it false so the
     * drag reaches the SeekBar. MOVE and UP events return whatever value was last set.
     */
    private void bindSeekTouchListener() {
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下时根据播放状态决定是否拦截拖动
                    RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioStateListener() {
                        @Override
                        public void onStart() {
                            seekTouching = true;
                            player.exitFullscreen();
                        }

                        @Override
                        public void onResume() {
                            seekTouching = true;
                            player.enterFullscreen();
                        }

                        @Override
                        public void onRelease() {
                            seekTouching = false;
                        }
                    });
                }
                // Returning true skips the SeekBar's own touch handling, so no tracking callbacks
                // fire for this gesture.
                return seekTouching;
            }
        });
    }

    /**
     * Null input is ignored and the previous set is kept. Otherwise, danmu controls are enabled
     * only when the network is available, the member toast may appear on the first call only, and
     * the comment count and live guide are rebuilt from the new set.
     */
    public void setData(DataRadioDramaSet radioDramaSet) {
        if (radioDramaSet == null) {
            return;
        }

        this.radioDramaSet = radioDramaSet;

        setDanmuEnabled(NetworkUtils2.isNetworkAvailable(getContext()));

        if (firstBind) {
            showMemberToastIfNeeded();
        }
        // Cleared after the check, so later calls such as a change of episode never show the toast
        // again.
        firstBind = false;

        setCommentIcon(radioDramaSet.getCommentCount());
        setLiveGuideData(radioDramaSet.getCvRespList());

    }

    /**
     * Needs both conditions: a VIP account playing a VIP-free set gets the toast, while a VIP
     * account on a set that is not VIP-free gets nothing.
     */
    private void showMemberToastIfNeeded() {
        if (radioDramaSet == null) return;

        boolean isVip = ServiceHub.getInstance().getAccountService().isVip();
        boolean isDramaVipFree = radioDramaSet.isVipFree();

        if (isVip && isDramaVipFree) {
            // 会员播放会员免费剧集时展示提示
            showMemberToast();
        }
    }

    /**
     * Whether danmaku are shown. It is loaded in setPlayer, flipped by toggleDanmu, and also
     * drives the wake lock and the comment count, which shows only while the switch is off.
     */
    private boolean danmuSwitch;

    /**
     * Steps run in this order: flip the flag, redraw the views, show a toast, set the wake lock,
     * then persist. player must already be set, because setWakeLock is called on it directly.
     */
    private void toggleDanmu() {
        danmuSwitch = !danmuSwitch;
        refreshDanmuView();
        ToastUtils.showToast(danmuSwitch ? context.getString(R.string.radio_open_danmu) : context.getString(R.string.radio_close_danmu));
        player.setWakeLock(danmuSwitch);
        RadioPrefs.putValue("sp_key_radio_play_danmu_switch", danmuSwitch);
    }

    /**
     * Applies danmuSwitch to the player and to the toggle's icon, label and background. The count
     * label hides when it has no text or the switch is on; with the switch off it fades from alpha
     * 0 to 1 over 500 ms each time this runs.
     */
    private void refreshDanmuView() {
        if (player != null) {
            player.setDanmakuVisible(danmuSwitch);
        }

        ivSwitchDanmu.setImageResource(danmuSwitch ? R.drawable.radio_icon_player_danmu_open : R.drawable.radio_icon_player_danmu_close);
        tvSwitchDanmu.setText(danmuSwitch ? getContext().getString(R.string.radio_send_danmu) : "");
        tvSwitchDanmu.setVisibility(danmuSwitch ? VISIBLE : GONE);
        // Empty text means setCommentIcon has not run yet, so there is no count to show.
        if (tvDanmuCount.getText().toString().isEmpty()) {
            tvDanmuCount.setVisibility(GONE);
        } else {
            if (danmuSwitch) {
                tvDanmuCount.setVisibility(GONE);
            } else {
                tvDanmuCount.setVisibility(VISIBLE);
                if (danmuAlphaAnimator == null) {
                    danmuAlphaAnimator = ObjectAnimator.ofFloat(tvDanmuCount, "alpha", 0, 1);
                    danmuAlphaAnimator.setDuration(500);
                }
                danmuAlphaAnimator.start();
            }
        }

        danmuSwitchLayout.setBackgroundResource(danmuSwitch ? R.drawable.radio_rect_4d000000_c100 : R.color.transparent);
    }

    private void sendDanmu() {
        if (player != null) {
            player.refreshView();
        }
    }

    /**
     * Each of these helpers is a no-op until setPlayer has run; this one passes true to
     * setTimerEnabled and playPrevious passes false.
     */
    private void playNext() {
        if (player != null) {
            player.setTimerEnabled(true);
        }
    }

    private void playPrevious() {
        if (player != null) {
            player.setTimerEnabled(false);
        }
    }

    public void onPlayClicked() {
        if (player != null) {
            player.showReplayButton();
        }
    }

    /**
     * Play and the danmu label go through notifyPlayableState first. Only the onRelease branch
     * performs the click's action; onStart and onResume only exit or enter fullscreen.
     */
    DebouncedClickListener controlClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int vId = v.getId();
            if (vId == R.id.iv_play) {
                RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioStateListener() {
                    @Override
                    public void onStart() {
                        player.exitFullscreen();
                    }

                    @Override
                    public void onResume() {
                        player.enterFullscreen();
                    }

                    @Override
                    public void onRelease() {
                        // Shows the replay button through onPlayClicked.
                        onPlayClicked();
                    }
                });
            } else if (vId == R.id.iv_previous) {
                playPrevious();
            } else if (vId == R.id.iv_next) {
                playNext();
            } else if (vId == R.id.iv_setting) {
                openSettings();
            } else if (vId == R.id.tv_send) {
                sendDanmu();
            } else if (vId == R.id.iv_switch_danmu) {
                toggleDanmu();
            } else if (vId == R.id.tv_switch_danmu) {
                if (player != null) {
                    RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
                        @Override
                        public void onRelease() {
                            super.onRelease();
                            player.refreshView();
                        }
                    });
                }
            } else if (vId == R.id.iv_play_mode) {   // 电台播放器内音频的播放模式 list/single
                // The icon is not changed here; it follows through onRefresh, which calls
                // setRadioPlayMode.
                PlayModeManager.getInstance().changePlayMode(context);
            }
        }
    };

    /**
     * The 500 ms debounce turns rapid taps into one step. Both buttons act only with a player and
     * seekEnabled true, and only inside onRelease.
     */
    DebouncedClickListener seekClickListener = new DebouncedClickListener(500) {
        @Override
        public void onDebouncedClick(View v) {

            int vId = v.getId();
            if (vId == R.id.iv_rewind) {
                if (player != null && seekEnabled) {
                    RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {
                        @Override
                        public void onRelease() {
                            super.onRelease();
                            // Target is progress minus 15000 ms; for example, progress 40000 gives
                            // 25000 and progress 10000 gives -5000, both passed unchanged to
                            // setVolume.
                            player.setVolume(seekBar.getProgress() - seekStepMillis);
                        }
                    });
                }
            } else if (vId == R.id.iv_forward) {
                if (player != null && seekEnabled) {
                    RadioPlayServiceManager.getInstance().notifyPlayableState(new RadioPayCallbackImpl() {

                        @Override
                        public void onRelease() {
                            super.onRelease();
                            RadioPresenter radioPresenter = player.getRadioPlayHelper();
                            if (radioPresenter != null) {
                                int duration = radioPresenter.getDuration();
                                int position = radioPresenter.getPosition();
                                // Near the end of the track: with duration 300000 and position
                                // 290000, 10000 < 15000, so the target becomes 299000 rather than
                                // progress + 15000. The check uses the presenter's position, while
                                // the normal jump uses the seek bar's progress.
                                if (duration - position < seekStepMillis) {
                                    player.setVolume(duration - 1 * 1000);
                                } else {
                                    player.setVolume(seekBar.getProgress() + seekStepMillis);
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for updateProgress alike; the floating position label changes
        // only while the progress-time panel is visible.
        if (playProgressTime.getVisibility() == VISIBLE) {
            updateCurrentTime(TimeUtil.formatTime(seekBar.getProgress()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (player != null) {
            player.hideReplayButton();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final position on release goes to player.setVolume; positions during the drag
        // only update the label.
        if (player != null) {
            player.setVolume(this.seekBar.getProgress());
        }
    }

    /**
     * The total label is written only on the GONE-to-VISIBLE transition; calls while the panel is
     * already visible leave its text unchanged.
     */
    public void showProgressTime(String currentTime) {
        if (playProgressTime.getVisibility() == GONE) {
            playProgressTime.setVisibility(VISIBLE);
            tvTotalPlayerPosition.setText(currentTime);
        }
    }

    public void hideProgressTime() {
        if (playProgressTime.getVisibility() == VISIBLE) {
            playProgressTime.setVisibility(GONE);
        }
    }

    private void updateCurrentTime(String currentTime) {
        if (playProgressTime.getVisibility() == VISIBLE) {
            tvCurrentPlayerPosition.setText(currentTime);
        }
    }

    public void updateProgress(int progress, String time) {
        tvCurrentPlayTime.setText(time);
        // setProgress triggers onProgressChanged, which also refreshes the floating label if it is
        // visible.
        seekBar.setProgress(progress);
    }

    public void setDurationInfo(int seekBarMax, String time) {
        setSeekBarMax(seekBarMax);
        setTotalTime(time);
    }

    public void setSeekBarMax(int maxPregress) {
        seekBar.setMax(maxPregress);
    }

    public void setTotalTime(String time) {
        tvTotalTime.setText(time);
        // Seeking is enabled only for a non-null, non-empty time that does not start with
        // "00:00:00". For example, "" or "00:00:00" disables the seek bar and rewind/forward,
        // while "00:03:20" enables them.
        setSeekBarState(time != null && !time.isEmpty() && !time.startsWith("00:00:00"));
    }

    public void setPlayingState(boolean isPlaying) {
        ivPlay.setImageResource(isPlaying ? R.drawable.radio_kl_icon_radio_player_page_stop : R.drawable.radio_kl_icon_radio_player_page_play);
    }

    private void openSettings() {
        if (player != null) {
            player.addPlayerView(ivSetting);
        }
    }


    public RelativeLayout getGiftRootView() {
        return rootLayout;
    }

    public LinearLayout getLlPlayProgressTimeRoot() {
        return giftContainer;
    }

    /**
     * 显示会员播放提示
     *
     */
    public void showMemberToast() {
        // One MemberPlayToastView is reused: it is removed and re-added so it becomes the last
        // child, drawn on top in this FrameLayout, and placed 48dp from the top. onFinished
        // removes it again once the toast reports it is finished.
        if (memberToast == null) {
            memberToast = new MemberPlayToastView(getContext());
            memberToast.setmCallbackListener(this);
        } else {
            removeView(memberToast);
        }
        addView(memberToast);

        // addView without params gives the toast default FrameLayout params, which is what makes
        // this cast valid.
        LayoutParams params = (LayoutParams) memberToast.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(getContext(), 48f);
        memberToast.setLayoutParams(params);

        memberToast.setVisibility(View.GONE);
        memberToast.showToast();
    }

    @Override
    public void onFinished() {
        if (memberToast == null) {
            return;
        }
        removeView(memberToast);
    }

    /**
     * Restores the zero state for the current set: the total comes from its duration, which also
     * re-evaluates seek enablement through setTotalTime, and elapsed time and progress go to 0.
     * Does nothing before setData.
     */
    public void resetProgress() {
        if (radioDramaSet == null) {
            return;
        }
        setTotalTime(TimeUtil.formatTime(radioDramaSet.getDuration()));
        tvCurrentPlayTime.setText(TimeUtil.formatTime(0L));
        seekBar.setProgress(0);
    }

    /**
     * A count of zero hides the label. Any other count shows it only while danmu is off, and,
     * unlike refreshDanmuView, without a fade.
     */
    public void setCommentIcon(long comment) {
        tvDanmuCount.setText(NumberFormatUtils.formatCount(comment));
        if (comment == 0) {
            tvDanmuCount.setVisibility(GONE);
        } else {
            tvDanmuCount.setVisibility(!danmuSwitch ? VISIBLE : GONE);
        }
    }

    /**
     * Increments the cached count locally, for example 99 to 100, and redisplays it; nothing else
     * is notified.
     */
    public void setCommentIconFromDanmaku() {
        if (radioDramaSet != null) {
            radioDramaSet.setCommentCount(radioDramaSet.getCommentCount() + 1);
            setCommentIcon(radioDramaSet.getCommentCount());
        }
    }

    public void setRadioPlayMode() {
        if (PlayModeManager.getInstance().isSingleLoop()) {
            ivPlayMode.setImageResource(R.drawable.radio_icon_play_list_single_cycle_light);
        } else {
            ivPlayMode.setImageResource(R.drawable.radio_icon_play_list_cycle_light);
        }
    }

    @Override
    public void onRefresh() {
        setRadioPlayMode();
    }

    /**
     * Disabled views get alpha 0.4 and ignore clicks; setData passes the current network
     * availability.
     */
    public void setDanmuEnabled(boolean enabled) {
        setViewEnabled(ivSwitchDanmu, enabled);
        setViewEnabled(tvSwitchDanmu, enabled);
        setViewEnabled(tvDanmuCount, enabled);
    }

    private void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    /**
     * 拖动条是否可以拖动状态
     */
    private void setSeekBarState(boolean state) {
        seekEnabled = state;
        seekBar.setClickable(seekEnabled);
        seekBar.setEnabled(seekEnabled);
        seekBar.setFocusable(seekEnabled);
    }

    // 设置直播导览数据
    private void setLiveGuideData(List<DataCVInfo> data) {
        // A null or empty result returns without touching loopRoot, leaving any earlier guide as
        // it was. If filtering removes every room, the guide is hidden instead.
        List<DataLiveRoomInfo> dataLiveRoomInfoList = extractLiveRooms(data);
        if (dataLiveRoomInfoList == null || dataLiveRoomInfoList.size() <= 0) {
            return;
        }

        // The filter key is the drama id of RadioPlayServiceManager's current set, not of the
        // radioDramaSet field.
        liveRoomList = LiveRoomFilter.getInstance().filterDuplicates(RadioPlayServiceManager.getInstance().getCurrentSet().getRadioDramaId(), dataLiveRoomInfoList);
        if (liveRoomList == null || liveRoomList.size() == 0) {
            loopRoot.setVisibility(GONE);
            return;
        }
        // Hides the panel and cancels any pending show before rebuilding, so the 10-second delay
        // restarts from this data.
        loopRoot.setVisibility(GONE);
        loopRoot.removeCallbacks(showGuideRunnable);
        liveGuideShown = true;// 每次设置外部数据需要将liveGuideShown置为true,不管当前是否显示loopRoot

        setupLiveGuide(liveRoomList);
    }

    private void setupLiveGuide(List<DataLiveRoomInfo> cvRoomResps) {

        // The old adapter is removed as page listener and refreshed before being dropped, so it no
        // longer reacts to page changes.
        if (liveRoomAdapter != null) {
            //回收viewPager的onPageChangeListener
            viewPager.removeOnPageChangeListener(liveRoomAdapter);
            liveRoomAdapter.refresh();
            liveRoomAdapter = null;
        }
        liveRoomAdapter = new LivingGuideAdapter(getContext(), viewPager, indicatorLayout);
        viewPager.setAdapter(liveRoomAdapter);
        viewPager.setPageMargin(pageMargin);
        // setOnPageChangeListener replaces the single legacy listener slot with the new adapter.
        viewPager.setOnPageChangeListener(liveRoomAdapter);
        liveRoomAdapter.setListener(new LivingGuideAdapter.LivingGuideListener() {
            @Override
            public void onRoomClick(int position, DataLiveRoomInfo dataLiveRoomInfo) {
                if (dataLiveRoomInfo == null) {
                    return;
                }

                LiveModuleService liveService = ServiceHub.getInstance().getLiveModuleService();
                if (liveService != null) {
                    liveService.enterLiveRoom(getContext(), "Android_RadioFragment",
                            dataLiveRoomInfo.getRoomId(), 13008L);// 进入直播间
                }
                // The guide slides away once the room has been entered.
                hideLiveGuide();
                // Analytics are sent only when the hosting context implements PageIdProvider,
                // since the page ids come from it.
                if (getContext() instanceof PageIdProvider) {
                    HashMap<String, String> eventHashMap = new HashMap<>();
                    DataLogin userInfo = dataLiveRoomInfo.getUserInfo();
                    if (userInfo != null) {
                        eventHashMap.put("user", String.valueOf(userInfo.getId()));
                    }
                    eventHashMap.put("living_room", String.valueOf(dataLiveRoomInfo.getId()));
                    if (radioDramaSet != null) {
                        eventHashMap.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
                        eventHashMap.put("setId", String.valueOf(radioDramaSet.getSetId()));
                    }
                    AnalyticsHelper.trackEvent("consume", "radio_play_livezone", "1", eventHashMap,
                            ((PageIdProvider) getContext()).getUxaPageId(),
                            ((PageIdProvider) getContext()).getSourcePageId());
                }
            }

            @Override
            public void onCloseClick(int position, List<DataLiveRoomInfo> dataCVInfoList) {
                hideLiveGuide();
            }
        });

        liveRoomAdapter.setLivingRooms(cvRoomResps);
        liveRoomAdapter.refresh();

        // Always true here, because setLiveGuideData sets it just before this call;
        // showGuideRunnable reveals the panel 10 seconds later.
        if (liveGuideShown) {
            loopRoot.postDelayed(showGuideRunnable, 10000);
        }

        if (getContext() instanceof PageIdProvider) {
            HashMap<String, String> relations = new HashMap<>(1);
            HashMap<String, String> extensions = new HashMap<>(1);
            if (radioDramaSet != null) {
                relations.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
                relations.put("setId", String.valueOf(radioDramaSet.getSetId()));
            }
            if (cvRoomResps != null && cvRoomResps.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Builds a comma-separated id list, for example rooms 11, 12 and 13 give
                // "11,12,13"; null entries are skipped.
                for (int i = 0; i < cvRoomResps.size(); i++) {
                    DataLiveRoomInfo infoData = cvRoomResps.get(i);
                    if (infoData != null) {
                        if (i == cvRoomResps.size() - 1) {
                            builder.append(infoData.getId());
                        } else {
                            builder.append(infoData.getId());
                            builder.append(",");
                        }
                    }
                }
                extensions.put("rooms", builder.toString());
            }

            AnalyticsManager.EventBuilder upLoadBuilder = AnalyticsManager.getInstance().builder("consume", "radio_play_livezone").setEventLabel("1").setNowPageName(((PageIdProvider) getContext()).getUxaPageId()).setSourcePageName(((PageIdProvider) getContext()).getSourcePageId());
            // Relations are attached only when radioDramaSet is known, and extensions only when
            // there was at least one room.
            if (relations.size() > 0) {
                upLoadBuilder.setRelationMap(relations);
            }

            if (extensions.size() > 0) {
                upLoadBuilder.setExtensionParams(extensions);
            }

            upLoadBuilder.send();
        }
    }

    /**
     * 从cvRoomRespData中提取正在开播的房间信息列表  状态必须为 status=4
     *
     */
    private List<DataLiveRoomInfo> extractLiveRooms(List<DataCVInfo> cvRoomRespData) {
        // Returns null for null or empty input, otherwise a possibly empty list keeping only rooms
        // with status 4. A room without user info gets the CV's DataLogin and copywriter copied
        // into it, modifying the shared room object in place.
        if (cvRoomRespData == null || cvRoomRespData.size() == 0) {
            return null;
        }

        List<DataLiveRoomInfo> roomInfoDataList = new ArrayList<>();
        for (int i = 0; i < cvRoomRespData.size(); i++) {
            DataCVInfo dataCVInfo = cvRoomRespData.get(i);
            if (dataCVInfo == null || dataCVInfo.getCvResp() == null) {
                continue;
            }
            DataLogin cvInfo = dataCVInfo.getCvResp();
            DataLiveRoomInfo roomInfo = cvInfo.getRoomResp();
            if (roomInfo != null && roomInfo.getStatus() == 4) {   // 直播状态
                if (roomInfo.getUserInfo() == null) {     // 防止空指针
                    roomInfo.setUserInfo(cvInfo);
                    roomInfo.setLivingCopywriter(dataCVInfo.getLivingCopywriter());
                }
                roomInfoDataList.add(roomInfo);
            }
        }

        return roomInfoDataList;
    }

    // 保存展示过的直播间数据
    public void saveLiveGuideData() {
        // Passes the shown rooms to LiveRoomFilter under the current drama id; the returned list
        // is not used.
        if (liveRoomList != null && liveRoomList.size() > 0) {
            LiveRoomFilter.getInstance().filterDuplicates(RadioPlayServiceManager.getInstance().getCurrentSet().getRadioDramaId(), liveRoomList);
        }
    }

    /**
     * Slides loopRoot up from liveGuideHeight to 0 over 500 ms. Auto-scroll starts only after the
     * animation ends, and only when the adapter has at least two pages.
     */
    private void showLiveGuide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(loopRoot, "translationY", liveGuideHeight, 0);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (liveRoomAdapter != null && liveRoomAdapter.getCount() > 1) {
                    liveRoomAdapter.startAutoScroll();
                }
            }
        });
    }

    /**
     * Reverse slide; the panel becomes GONE only when the animation ends, so it stays visible
     * while moving down.
     */
    private void hideLiveGuide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(loopRoot, "translationY", 0, liveGuideHeight);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loopRoot.setVisibility(GONE);
            }
        });
    }

    /**
     * Cancels a pending guide show so it cannot fire after detach, and unregisters from
     * PlayModeManager, pairing the registration in bindListeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showGuideRunnable != null) {
            loopRoot.removeCallbacks(showGuideRunnable);
        }
        PlayModeManager.getInstance().unregisterPlayModeListener(this);
    }
}
