package com.solrino.room.core;

import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.squareup.otto.Subscribe;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.RoomStateEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.log.Logger;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.ViewStateManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.controller.GiftController;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.factory.LiveViewFactory;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.voiceconnect.VoiceConnectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends BaseMVPFragment implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        OnItemEventListener, CountDownHelper.ScreenShotListener, LiveRoomView,
        ChatListAdapter.ChatItemClickListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackChangeListener, RoomEventListener.RoomStateListener,
        RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public final static int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;
    private static JoinPoint.StaticPart onScreenRecordJoinPoint;
    private static Annotation onScreenRecordAnnotation;
    private static JoinPoint.StaticPart goCameraJoinPoint;
    private static Annotation cachedAnnotation;
    public final static String LOG_TAG = "RoomFragment";
    public final static String ANDROID_TAG = "Android_RoomFragment";

    public static final String LIVE_TYPE = "live";
    protected static final int DEFAULT_REQUEST_CODE = 101;
    private static final int REQUEST_CODE_CAMERA = 100;

    private static final int MAX_RETRY_COUNT = 2;
    private int pendingRetryCount;
    private CountDownHelper countDownHelper;
    private boolean isRegisteredBus;

    public static boolean isLiving;
    // 界面是否已创建
    public static boolean isFlagTwo;
    private boolean isCtrlOperation;
    private boolean isGuidePEEVisible;
    private UXVideoView videoView;
    private int currentMode;
    private OrientationEventListener orientationListener;
    /* 房间标签 */
    private List<String> roomTagNames = null;
    private Dialog dialog;
    private boolean isMicOpen;
    private UXVideoView.VideoSizeCallback playerListener;
    private CommonDialog bottomDialog;
    private CommonDialog hangUpDialog;
    private CommonDialog confirmDialog;
    private RelativeLayout chatContainer;
    private int currentRoomState;
    private View contentView;
    private TextView titleView;
    private int currentTabId = R.id.rb_normal_tab_title;

    private DataBroadcastOrWall.ConfigBean broadcastConfig;

    private ImageView landAuthorHeader;
    private FocusView focusView;
    private TextView landMultiRateView;//多码率横屏View

    private BackPackGuideView backPackGuideView;

    /*耳机广播*/
    private HeadsetPlugReceiver headsetPlugReceiver;
    private boolean headsetMonitorOn;
    /*是否插入耳机*/
    private boolean isHeadsetConnected;

    private RoomHorizontalScrollMsg horizontalScrollMsg;

    private boolean isBroadcastEnabled;

    private boolean isWallEnabled;

    private RadioButton broadcastRadio;
    private RadioButton broadcastSwitchView;
    private RadioButton goWallRadio;
    private RadioGroup tabRadioGroup;
    private int maxLength = 25;
    private boolean isMatching;
    private DataPlayerPkInfo playerPkInfo;
    private long enterTimeMillis;
    private long lastActionTimeMillis;
    private ConstraintLayout constraintContainer;
    private ImageView leftIconView;

    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    private int animationState;
    private boolean isFirstLoad = true;
    private boolean stateEventOn = false;

    private View broadcastQaView;
    private boolean isBroadcastSending;
    private boolean isBalanceNotEnoughShown;

    private FrameLayout bubbleContainer;
    private ArrayList<DataLiveBubble> bubbleList;
    private int bubbleIndex;
    private long lastBubbleTimeMillis;

    private int pkPattern;
    private boolean showGiftOnEnter;
    private RelativeLayout rootLayout;
    private FrameLayout videoContainer;
    private boolean isInitialized = false;

    private RelativeLayout fullScreenGiftContainer;

    private RelativeLayout bottomContainer;

    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Only the normal chat tab accepts input unchanged (returning null keeps the source as
            // typed). On the other tabs, carriage returns and line feeds are removed from the
            // inserted text, so those messages stay on one line. Pasting "a\nb" there inserts
            // "ab".
            if (RoomFragment.this.currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                //判断是否包含回车或者换行
                if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    //过滤掉换行或回车
                    String replace = source.toString().replace("\n", "").replace("\r", "");
                    // Returning the stripped string replaces the whole inserted range. Any spans
                    // on the source are dropped here, because a plain String is returned.
                    return replace;
                } else {
                    return null;
                }
            }

        }
    }

    private LinearLayout chatListContainer;

    private View landBackView;
    private TextView firstTextView;
    private TextView landListenerCountView;
    private TextView landCommentView;

    private ImageView bgImageView;
    private ImageView imageView;
    private ImageView landShareIcon;
    private ImageView bgImageView2;
    private CommonDialog confirmDialog2;

    private BigGiftAnimFragment bigGiftFragment;
    private long cachedRoomId;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;
    private LiveRoomLevelMusicEncounter musicEncounterView;


    private DataSingleVirtualModel virtualModel;

    private boolean isPiaRunning;

    private View dividerView;
    private View coverView;
    private CommonDialog pkConfirmDialog;
    private CommonDialog micConfirmDialog;
    private CommonDialog exitConfirmDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createLiveRoomPresenter();
    }

    static {
        // The join-point static parts must exist before any instance runs the advised methods, so
        // they are built once when the class loads. The static flags start false here as well.
        initJoinPoints();
        isLiving = false;
        isFlagTwo = false;
    }

    private static void initJoinPoints() {
        // Each signature names a method with the "2" modifier flag and no parameters, returning
        // void. The trailing number is the line recorded for that join point. The method names
        // must match the declared methods exactly, spelling included, or the advice will not bind.
        Factory factory = new Factory("RoomFragment.java", RoomFragment.class);

        onScreenRecordJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "onScreenRecordClick", "com.solrino.room.core.RoomFragment",
                        "", "", "", "void"), 1699);

        goCameraJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goCamear", "com.solrino.room.core.RoomFragment",
                        "", "", "", "void"), 2304);
    }

    public static RoomFragment newInstance(Bundle data) {
        // The Bundle becomes the fragment arguments. initData falls back to them whenever mData is
        // null or is not marked as a room switch.
        RoomFragment levelFragment = new RoomFragment();
        levelFragment.setArguments(data);
        return levelFragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The root is inflated without a parent. Its layout params therefore come from the
            // container the fragment system attaches it to, not from the layout root attributes.
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.layout_room_fragment, null);
            // Marks the view as created. This is static, so it is shared by every instance of this
            // fragment.
            isFlagTwo = true;
            context = getContext();
            bindViews(rootLayout);
            // The bus registration is recorded so teardown can tell whether unregistering is
            // needed. The catch clears the flag even though register may already have succeeded.
            BusProvider.getInstance().register(this);
            isRegisteredBus = true;
            countDownHelper = CountDownHelper.create(getActivity());

            // The capture resolution is fixed at 1280 by 720 for every room before any room data
            // is known.
            RoomPicManager.getInstance().setResolution(1280, 720);
            ((LiveRoomPresenter) getPresenter()).getBroadcastOrWallConfig();
            ((LiveRoomPresenter) getPresenter()).getBackpackBubble();
            BackpackManager.getInstance().loadBackpack(ANDROID_TAG, null);
            enterTimeMillis = System.currentTimeMillis();
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e);
            isRegisteredBus = false;
            closeRoom();
        }
        return rootLayout;
    }

    @Override
    public void showHangUpDialog(final long pkRoomId, final String nickName) {
        // pkPattern 3 only sends the forced-end warning through the presenter and shows no dialog.
        // Pattern 4 asks before hanging up a voice connection. Every other value shows the early
        // hang-up warning for a PK.
        if (pkPattern == 3) {
            ((LiveRoomPresenter) getPresenter()).forceEndWarn();
        } else if (pkPattern == 4) {
            final CommonDialog tipDialog = new CommonDialog(getActivity());
            tipDialog.setTitleText(ResourceUtils.getString(R.string.hang_up_voice_connect_title));
            tipDialog.setContentText(ResourceUtils.getString(R.string.hang_up_voice_connect_des, nickName));
            tipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_voice_connect));

            tipDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    // Voice-connect state is reset before the hangup request is sent, so the local
                    // manager no longer reports an active connection while the request is in
                    // flight.
                    VoiceConnectManager.getInstance().reset();
                    ((LiveRoomPresenter) RoomFragment.this.getPresenter()).hangupLiveRoomPk(pkRoomId);
                    tipDialog.dismiss();
                }
            });

            tipDialog.show();
        } else {

            final CommonDialog tipDialog = new CommonDialog(getActivity());
            tipDialog.setTitleText(ResourceUtils.getString(R.string.hang_up_before_time_title));
            tipDialog.setContentText(ResourceUtils.getString(R.string.hang_up_before_time_des));
            tipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_hang_up_pk));

            tipDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((LiveRoomPresenter) RoomFragment.this.getPresenter()).hangupLiveRoomPk(pkRoomId);
                    tipDialog.dismiss();
                }
            });

            tipDialog.show();
        }
    }

    /**
     * 注册耳机广播
     */
    public void registerHeadsetReceiver() {
        // A new receiver is created on every call. Calling this twice registers two receivers and
        // loses the reference to the first one. It is only called from initData, for a host who is
        // already live.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        //蓝牙耳机广播
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        getContext().registerReceiver(headsetPlugReceiver, intentFilter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The room is paused before the orientation listener is turned off. The orientation
        // listener is re-enabled in onResume only when auto-rotate is on and landscape is
        // supported.
        pauseRoom();
        disableOrientationListener();
        ViewStateManager.getInstance().pause();
        // The backpack guide card is hidden only while the guide is showing. onResume shows it
        // again and clears its skipped flag.
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setCardHidden(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRoom();
        // The orientation listener is used only when the system auto-rotate setting is on and room
        // info has loaded. Without room info, landscape support cannot be decided.
        if (DensityUtils.isAutoRotateOn(AppContextHolder.getInstance().getContext()) && liveRoomInfo != null) {
            if (isLandscapeSupported()) {
                enableOrientationListener();
            }
        }
        // In-ear voice return is turned back on only for a host whose headset is connected and
        // whose saved preference "is_head_set_open" is true (the default is false).
        if (isHeadsetConnected && isHost && (Boolean) SpUtils.get(getContext(), "is_head_set_open", false)) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
        }
        ViewStateManager.getInstance().resume();

        if (isBalanceNotEnoughShown) {
            // The send area is shown again about 100 ms after resume, once the input field is laid
            // out. This happens only if the balance-not-enough state was shown before pausing.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSendArea();
                }
            }, 100);
        }
        // The backpack-shown flag is cleared on every resume, so the backpack can be shown again
        // in this session.
        RoomConstants.hasShownBackpack = false;
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setGuideSkipped(false);
            BackPackGuideManager.getInstance().setCardHidden(false);
        }
    }

    @Subscribe
    public void onRoomStateEvent(RoomStateEvent event) {
        // Only a host tracks the state event. Event type 1 turns it on, and any other type or a
        // null event turns it off. For a viewer the flag keeps its last value.
        if (isHost) {
            if (event != null && 1 == event.type) {
                stateEventOn = true;
            } else {
                stateEventOn = false;
            }
        }
    }

    @Override
    public boolean isStateEventOn() {
        return stateEventOn;
    }

    @Override
    public void initData() {
        initViews();

        boolean switchRoom = false;
        // saved mData wins only when it carries switchRoom=true, which is a room switch. Otherwise
        // the fragment arguments are used, so a stale non-switch bundle is never reused.
        if (mData != null) {
            switchRoom = mData.getBoolean("switchRoom");
            mData = switchRoom ? mData : getArguments();
        } else {
            mData = getArguments();
        }
        if (mData != null) {
            String pushFlow = mData.getString("pushFlow");
            if (!StringUtils.isEmpty(pushFlow)) {
                this.pushFlow = pushFlow;
            }

            DataEnterRoomInfoMessage data = (DataEnterRoomInfoMessage) mData.getSerializable("enterRoomInfoMessage");
            ((LiveRoomPresenter) getPresenter()).setEnterRoomInfoMessage(data);

            liveRoomInfo = (DataLiveRoomInfo) mData
                    .getSerializable("dataLiveRoomInfo");
            //进入直播间礼物面板开关
            showGiftOnEnter = mData.getBoolean("showGift", false);
            roomTagNames = liveRoomInfo != null ? liveRoomInfo.getUserTagName() : null;

            // check if from sound match
            Serializable serializable = mData.getSerializable("sound_match_data");
            // Sound-match entry modes: 1 joins an existing game with its id and apply key, 2 shows
            // the sound-match dialog, and 3 makes the host auto-create a game. Other types are
            // ignored.
            if (serializable != null && serializable instanceof DataSoundMatch) {
                DataSoundMatch dataSoundMatch = (DataSoundMatch) serializable;
                switch (dataSoundMatch.getType()) {
                    case 1:
                        Logger.info(LOG_TAG, "sound match join game");
                        ((LiveRoomPresenter) getPresenter()).setNeedJoinMEGame(dataSoundMatch.getGameId(), dataSoundMatch.getApplyKey());

                        break;
                    case 2:
                        Logger.info(LOG_TAG, "sound match room");
                        showSoundMatchDialog();
                        break;
                    case 3:
                        Logger.info(LOG_TAG, "sound match auto create room");
                        ((LiveRoomPresenter) getPresenter()).setHostAutoCreateMEGame();

                        break;
                }
            }
            ((LiveRoomPresenter) getPresenter()).saveDataRoomInfo(liveRoomInfo);
            // The room info is handed to the presenter before the null check, so the presenter
            // receives null too before the room closes.
            if (liveRoomInfo == null) {
                closeRoom();
                return;
            }
            // A start time of 0 means start immediately. It is forced to 0 when the room is
            // flagged as an immediate start, whatever time the server sent.
            long liveStartTime = 0L;
            if (liveRoomInfo != null) {
                liveStartTime = liveRoomInfo.getLiveStartTime();
                if (liveRoomInfo.isImmeStart()) {
                    liveStartTime = 0L;
                }
            }
            roomId = liveRoomInfo.getRoomId();
            // Host means the room owner's uid equals the logged-in account uid.
            isHost = liveRoomInfo.getUid() == ServiceHub.getInstance().getAccountService().getUid();
            if (isHost) {
                setVerticalScrollEnabled(false);
                ((LiveRoomPresenter) getPresenter()).updateHostChooseShareType(mData.getInt("CREATE_LIVE_SHARE_WAY"));
                // For a host, an immediate-start room counts as live for any nonzero status.
                // Otherwise only status 4 counts as live. A viewer is live only at status 4.
                isLiving = liveRoomInfo.isImmeStart() ? liveRoomInfo.getStatus() != 0 : false;
                if (!isLiving) {
                    isLiving = (liveRoomInfo.getStatus() == 4);
                }
                hasDisplayed = liveRoomInfo.getStatus() == 4;
                if (isLiving) {
                    ((LiveRoomPresenter) getPresenter()).updateSyncWeiboFlag(false);
                }
            } else {
                isLiving = (liveRoomInfo.getStatus() == 4);
            }
            addLiveStreamView();
            // All level containers come from the layout. If any is missing, the room closes
            // instead of initializing only part of the UI.
            if (levelOneContainer == null || levelTwoContainer == null || musicEncounterView == null || levelThreeContainer == null || levelFourContainer == null) {
                closeRoom();
                return;
            }
            //直播间Level One初始化设置
            levelOneContainer.init(this, isHost, liveRoomInfo, switchRoom);
            levelTwoContainer.init(this, isHost, liveRoomInfo);
            musicEncounterView.init(this, isHost, liveRoomInfo);
            levelThreeContainer.init(this, isHost, this, this);
            // A delay of -1 marks the network delay as not yet measured.
            levelThreeContainer.setNetworkDelayStatus(-1, 0);
            levelFourContainer.init(this, isHost);

            Logger.debug("LiveRoomIM", "本地uid" + ServiceHub.getInstance().getAccountService().getUid());
            Logger.debug("LiveRoomIM", "房间uid      " + liveRoomInfo.getUid() + "\n" + "房间号      " + liveRoomInfo.getRoomId());
            LiveSdkDelegate sdkDelegate = LiveSdkDelegate.getInstance(AppContextHolder.getInstance().getContext(), isHost);
            DataLiveRoomInfo backgroundDataLiveRoomInfo = null;
            if (sdkDelegate.isBackgroundPlaying()){
                backgroundDataLiveRoomInfo = sdkDelegate.getDataLiveRoomInfo();
            }
            // The room is already playing in the background, so the enter-room IM message counts
            // as sent and shared resources are kept. The room is entered again only if the SDK has
            // left the AV room.
            if (backgroundDataLiveRoomInfo != null && liveRoomInfo.getRoomId() == backgroundDataLiveRoomInfo.getRoomId()) {
                //从后台看点进入房间
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(true);
                if (!LiveSdkDelegate.getInstance().isInAvRoom()) {
                    enterRoom(liveStartTime, false);
                }
                ((LiveRoomPresenter) getPresenter()).refreshRoomExtraUi(liveRoomInfo);
            } else {
                ((LiveRoomPresenter) getPresenter()).setHasSendEnterRoomIMMsg(false);
                ((LiveRoomPresenter) getPresenter()).releasePreviousAllResources();
                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(liveRoomInfo, true);
                enterRoom(liveStartTime, false);

                if (!isHost && isLiving) {
                    // A viewer joining a live room is marked as entered. Hosts and rooms that are
                    // not live are skipped.
                    ContentFlags.markRoomEntered(liveRoomInfo.getRoomId(), ANDROID_TAG);
                }
                // The gift controller is reset for the new room so gifts are not handled before it
                // is ready again.
                GiftController.isReady = false;
            }

            if (liveRoomInfo.getStatus() == 4) {
                onLiveStatusChanged(false);
            }

            levelThreeContainer.updateRoomTags(roomTagNames);
            int giftFuncType = liveRoomInfo.getFuncType();
            // The multi-rate selector is shown only for function types 1, 6 and 7.
            if (giftFuncType == 1 || giftFuncType == 6 || giftFuncType == 7) {
                landMultiRateView.setVisibility(View.VISIBLE);
                refreshRateText();
            } else {
                landMultiRateView.setVisibility(View.GONE);
            }
            releaseVideoOnMic();
            initRoomViews();
            bindRoomInfo(liveRoomInfo);

            if (isUseVideoPlayer2() && !isHost) {
                initOrientationListener();
            }

            // The room guide is queried for viewers only, when the room status is 1 or the live
            // room is resting and this is not a room switch. The query runs after 1 s so the
            // enter-room calls go first.
            if (handler != null && !isHost && (liveRoomInfo.getStatus() == 1 || liveRoomInfo.isInRestModeInLive())
                    && !((LiveRoomPresenter) getPresenter()).isSwitchRoom()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) RoomFragment.this.getPresenter()).queryRoomGuide();
                    }
                }, 1000);
            }
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveRoomPresenter) RoomFragment.this.getPresenter()).queryMicerPublishPicVideoSwitcherStatus();
                    }
                }, 1000);
            }

            ((LiveRoomPresenter) getPresenter()).getGiftList(liveRoomInfo != null ? liveRoomInfo.getUid() : 0L);
            ((LiveRoomPresenter) getPresenter()).getPkSetting();
            if (isHost && isLiving) {
                registerHeadsetReceiver();
            }
            ((LiveRoomPresenter) getPresenter()).checkUserBuyFans(getCurrentRoomInfo().getRoomId(), getCurrentRoomInfo().getUid(),
                    ServiceHub.getInstance().getAccountService().getUid(), null);
            if (isHost && switchRoom && levelOneContainer != null) {
                // On a room switch the host restores the last chosen background effect. If none
                // was saved, a random effect is used.
                int selectEffectId = (Integer) SpUtils.get(getContext(), "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
                levelOneContainer.setBgEffect(selectEffectId);
            }
            // The gift panel opens on entry when the "showGift" extra asked for it (the default is
            // false).
            onGiftClickRequest(showGiftOnEnter);
        } else {
            closeRoom();
        }
    }

    @Override
    public void addLiveStreamView() {
        // Non-mobile video rooms supply their own views, so no stream view is added.
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            Logger.log("isNotMobileVideoLive" + LiveSdkDelegate.getInstance().getFuncType());
            return;
        }
        View liveStreamView = LiveViewFactory.getInstance().createLiveView((LiveStreamingActivity) getContext(),
                (LiveRoomPresenter) getPresenter(), liveRoomInfo, isLiving, isHost, this);
        if (liveStreamView != null) {
            RelativeLayout.LayoutParams liveLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Index 1 puts the stream view just above the bottom child of the container, so the
            // later children draw on top of it.
            mainViewsContainer.addView(liveStreamView, 1, liveLayoutParams);
        }
    }

    @Override
    public void resetSendArea() {
        clearInput();
        hideSoftKeyboard();
        showCtrlHideSendArea();
    }

    @Override
    public void applyBroadcastConfig(DataBroadcastOrWall data) {
        broadcastConfig = data.getConfig();
        //连麦开关
        if (broadcastConfig != null && broadcastConfig.isBswitcher()) {
            broadcastSwitchView.setVisibility(View.VISIBLE);
            broadcastQaView.setVisibility(View.VISIBLE);
        }
        //主播入口开关
        if (broadcastConfig != null && broadcastConfig.isWswitcher()) {
            goWallRadio.setVisibility(View.VISIBLE);
            broadcastQaView.setVisibility(View.VISIBLE);
        }

    }

    private void refreshRateText() {
        ArrayList<DataMultiRate> list = liveRoomInfo.getMutiRatePlayUrlResp();
        // An empty or missing rate list hides the selector. With a list, the text defaults to the
        // common default string.
        if (list != null && list.size() > 0) {
            DataMultiRate dataMultiRate;
            String rateText = getString(R.string.common_default);
            // Label choice order: the rate the user chose this session, then the rate left from
            // the last session (this also makes it current), then the first default entry that has
            // a non-empty RTMP URL. If nothing matches, the default text stays.
            if (AppConstants.hasSelectedRate) {
                for (int j = 0; j < list.size(); j++) {
                    dataMultiRate = list.get(j);
                    if (dataMultiRate.getType() == AppConstants.currentRateType) {
                        rateText = dataMultiRate.getDesc();
                        break;
                    }
                }
            } else {
                if (AppConstants.lastRateType != -1) {
                    AppConstants.currentRateType = AppConstants.lastRateType;
                    for (int j = 0; j < list.size(); j++) {
                        dataMultiRate = list.get(j);
                        if (dataMultiRate.getType() == AppConstants.currentRateType) {
                            rateText = dataMultiRate.getDesc();
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        dataMultiRate = list.get(j);
                        if (dataMultiRate.isDefault() && !TextUtils.isEmpty(dataMultiRate.getRtmpPlayUrl())) {
                            rateText = dataMultiRate.getDesc();
                            break;
                        }
                    }
                }
            }

            landMultiRateView.setText(rateText);
        } else {
            landMultiRateView.setVisibility(View.GONE);
        }
    }

    protected DataUploadInfo uploadInfo;

    private File cameraImageFile;

    private Context context;

    private EdgeRelativeLayout edgeLayout;
    private LiveMainViewsContainer mainViewsContainer;
    private View inputContainerView;
    private EditText inputEditText;
    private TextView inputTextView;

    private boolean isHost;
    private long roomId;
    private DataLiveRoomInfo liveRoomInfo;
    private String pushFlow;

    private DataLogin loginData;
    private DataQuestionBean questionBean;
    private CommonDialog currentDialog;

    private Handler handler = new Handler();

    private boolean hasDisplayed = false;

    private boolean imgZoomable = false;

    private boolean isLandscape = false;

    private boolean isVideoHidden = false;

    private boolean isRequestingOrientation = false;

    private boolean isFullScreen = false;

    public int currentStatus = 4;

    private String normalInputText = "";
    private String broadcastInputText = "";
    private String wallInputText = "";

    private int layoutWidth = 0;
    private int layoutHeight = 0;
}
