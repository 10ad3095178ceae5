/*
 * Drives the playback screen for a recorded live room: it chooses a local or online video source,
 * takes over or creates the shared player held by LiveSdkDelegate, and runs a 500 ms progress loop
 * on progressHandler that pushes seek bar time, dot (marker) messages, chat and gift messages to
 * the view in step with the play position. Room data arrives through initFromIntent or
 * loadRoomInfo, then startPlayback builds the player, and onPrepared calls initPlaybackUi, which
 * starts the loop and loads the message windows. Gift sends and incoming gift messages are split
 * between comboGifts, normalGifts and the big-gift queue, and at most one big-gift fragment is
 * shown at a time, guarded by bigGiftShowing. Follow, fans-group, rank, download and screen-record
 * actions are thin wrappers that call NetworkManager or helper singletons and update the view in
 * their callbacks.
 */
package com.solrino.room.playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataQueryFirstChargeH5;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLiveAhchorRank;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.tracking.AnalyticsHelper;
import com.solrino.base.event.RoomDurationEvent;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.gift.GiftUtils;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.network.download.playback.PlaybackDownloadHelper;
import com.solrino.base.utils.ChatCacheHolder;
import com.solrino.base.utils.ReportUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.handler.HandlerHelper;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.dialogs.RoomDialogHelper;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.listener.RoomActionListener;
import com.solrino.room.listener.RoomStateCallback;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftActionListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.GiftListLoadListener;
import com.solrino.room.gift.LiveDoubleHitFragment;
import com.solrino.room.gift.LiveDoubleHitFragmentForBigGift;
import com.solrino.room.gift.effect.DynamicEffectGiftQueue;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.playback.dot.PlayBackDotFragment;
import com.solrino.room.roomdes.LiveRoomDesFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 回放 view交互层
 */
public class PlaybackPresenter extends BasePresenter<PlayerView> implements SeekBar.OnSeekBarChangeListener,
        PlaybackDownloadHelper.DownloadListener, LiveSdkDelegate.PlayerStatusListener, RoomActionListener, RoomStateCallback,BigGiftAnimFragment.BigGiftListener, GiftListFragment.GiftActionListener, BackpackChangeListener, GiftListLoadListener,GiftActionListener, PlayBackDotFragment.OnDotSelectListener {
    /**
     * Upper bound on normalGifts; when the cache reaches 300 entries, handleGiftMessage trims a
     * range from its middle before adding more.
     */
    private static final int MAX_GIFT_CACHE_SIZE = 300;
    public static final int SHORT_VIDEO_SURFACE_STATE_INIT = 0;
    public static final int SHORT_VIDEO_SURFACE_STATE_HIDE = 1;
    public static final int SHORT_VIDEO_SURFACE_STATE_SHOW = 2;
    private static final String TAG = "PlayerPresenter";
    private static final int PROGRESS_INTERVAL_MS = 500;
    /**
     * Message codes on progressHandler: 0 is the self-repeating progress tick, 1 the random praise
     * tick and 2 the delayed hide of the control panel.
     */
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_SHOW_PRAISE = 1;
    private static final int MSG_HIDE_PANEL = 2;
    private static final int MSG_SEEK_TICK = 3;
    private static final int MSG_EXTRA_102 = 102;
    /**
     * Delay before the control panel hides itself after scheduleHideControlPanel, here 6 seconds.
     */
    private static final int PANEL_HIDE_DELAY_MS = 6000;

    /**
     * Reference to the shared player view, taken from LiveSdkDelegate; resetPlayback only clears
     * this reference, while releasing the player itself is left to LiveSdkDelegate.
     */
    private MediaController.MediaPlayerControl player;
    private boolean playing;
    private boolean controlPanelVisible;
    private boolean seeking;
    private boolean prepared;
    //当前主播的直播间列表
    private List<DataLiveRoomInfo> roomList;
    private DataLiveRoomInfo roomInfo;
    private long duration;
    private float speed;
    private boolean hasOfflineCache = false;
    private boolean offlineFinished = false;
    private String videoUrl = "";
    /**
     * Like count copied from the room info; the random praise animation runs only while it is
     * above zero.
     */
    private int likeCount;
    private Bitmap bitmap;
    private int counter = 0;

    private ArrayList<DataLiveMsg> liveMsgs;
    /**
     * Index into liveMsgs of the last dot message shown: -1 means none shown yet (wait for the
     * first), -2 means the position jumped and dispatchChatMsgs must search for the right entry,
     * and 0 or more means step forward one entry at a time.
     */
    private int lastMsgIndex = -1;
    private Random random;
    /**
     * Chat messages for the current time window, consumed from the head by dispatchGiftAndChatMsgs
     * as playback passes each one.
     */
    private List<DataLiveMsg> chatMsgs;
    /**
     * Gift messages for the current time window, consumed the same way as chatMsgs but without the
     * bizType filter.
     */
    private List<DataLiveMsg> giftMsgs;

    /**
     * Scroll state of the dot list (selected item and its top offset), saved by onDotSelected and
     * passed back to the next PlayBackDotFragment so the list reopens where the user left it.
     */
    private int selectedPosition = 0;
    private int selectedTop = 0;
    /**
     * Set when the player was taken over from background playback or playback completed;
     * restorePlaybackProgress skips the saved-progress seek while it is true.
     */
    private boolean fromBackground = false;
    /**
     * Set by onPlaybackCompleted so the next startPlayback starts the new player right away
     * instead of first asking for the end info.
     */
    private boolean pendingStart = false;
    /**
     * Start of the message window last requested, in milliseconds; with msgWindowMinutes it
     * defines the range reloadMsgsOnSeek checks against.
     */
    private int playPosition = 0;
    /**
     * Length of each chat and gift message window in minutes; a window starting at 60000 ms covers
     * up to 60000 + 2 × 60000 = 180000 ms.
     */
    private int msgWindowMinutes = 2;
    private CommonDialog uploadingExitDialog;
    /**
     * When true, onUIPause cancels any running screen-record upload; onUIResume turns it back on.
     */
    private boolean cancelOnPause = true;

    /**
     * 关注状态刷新和加入粉丝团引导
     */
    private boolean needFollowRefresh;
    /**
     * How many times today the join-fans-group guide was shown for the current user, loaded from
     * SharedPreferences by loadDailyFansGroupCount and compared with the configured frequency.
     */
    private int joinFansGroupShowCount;


    /**
     * 礼物面板展开和回放
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean giftPanelOpen;
    private boolean canShowPlaybackDialog;


    private long playStartTime;
    /**
     * Counts player errors so that only the first one in this presenter's life gets reported.
     */
    private int errorCount = 0;

/**
 * 弹幕相关
 */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;

/**
 *缓存结构
 */

private DynamicEffectGiftQueue bigGiftManager = new DynamicEffectGiftQueue();
/**
 * Gift display queues passed to the view on every showGiftAnim call: comboGifts receives queueable
 * and locally sent gifts, normalGifts the rest; onUIDestory sets comboGifts and goWallQueue to
 * null, and later code checks for that before using them.
 */
private ChatCacheHolder<DataGoods> comboGifts = new ChatCacheHolder<>();
private ChatCacheHolder<DataGoods> normalGifts = new ChatCacheHolder<>();
private ChatCacheHolder<LiveChatMessage> goWallQueue = new ChatCacheHolder<>();
/**
 * True when the gift list was missing at bind time, so onGetGiftListSuccess must build the gift
 * panel instead of updating an existing one.
 */
private boolean noGoodsList;

/**
 * 大礼物
 */

private boolean bigGiftShowing;
private BigGiftAnimFragment bigGiftFragment;


    /**
     * 短视频参数
     */
    //短视频画面显示状态
    private int videoSurfaceState = SHORT_VIDEO_SURFACE_STATE_INIT;
    /**
     * Player duration in milliseconds, recorded only in offline mode and compared with the room
     * duration when local playback completes.
     */
    private int playerDuration;

    public void setControlPanelVisible(boolean controlPanelVisible) {
        this.controlPanelVisible = controlPanelVisible;
    }

    /**
     * Jump size for seekBack and seekForward: 30 000 ms.
     */
    private final int SEEK_STEP_MS = 30 * 1000;



    /**
     * 更新随机点赞的信息
     */
    private void scheduleRandomPraise() {
        // Runs only while the view is alive and the player is playing; otherwise the praise loop
        // stops and restarts only when startPlayback or initPlaybackUi posts MSG_SHOW_PRAISE
        // again.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        if (!(player != null && player.isPlaying())) {
            return;
        }
        if (likeCount > 0) {
            if (null == random) {
                random = new Random();
            }
            // nextInt(5) gives 0 to 4 and 0 is raised to 1, so the view shows 1 to 4 praises per
            // tick, and the next tick is posted 1.5 s later.
            int randomNum = random.nextInt(5);
            if (randomNum <= 0) {
                randomNum = 1;
            }
            // 出现通知UI
            getUI().showRandomPraise(randomNum);
            // 延时执行
            progressHandler.sendMessageDelayed(MSG_SHOW_PRAISE, 1500);
        }
    }

    /**
     * 更新礼物动效/聊天信息相关的展现效果
     */
    private HandlerHelper progressHandler = new HandlerHelper(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The progress tick re-posts itself before any check, so it keeps running every 500 ms
            // while the user drags the seek bar or the player is null; only removeAllMessages on
            // progressHandler stops it.
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    //定时处理
                    progressHandler.sendMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
                    if (seeking || player == null) {
                        break;
                    }
                    // Per tick, in order: refetch the message window if the position left it,
                    // release due chat and gift messages, move the seek bar, then advance the dot
                    // message display.
                    int position = player.getCurrentPosition();
                    reloadMsgsOnSeek(position);
                    dispatchGiftAndChatMsgs(position);
                    getUI().updateSeekBarTime(position, TimeUtil.format(position));
                    //通知刷新点位
                    dispatchChatMsgs(position);
                    break;
                case MSG_SHOW_PRAISE:
                    scheduleRandomPraise();
                    break;
                case MSG_HIDE_PANEL:
                    if (getUI() != null && controlPanelVisible) {
                        getUI().showOrHideControlPanel(false);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * 控制展现/隐藏快进/快退界面
     */
    private Runnable hideSeekViewTask = new Runnable() {
        // Posted by scheduleHideSeekView to hide the fast forward/back overlay 3 seconds after the
        // last seek.
        @Override
        public void run() {
            getUI().hideFastBackOrForwardView();
        }
    };

    private UXVideoView.SurfaceChangeListener surfaceChangeListener = new UXVideoView.SurfaceChangeListener() {
        @Override
        public void onSurfaceChanged(boolean isShow) {
            // Small state machine for the short-video surface: the first event after INIT is
            // always passed to the view, after that only a real change (hide to show or show to
            // hide) is passed on, so repeated events with the same value do nothing.
            switch (videoSurfaceState) {
                case SHORT_VIDEO_SURFACE_STATE_INIT:
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().toggleShortVideoSurfaceShow(isShow);
                    }
                    if (isShow) {
                        videoSurfaceState = SHORT_VIDEO_SURFACE_STATE_SHOW;
                    } else {
                        videoSurfaceState = SHORT_VIDEO_SURFACE_STATE_HIDE;
                    }
                    break;

                case SHORT_VIDEO_SURFACE_STATE_HIDE:
                    if (isShow) {
                        videoSurfaceState = SHORT_VIDEO_SURFACE_STATE_SHOW;
                        if (getUI() != null && !getUI().isDetached()) {
                            getUI().toggleShortVideoSurfaceShow(isShow);
                        }
                    }

                    break;

                case SHORT_VIDEO_SURFACE_STATE_SHOW:
                    if (!isShow) {
                        videoSurfaceState = SHORT_VIDEO_SURFACE_STATE_HIDE;
                        if (getUI() != null && !getUI().isDetached()) {
                            getUI().toggleShortVideoSurfaceShow(isShow);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setGiftPanelOpen(boolean giftPanelOpen) {
        this.giftPanelOpen = giftPanelOpen;
    }

    /**
     * 处理userInfo/roomInfo数据
     *
     * @param data
     */
    public void initFromIntent(Intent data) {
        // Offline state is reset first because it is set again below only when this room is
        // already downloaded.
        hasOfflineCache = false;
        Logger.debug("refer_down", "--reset---undown--");
        GiftLottieChecker.getInstance().check("Android_PlayerFragment", 7);
        GiftLottieChecker.getInstance().check("Android_PlayerFragment", 41);


        DataLiveRoomInfo dataLiveRoomInfo = (DataLiveRoomInfo) data.getSerializableExtra("roomInfo");
        canShowPlaybackDialog = data.getBooleanExtra("can_show_playback_dialog", true);
        // Opening the room already loaded returns here, after the playback dialog flag was read,
        // so playback is not restarted.
        if (roomInfo != null && roomInfo.getRoomId() == dataLiveRoomInfo.getRoomId()) {
            return;
        }
        // Paid rooms (gold price above 0) and rooms with no offline video URL get no download
        // button; only free, downloadable rooms check the local download cache.
        if (dataLiveRoomInfo.getGoldPrice() > 0) {
            getUI().showDownloadBtn(false);
        } else {
            if (TextUtils.isEmpty(dataLiveRoomInfo.getOfflineVideoUrl())) {
                getUI().showDownloadBtn(false);
            } else {
                getUI().showDownloadBtn(true);
                Logger.debug("refer_down", "--check---undown--");
                // When the room is already downloaded, offline messages are loaded from the local
                // cache, offline mode is switched on and the local file path is stored on the room
                // so startPlayback and the completion logic can recognise local playback.
                if (DownloadManager2.getInstance(getContext()).hasDownloaded(String.valueOf(dataLiveRoomInfo.getRoomId()))) {
                    Logger.debug("refer_down", "----hasdown--");
                    PlaybackDownloadHelper.fetchOfflineMessages(dataLiveRoomInfo, -2, 0L, 0L, this);
                    hasOfflineCache = true;
                    String path = DownloadManager2.getInstance(getContext()).getCachePath(String.valueOf(dataLiveRoomInfo.getRoomId()));
                    Logger.debug("PlayerPresenter", "queryDownloadCache cache:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        dataLiveRoomInfo.setVideoLocalUrl(path);
                    }
                }
            }
        }
        // The dot list scroll position belongs to the previous room, so it is reset before the new
        // room is stored.
        selectedPosition = 0;
        selectedTop = 0;
        roomInfo = dataLiveRoomInfo;
        duration = roomInfo.getDuration();
        getUI().showDownloadBtnStatus(hasOfflineCache);
        Logger.debug("PlayerPresenter", "initData:" + roomInfo.getRoomId());
        Logger.debug("PlayerPresenter", "initData uid:" + roomInfo.getUid());
        likeCount = roomInfo.getLikeCount();

        //初始化控制面板状态
        getUI().updateByDataLiveRoomInfo(roomInfo);
        DataLogin user = roomInfo.getUserInfo();
        // Room info may arrive without the anchor's user data; then it is fetched from the server
        // and the view updated when it arrives.
        if (user == null) {
            loadAnchorInfo(roomInfo.getUid());
        } else {
            getUI().updateViewWithUserData(user);
        }

        checkFollowStatus(roomInfo.getUid());
        loadAnchorRank();
        reportWatchRoom();
        // resetPlayback must come first: it clears the player reference so startPlayback creates
        // or takes over a player instead of toggling pause on the old one.
        resetPlayback();
        startPlayback();
        reportPlaybackEnter();
        //回放进入情况
        ReportUtils.report("enter playbackLiveRoom", "stream.example");
        //获取直播间所属的粉丝团信息
        loadGuardGroupInfo(roomInfo.getRoomId(),roomInfo.getUid(), ServiceHub.getInstance().getAccountService().getUid());

        //记录储存播放进度
        LiveSdkDelegate.getInstance().startSavePlaybackRunnable();
        loadDailyFansGroupCount();


    }


    /**
     * 加入粉丝团,showCount展现结果
     */
    private void loadDailyFansGroupCount() {
        // The count is reset when at least 86 400 000 ms (one day) have passed since the first
        // guide was shown; with no stored time the default 0 makes the difference large, so a new
        // user starts at 0.
        long uid= ServiceHub.getInstance().getAccountService().getUid();
        long today_first_showed_join_fans_group_time = (long) SpUtils.get(
                getContext(),
                "today_first_showed_join_fans_group_time" + uid,
                0L);
        if (System.currentTimeMillis() - today_first_showed_join_fans_group_time >= 86400000L) {
            //超过一天,从0开始记录
            SpUtils.put(getContext(),
                    "today_has_showed_join_fans_group_count" + uid, 0);
            joinFansGroupShowCount = 0;
        } else {
            joinFansGroupShowCount = (int) SpUtils.get(
                    getContext(),
                    "today_has_showed_join_fans_group_count" + uid,
                    0);
        }
    }

    /**
     * 上报播报进入
     */
    private void reportPlaybackEnter(){
        // Registers this room with GiftController under the same source tag used by
        // bindCoreListeners.
        GiftController.getInstance().enter("Android_PlayerFragment",getRoomInfo().getUid(),getRoomInfo().getRoomId());
    }
    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Returns 0 before a player exists, so callers can treat 0 as unknown length.
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * 查询用户是否关注主播
     *
     * @param anchorUid
     */
    public void checkFollowStatus(long anchorUid) {
        //查询是否关注主播
        DataLogin loginUser = ServiceHub.getInstance().getAccountService().getLoginUser();
        // Without a logged-in user no relation can be queried, so the follow button is left as it
        // is.
        if (loginUser == null) {
            return;
        }
        long userUid = loginUser.getId();
        // When viewers watch their own room, both follow buttons are shown as followed so that no
        // follow action is offered.
        if (userUid == anchorUid) {
            //主播自己看自己 不显示关注按钮
            getUI().updateFollowStatus(true);
            getUI().updateLandFollowStatus(true);

            return;
        }

        // The relation query is asynchronous; both follow buttons, portrait and landscape, are
        // updated from the result.
        NetworkManager.getInstance().queryRelation(userUid, anchorUid, "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleRelation((ResponseRelation) data);
            }

            private void handleRelation(ResponseRelation relation) {
                if (relation != null && relation.isSuccess()) {
                    DataRelation dataRelation = relation.getData();
                    getUI().updateFollowStatus(dataRelation.isFollow());
                    getUI().updateLandFollowStatus(dataRelation.isFollow());
                } else {
                    // Errors are not shown as a toast in offline mode, where a network failure is
                    // expected.
                    if (!isOfflineMode()) {
                        showToast(R.string.get_follower_data_fail);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isOfflineMode()) {
                    showToast(R.string.get_follower_data_fail);
                }
            }
        });

    }

    /**
     * 关注主播
     */
    public void followAnchor() {

        // The analytics parameters are filled only when room data is present; the click is
        // reported before the network call, whatever its result.
        HashMap<String, String> map = new HashMap<>();
        if (roomInfo != null) {
            map.put("living_room", String.valueOf(roomInfo.getContentId()));
            if (roomInfo.getUserInfo() != null) {
                map.put("user", String.valueOf(roomInfo.getUserInfo().getUid()));
            }
        }
        AnalyticsManager.getInstance().builder("relation", "follow_click")
                .setPageId(getUI().getCurrentPageId())
                .setSourcePageId(getUI().getSourcePageId())
                .setParams(map)
                .setValue("1")
                .report();

        ServiceHub.getInstance().getCommonService().recordClick("follow");
        // Following is done through joinFansGroup; on success the follow button is set and the
        // push notification settings dialog is opened.
        NetworkManager.getInstance().joinFansGroup(roomInfo.getUid(), "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleJoinGroup((ResponseJoinGroupMsgData) data);
            }

            private void handleJoinGroup(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                // Ignores failed responses and responses that arrive after the view has gone.
                if (responseJoinGroupMsgData == null || !responseJoinGroupMsgData.isSuccess() || getUI() == null || getUI().isDetached()) {
                    return;
                }
                if(responseJoinGroupMsgData.getData() != null && responseJoinGroupMsgData.getData().getGroupType() == 1 && responseJoinGroupMsgData.getData().getToastMessage() != null) {
                    ToastUtils.show(responseJoinGroupMsgData.getData().getToastMessage());
                }
                getUI().updateFollowStatus(true);
                //打开粉丝通知设置弹窗
                OpenPushSettingDialogActivity.start(getContext());
            }

            @Override
            public void failure(Throwable e) {
                showToast(R.string.common_follow_error);
            }
        });

    }


    /**
     * 上报进入直播间
     */
    public void reportWatchRoom() {
        // Reports the watch and ignores the result, both success and failure.
        NetworkManager.getInstance().reportRoomWatch(roomInfo.getRoomId(), "Android_PlayerFragment", 0L, 0L, new ResponseCallback() {

            @Override
            public void completed(Object data) {

            }

            @Override
            public void failure(Throwable e) {

            }
        });


    }

    /**
     * 查询主播信息
     *
     * @param anchorUid
     */
    public void loadAnchorInfo(long anchorUid) {
        // Fetches the anchor profile when the room info has none; failures show a toast and leave
        // the view unchanged.
        NetworkManager.getInstance().queryUser(anchorUid, "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleUser((ResponseUser) data);
            }

            private void handleUser(ResponseUser responseUser) {
                if (responseUser == null || !responseUser.isSuccess()) {
                    showToast(R.string.get_anchor_data_fail);
                    return;
                }

                DataLogin data = responseUser.getData();
                getUI().updateViewWithUserData(data);

            }

            @Override
            public void failure(Throwable e) {
                showToast(R.string.get_anchor_data_fail);
            }
        });
    }


    /*
    ******************************************************************************************
     * PlaybackPresenter子事件管理
     ******************************************************************************************
     */
    @Override
    public void onUIDestory() {
        // Cleans up after the view is destroyed: queues are dropped so later gift callbacks skip
        // them, and the big-gift queue is emptied first.
        super.onUIDestory();

        if (comboGifts != null) {
            comboGifts = null;
        }
        if (goWallQueue != null) {
            goWallQueue = null;
        }
        if (bigGiftManager != null) {
            bigGiftManager.clear();
            bigGiftManager = null;
        }

        // quitSafely exists from API 18 and lets queued messages finish; older devices fall back
        // to quit.
        if(handlerThread!=null){
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        }




        PlaybackDownloadHelper.release();
        Logger.debug("PlayerPresenter", "onUIDestory");
        LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
        // Progress saving stops only when no background playback continues; otherwise the
        // background player keeps saving its position.
        if(!instance.isBackgroundPlaying()){
            //后台不在播的情况下马上停掉
            LiveSdkDelegate.getInstance().removeSavePlaybackRunnable();
        }
    }


    /**
     * 移除所有的UI观察者
     */
    public void releasePlayerListeners() {
        //重置进房时间
        EventBus.getDefault().post(
                new RoomDurationEvent(LiveSdkDelegate.getInstance().isInRoomMoreThan10Min()));


        //移除状态回调
        if (progressHandler != null) {
            // Stops the progress and praise loops and detaches from player callbacks; the player
            // itself stays with LiveSdkDelegate so it can keep playing in the background.
            progressHandler.removeAllMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // After this the presenter gets no more status callbacks, and player is set to null so any
        // later startPlayback creates or takes over a player again.
        LiveSdkDelegate.getInstance().removeMediaPlayerStatusListener(this);
        markBackgroundPlaying();

        player = null;
    }

    /**
     * 不播放的时候退出直播间
     * 清楚UI信息等
     */
    public void exitRoomInBackground() {
        //重置进房时间
        EventBus.getDefault().post(
                new RoomDurationEvent(LiveSdkDelegate.getInstance().isInRoomMoreThan10Min()));

        //移除状态回调
        if (progressHandler != null) {
            progressHandler.removeAllMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Unlike releasePlayerListeners, this quits the background room and clears the global room
        // info, so the next startPlayback finds no background player to take over.
        LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
        instance.backgroudPlayQuitRoom();
        instance.removeMediaPlayerStatusListener(this);
        instance.setDataLiveRoomInfo(null, true);
        instance.setBackgroundPlaying(false);
    }

    public void markBackgroundPlaying() {
        LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
        // Background playback is marked only when the room has an online video URL.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getVideoUrl())) {
            instance.setBackgroundPlaying(true);
        }
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Reports the billing event and two tracking events once each time the view is created.
        reportPlaybackConsume();
        AnalyticsHelper.trackEvent("event_2");
        StatisticsUtils.track(getContext(), "__cust_event_2");
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        setCancelOnPause(true);
        // needFollowRefresh asks for one fresh follow-status query on return to the screen; it is
        // cleared afterwards so the query is not repeated.
        if (needFollowRefresh) {
            checkFollowStatus(roomInfo.getUid());
            needFollowRefresh = false;
        }

    }

    /**
     * 上报进入回放直播间计费
     */
    private void reportPlaybackConsume() {
        // The room id comes from the view's room info, which can differ from this presenter's
        // roomInfo before initFromIntent has run.
        HashMap<String, String> map = new HashMap<>();
        if (getUI() != null && getUI().getRoomInfo() != null) {
            map.put("living_room", String.valueOf(getUI().getRoomInfo().getRoomId()));
        }
        AnalyticsManager.getInstance().builder("consume", "live_room_play_back").setValue("7")
                .setSourcePageId(getUI().getSourcePageId())
                .setPageId("live_room_play_back")
                .setParams(map)
                .report();
    }

    /********************************************************************************************
     * Description:继续观看的直播
     ********************************************************************************************/

    /**
     * 加载最近直播
     */
    private void loadRecentLives() {
        // Loads the anchor's recent rooms to decide whether previous/next switching is offered.
        if (roomInfo == null) {
            return;
        }
        NetworkManager.getInstance().queryLives(roomInfo.getUid(), 10, 0, 1, 20, "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleLives((ResponseLivesList) data);
            }

            private void handleLives(ResponseLivesList data) {
                if (getUI() == null || getUI().isDestoryed() ||data == null || !data.isSuccess()) {
                    return;
                }
                DataLives dataLives = data.getData();
                if (dataLives == null || dataLives.getData() == null) {
                    return;
                }
                List<DataLiveRoomInfo> list = dataLives.getData();
                buildRoomList(list);

            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    private void buildRoomList(List<DataLiveRoomInfo> data) {
        if (roomList == null) {
            roomList = new ArrayList<DataLiveRoomInfo>();
        }
        // The current room goes to index 0, then other rooms are appended only when the current
        // room is free (gold price 0 or less); the next button is enabled when more than one entry
        // results.
        roomList.add(0, roomInfo);
        for (DataLiveRoomInfo dataLiveRoomInfo : data) {
            if (roomInfo.getRoomId() != dataLiveRoomInfo.getRoomId() && roomInfo.getGoldPrice() <= 0) {
                roomList.add(dataLiveRoomInfo);
            }
        }
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().updatePreviousAndNextStatus(false, roomList.size() > 1);
        }
    }

    public void openAnchorProfile() {
        if (roomInfo != null) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoUrl(roomInfo.getUid()));

        }
    }

    /**
     * 显示打点Fragment
     */
    public void showPlaybackDotFragment(FragmentActivity activity) {
        if (roomInfo == null) {
            return;
        }
        // With no dot data yet, a refetch is started but runs asynchronously, so the fragment
        // opened below gets whatever liveMsgs holds now, possibly null.
        if (null == liveMsgs || liveMsgs.size() <= 0) {
            Logger.debug(TAG, "显示打点Fragment时mDataLiveMsgs为null");
            retryFetchLiveMsgs();
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();

        // Any earlier dot fragment is removed in the same transaction so only one exists.
        Fragment preDotFragment = fragmentManager.findFragmentByTag("play_back_dot_fragment");
        if (null != preDotFragment) {
            fragmentTransaction.remove(preDotFragment);
        }

        PlayBackDotFragment dotFragment = new PlayBackDotFragment();
        dotFragment.setSelectListener(this);
        Bundle bundle = new Bundle();
        bundle.putLong("play_back_room_id", roomInfo.getRoomId());
        bundle.putBoolean("is_landscape", getUI().isLandscape());
        bundle.putBoolean("is_offline_mode", isOfflineMode());
        // The dot fragment needs the media length; before the player knows it, the length is
        // derived from the room's live end time minus its actual start time.
        if (player != null && player.getDuration() > 0) {
            bundle.putInt("play_back_mediaduration", player.getDuration());
        }else{
            bundle.putInt("play_back_mediaduration", (int)(roomInfo.getLiveEndTime() - roomInfo.getActualTime()));
        }

        // The previous scroll position is passed only when the anchor's user data is present.
        if(roomInfo.getUserInfo()!=null) {
            bundle.putString("play_back_anchor_nick_name", roomInfo.getUserInfo().getNickname());
            bundle.putString("play_back_anchor_header_image", roomInfo.getUserInfo().getHeadPortraitUrl());
            bundle.putInt("play_back_last_selected_position", selectedPosition);
            bundle.putInt("play_back_last_selected_top", selectedTop);
        }

        dotFragment.setArguments(bundle);
        fragmentTransaction.add( dotFragment, "play_back_dot_fragment");
        fragmentTransaction.commitAllowingStateLoss();

        // The list is handed over right after commitAllowingStateLoss, which is asynchronous, so
        // the fragment must accept data before it is attached.
        dotFragment.appendDotList(liveMsgs);


    }

    /**
     * 重新加载打点数据
     */
    private void retryFetchLiveMsgs() {
        if (player != null && player.getDuration() > 0) {
            Logger.debug(TAG, "重试拉取打点数据");
            // Requests whole minutes covering the full video: a 125 000 ms video gives 125000 /
            // 60000 + 1 = 3 minutes.
            int minute = player.getDuration() / 60000 + 1;
            fetchLiveMsgs(minute);
        }
    }

    /**
     * 隐藏直播间说明fragment
     */
    public void hideLiveRoomDesFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        // Removes the description fragment only if one exists; otherwise no transaction is
        // committed.
        Fragment preDesFragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
        if (null != preDesFragment) {
            fragmentTransaction.remove(preDesFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 获取播放打点数据，默认拉取从头到后面多少分钟的数据
     *
     * @param minute
     */
    private void fetchLiveMsgs(int minute) {
        if (roomInfo == null) {
            return;
        }
        Logger.debug(TAG, "dataLiveRoomInfo.getSkipRoomId():" + roomInfo.getRoomId());
        // Offline mode reads dot messages from the downloaded cache and returns them through
        // onLiveMsgsLoaded; online mode stores the server list directly in liveMsgs.
        if (isOfflineMode() ) {
            PlaybackDownloadHelper.fetchOfflineMessages(roomInfo, -1, -1L, -1L, this);
        } else {
            NetworkManager.getInstance().queryLiveMsgs(roomInfo.getRoomId(), 123, 0L, minute, 0, "Android_PlayerFragment", new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    handleLiveMsgs((ResponseLiveMsgList) data);
                }

                private void handleLiveMsgs(ResponseLiveMsgList responseBlackList) {
                    if (responseBlackList != null && responseBlackList.isSuccess()) {
                        DataLiveMsgList liveMsgList = responseBlackList.getData();
                        liveMsgs = liveMsgList.getData();

                    }
                }

                @Override
                public void failure(Throwable e) {
                    Logger.error("tag", "get liveMsg failure:", e);

                }
            });
        }
    }

    /**
     * DotFragment打点选择监听
     */
    @Override
    public void onDotSelected(DataLiveMsg dataLiveMsg, int position, int top) {
        // Seeks to the marker's relative time and sets lastMsgIndex to -2 so dispatchChatMsgs
        // searches for the marker at the new position instead of stepping on from the old index.
        if (null == player) {
            return;
        }
        selectedPosition = position;
        selectedTop = top;
        player.seekTo((int) dataLiveMsg.relativeTime);
        getUI().updateSeekBarTime((int) dataLiveMsg.relativeTime, TimeUtil.format(dataLiveMsg.relativeTime));
        seeking = false;
        // seeking is cleared too, in case the user was dragging the seek bar when the marker was
        // chosen.
        lastMsgIndex = -2;
        dispatchChatMsgs(dataLiveMsg.relativeTime);
        if (!playing) {
            startPlayback();
        }
        StatisticsUtils.track(getContext(), "click_playback_anchor_list");
    }

    /**
     * 更新聊天信息
     *
     * @param currentPosition
     */
    private void dispatchChatMsgs(long currentPosition) {
        // Shows the dot message for the current position; the list is expected in ascending
        // relativeTime order, which the search and step logic below rely on.
        if (liveMsgs == null || liveMsgs.size() == 0) {
            return;
        }
        final int minutes = liveMsgs.size();
        // State -1: nothing shown yet, so the first message is shown once playback reaches its
        // time.
        if (lastMsgIndex == -1) {
            DataLiveMsg msg = liveMsgs.get(0);
            if (currentPosition >= msg.relativeTime) {
                lastMsgIndex = 0;
                getUI().showPlaybackView(msg);
            }
        } else if (lastMsgIndex == -2) {
            // 比当前时间小的最后一个(用于seek后刷新信息）
            for (int i = 0; i < minutes; i++) {
                // State -2 search: with messages at 0, 60000 and 120000 ms and position 90000, the
                // loop reaches i = 2 where 120000 > 90000, sets lastMsgIndex to 1 and shows the
                // 60000 ms message.
                DataLiveMsg msg = liveMsgs.get(i);
                long timeStamp = msg.relativeTime;
                if (i == 0) {
                    // A position before the first message hides the view and returns to state -1
                    // so the first message is shown when reached.
                    if (currentPosition < timeStamp) {
                        getUI().hidePlaybackView();
                        lastMsgIndex = -1;
                        break;
                    }
                }
                // An exact match, or a position past the last message, selects that message
                // directly.
                if (timeStamp == currentPosition || (i == minutes - 1 && currentPosition > timeStamp)) {
                    lastMsgIndex = i;
                    getUI().showPlaybackView(msg);
                    break;
                }
                // The first message later than the position means the previous one is current; i
                // is at least 1 here because the i = 0 case returned above.
                if (timeStamp > currentPosition) {
                    lastMsgIndex = i - 1;
                    DataLiveMsg showMsg = liveMsgs.get(lastMsgIndex);
                    getUI().showPlaybackView(showMsg);
                    break;
                }
            }
        } else {
            // Normal play: only the next message is checked, and it is shown once its time has
            // passed, so at most one message advances per 500 ms tick.
            if ((lastMsgIndex + 1) < minutes) {
                // 比当前时间小,且大于上次展现的
                DataLiveMsg msg = liveMsgs.get(lastMsgIndex + 1);
                if (msg.relativeTime <= currentPosition) {
                    lastMsgIndex++;
                    getUI().showPlaybackView(msg);
                }
            }
        }
    }


    public void startPlayback() {
        // Without an online video URL there is nothing to play, so only the end info is fetched
        // and all shared players are released.
        videoUrl = roomInfo.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            fetchEndInfo(true);
            LiveSdkDelegate.getInstance().releaseAllPlayer();
            return;
        }
        if (DensityUtils.isTablet(getContext()) && AppConstants.SHOW_VOLUME_LOWER_HINT) {
            getUI().showVolumeLowerDialog();
        }

        //优先读取本地地址
        String fileName = DownloadPlayBackManager.getInstance().queryFilePath(getContext(), roomInfo.getRoomId());
        // A downloaded file is used instead of the online URL when its path exists on disk and the
        // download status is 200.
        if (!TextUtils.isEmpty(fileName) && new File(fileName).exists() && DownloadPlayBackManager.getInstance().queryStatus(getContext(), roomInfo.getRoomId()) == 200) {
            videoUrl = fileName;
        }

        Logger.debug(TAG, "url:" + videoUrl);

        // With no player this call sets one up; with a player it toggles pause/play in the try
        // block below.
        if (player == null) {
            playStartTime = System.currentTimeMillis();
            getUI().keepScreenOn(true);
            getUI().showLoadingView(true);

            LiveSdkDelegate instance = LiveSdkDelegate.getInstance();
            DataLiveRoomInfo globalRoomInfo = null;
            // Background playback of the same room is taken over instead of starting a new player;
            // background playback of another room is released.
            if (instance.isBackgroundPlaying()) {
                globalRoomInfo = instance.getDataLiveRoomInfo();
            }

            instance.addMediaPlayerStatusListener(this);

            //同一个直播间从后台播放进入PlayerFragment
            if (globalRoomInfo != null && globalRoomInfo.getRoomId() == roomInfo.getRoomId()) {

                // Taking over sets lastMsgIndex to -2 because the position is not at the start, so
                // the dot display must search for its entry.
                fromBackground = true;
                lastMsgIndex = -2;

                player = instance.getPlayBackPlayer();
                instance.setDataLiveRoomInfo(roomInfo, false);

                // The background player may already be gone; then a new player is created for the
                // same URL and started right away.
                if (player != null) {
                    initPlaybackUi();
                    if (!player.isPlaying()) {
                        player.start();
                    }
                    if (isVideoLive()) {
                        getUI().addVideoView((View) player);
                    } else {
                        getUI().addShortVideoView((View) player);
                        bindSurfaceListener();
                    }
                } else {
                    player = instance.createAliVcMediaPlayer(videoUrl);
                    if (isVideoLive()) {
                        getUI().addVideoView((View) player);
                    } else {
                        getUI().addShortVideoView((View) player);
                        bindSurfaceListener();
                    }
                    player.start();

                }
                Logger.debug(TAG, "同一个直播间从后台播放进入RoomFragment，" +
                        " mPlayer is null :" + (player == null));
                fetchEndInfo(false);
                return;
            }
            // A different room playing in the background is stopped before the new player is
            // created.
            if(globalRoomInfo != null && globalRoomInfo.getRoomId() != roomInfo.getRoomId()){
                fromBackground = false;
                instance.releaseAllPlayer();
                Logger.debug(TAG, "后台有直播间播放，点击一个新的直播间进入RoomFragment，释放全局播放器");
            }
            instance.setDataLiveRoomInfo(roomInfo, false);
            player = instance.createAliVcMediaPlayer(videoUrl);

            if (isVideoLive() || isShortVideoLive()) {
                getUI().addVideoView((View) player);
            } else {
                getUI().addShortVideoView((View) player);
                bindSurfaceListener();
            }
            // After completion (pendingStart) the new player starts right away; otherwise
            // fetchEndInfo(true) decides whether to show the end info dialog or start playback.
            if (pendingStart) {
                player.start();
                pendingStart = false;
            } else {
                fetchEndInfo(true);
            }

            if (!fromBackground) {
                ContentFlags.mark(roomInfo.getRoomId(), "Android_PlayerFragment");
            }

            Logger.debug(TAG, "新建播放器，并开启播放");
            // In offline mode the local player is started whatever fetchEndInfo decides.
            if(isOfflineMode()){
                if(player!=null){
                    player.start();
                }
            }
            return;
        }

        // Toggle branch: pausing stops the progress and praise loops; resuming restarts both,
        // praise after 1 s.
        try {
            if (playing) {
                player.pause();
                getUI().keepScreenOn(false);
                getUI().updatePlayContrlBackground(false);
                getUI().hideFastBackOrForwardView();
                progressHandler.removeAllMessages(null);

            } else {
                player.start();
                getUI().keepScreenOn(true);
                getUI().updatePlayContrlBackground(true);
                progressHandler.sendMessage(MSG_UPDATE_PROGRESS);
                progressHandler.sendMessageDelayed(MSG_SHOW_PRAISE, 1000);
            }

            StatisticsUtils.track(AppContextHolder.getInstance().getApplicationContext(), "click_playback_playPause");
            // playing is flipped after the player call succeeded; progress saving follows the new
            // state. A thrown error skips the flip and shows a toast.
            playing = !playing;
            if(!playing){
                LiveSdkDelegate.getInstance().removeSavePlaybackRunnable();
            }else{
                LiveSdkDelegate.getInstance().startSavePlaybackRunnable();
            }
            getUI().updateVideoViewStatus(playing);
        } catch (Throwable throwable) {
            ToastUtils.show("播放异常,请重试");
        }


    }

    private void bindSurfaceListener() {
        // Only a UXVideoView reports surface changes; other player types get no listener.
        if (player != null && player instanceof UXVideoView) {
            UXVideoView videoView = (UXVideoView) player;
            videoView.setVideoSurfaceChangeListener(surfaceChangeListener);
        }
    }

    /**
     * 显示直播间说明fragment
     */
    public void showLiveRoomDesFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();

        // Replaces any existing description fragment with a new one for the current room.
        Fragment preFragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
        if (null != preFragment) {
            fragmentTransaction.remove(preFragment);
        }

        LiveRoomDesFragment liveRoomDesFragment = new LiveRoomDesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHost", false);
        bundle.putSerializable("data_live_room_info", roomInfo);
        bundle.putString("request_page_from", "PlayerActivity");
        liveRoomDesFragment.setArguments(bundle);
        fragmentTransaction.add(liveRoomDesFragment, "live_room_des_fragment_tag");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /*
    ******************************************************************************************
     * RoomCore
     ******************************************************************************************
     */

    public void bindCoreListeners() {
        // Builds the gift panel from goods already held by GiftController before registering for
        // room state callbacks and entering the room.
        GiftController giftController = GiftController.getInstance();
        handleGoodsList(giftController.getGoodsList());
        giftController.setRoomStateCallback(this);
        giftController.enter("Android_PlayerFragment", getRoomInfo().getUid(), getRoomInfo().getRoomId());

    }


    private void handleGoodsList(DataGoodsList data) {
        // noGoodsList records whether data was missing, even if the view is gone, so
        // onGetGiftListSuccess knows whether to build the panel.
        this.noGoodsList = (data == null);
        if(getUI()== null || getUI().isDetached() ||  getContext() == null){
            return;
        }
        if(data == null){
            return;
        }
        DataGoodsList.TabGift gift = data.getTabGift();
        if(gift == null){
            return;
        }
        // The panel is built only when at least one of the common, personal or VIP tabs has gifts.
        if ((gift.getCommon() == null || gift.getCommon().size() <= 0)
                && (gift.getPersonal() == null || gift.getPersonal().size() <= 0)
                && (gift.getVip() == null || gift.getVip().size() <= 0)){
            return;
        }
        showGiftListFragment( getUI().getActivity(), data);
    }

    /**
     * 展示礼物选择列表
     */
    public void showGiftListFragment(FragmentActivity activity, DataGoodsList data) {

        if(activity == null){
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();

        // The gift panel uses the tag "send_gift"; onGetGiftListSuccess finds it by this tag to
        // update its goods.
        Fragment preFragment = fragmentManager.findFragmentByTag("send_gift");
        if (null != preFragment) {
            fragmentTransaction.remove(preFragment);
        }
        GiftListFragment fragment;

        fragment = GiftListFragment.newInstance(data,null, roomInfo, "PlayerActivity", false);

        fragment.setOnGiftClickSendListener(this);
        fragment.setGiftActionListener(this);


        fragmentTransaction.add(fragment, "send_gift");

        fragmentTransaction.commitAllowingStateLoss();
        // The panel fragment is added but not shown as open, so giftPanelOpen is reset to false.
        giftPanelOpen = false;
    }

    /**
     * Returns the live queue, not a copy; the view reads and changes the same list the presenter
     * fills.
     */
    public ArrayList<DataGoods> getComboGifts() {
        return comboGifts;
    }

    public ArrayList<LiveChatMessage> getGoWallQueue() {
        return goWallQueue;
    }

    @Override
    public void onGetGiftListSuccess(DataGoodsList data) {
        if (!isActivityExist()) return;
        // When no list existed at bind time the panel is built now; otherwise an existing panel
        // just gets the new goods.
        if (noGoodsList) {
            handleGoodsList(data);
        } else {
            FragmentActivity activity =getUI().getActivity() ;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment preFragment = fragmentManager.findFragmentByTag("send_gift");
            if (preFragment != null) {
                GiftListFragment giftListFragment = (GiftListFragment) preFragment;
                giftListFragment.updateGoodsList(data);
            }
        }
    }

    @Override
    public void onGiftClickSend(DataGoods goods, int count, int doubleHitCount, long lun, boolean isServiceDoubleHit, boolean canSend, long sendVersion,boolean isComboSend) {

        // Handles a gift the local user just sent: sets combo counts, shows the combo panel if
        // needed and queues the local display before the server echo arrives.
        if (goods == null) return;
        DataLogin login = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (login == null) {
            return;
        }
        // The fans-group guide is checked before any gift data is changed.
        checkFansGroupGuide(goods);
        goods.setLun(lun);
        boolean customComboSwitcher = GiftController.getInstance().isComboMode();
        DataGoods senderGift = goods;

        // A deep copy keeps the display copy separate from the panel's goods; if copying throws,
        // senderGift stays the original object and the changes below apply to it.
        try {
            senderGift = (DataGoods) goods.deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        senderGift.setGiftSender(login);
        // Small gifts: new combo mode opens the combo panel only for combo sends with combo info,
        // old mode only on the first hit (doubleHitCount 1 or less).
        if (!GiftUtils.isBigGift(goods)) {
            if (customComboSwitcher) {
                Logger.debug(TAG, "小礼物新连击");
                if (isComboSend&&goods.getComboInfoList()!=null&&goods.getComboInfoList().size()>0) {
                    showDoubleHitFragment(goods, sendVersion, lun, doubleHitCount);
                }
            } else {
                Logger.debug(TAG, "小礼物旧连击");
                if (doubleHitCount <= 1) {
                    shouldShowComboDialog(goods, count, lun, isServiceDoubleHit, sendVersion);
                }
            }
            // Small gifts show one item with the combo total as doubleCount: doubleHitCount 5
            // gives doubleCount 5 and count 1, a single hit gives doubleCount = count.
            if (doubleHitCount > 1) {
                senderGift.setDoubleCount(doubleHitCount);
            } else {
                senderGift.setDoubleCount(count);
            }
            senderGift.setCount(1);
        } else {
            // Big gifts in new combo mode use count for both fields; old mode keeps count as the
            // total and doubleHitCount as the display count.
            if (customComboSwitcher) {
                Logger.debug(TAG, "大礼物新连击");
                senderGift.setDoubleCount(count);
                senderGift.setCount(count);
            } else {
                Logger.debug(TAG, "大礼物旧连击，走原来逻辑（除女神降临外没连击）");
                senderGift.setDoubleCount(count);
                senderGift.setCount(doubleHitCount);
            }
        }
        senderGift.setLun(lun);
        // 是否有连击按钮
        senderGift.setDoubleHit(isServiceDoubleHit);
        // 操作者id
        senderGift.setOid(login.getUid());
        // 操作者昵称
        senderGift.setOname(login.getNickname());
        senderGift.setoAvatar(login.getAvatar());
        // Price covers the whole combo: price 10 with doubleHitCount 5 becomes 50.
        if (doubleHitCount > 1) {
            senderGift.setPrice(senderGift.getPrice() * doubleHitCount);
        }

        // Only big custom-combo gifts use the big-gift fragment; all other gifts go to comboGifts.
        if (GiftUtils.isBigGift(senderGift) && GiftUtils.isCustomComboGift(senderGift)) {
            //大礼物
            if (customComboSwitcher) {
                Logger.debug(TAG, "onGiftClickSend big gift customComboSwitcher = true");
                BigGiftAnimFragment f = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                // The same gift from the same sender and round (lun) already showing gets its
                // count updated instead of a new animation.
                if (f != null && f.getGoodsId() == senderGift.getId()
                        && TextUtils.equals(senderGift.getOname(), f.getSenderName())
                        && f.isShowing() && f.getLun()==senderGift.getLun()) {
                    Logger.debug(TAG, "自己送的这个大礼物正在显示，更新数量");
                    // A combo step with doubleCount other than 1 passes the new total; a single
                    // hit adds 1 to the fragment's current count.
                    if (senderGift.getDoubleCount() != 1) {
                        f.updateCount(senderGift.getDoubleCount(), lun, senderGift);
                    } else {
                        int fragCount = f.getCount();
                        f.setCount(senderGift.getDoubleCount() + fragCount);
                    }

                    if (comboGifts != null) {
                        addGiftToQueue(senderGift);
                        getUI().showGiftAnim(comboGifts, normalGifts);
                    }
                    return;
                }

                Logger.debug(TAG, "其他人送的这个大礼物正在显示，加入队列");
                // When another big gift is showing, a queueable gift from the same sender goes to
                // the front of comboGifts and waits; otherwise the showing fragment is dismissed.
                boolean canQueue = GiftUtils.isQueueableGift(senderGift);
                if (f != null && bigGiftShowing) {
                    // This check compares the sender's name with the showing fragment's sender
                    // name.
                    if (canQueue && TextUtils.equals(senderGift.getOname(), f.getSenderName())) {
                        Logger.debug(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列首位");
                        comboGifts.add(0, senderGift);
                        return;
                    }
                    f.dismiss();
                }

                addGiftToQueue(senderGift);
                getUI().showGiftAnim(comboGifts, normalGifts);
                showBigGiftAnim(senderGift, "onSendCustomMsgSuccess", true);
                if (isComboSend&&goods.getComboInfoList()!=null&&goods.getComboInfoList().size()>0) {
                    Logger.debug(TAG, "新连击，需要弹起面板");
                    showDoubleHitFragmentForBigGift(senderGift, sendVersion, lun, doubleHitCount);
                }
            } else {
                // Old combo mode: same queue-to-front rule as above, then the new gift replaces
                // any showing big gift.
                boolean canQueue = GiftUtils.isQueueableGift(senderGift);
                BigGiftAnimFragment f = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                if (f != null && bigGiftShowing && canQueue && TextUtils.equals(senderGift.getOname(), f.getSenderName())) {
                    Logger.debug(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列首位");
                    // 需要优先播放的礼物
                    comboGifts.add(0, senderGift);
                    return;
                } else if (f != null && bigGiftShowing) {
                    f.dismiss();
                }

                Logger.debug(TAG, "onGiftClickSend big gift customComboSwitcher = false");
                // 入队列
                addGiftToQueue(senderGift);
                getUI().showGiftAnim(comboGifts, normalGifts);
                showBigGiftAnim(senderGift, "onSendCustomMsgSuccess", true);
            }
        } else {
            // Non-big gifts go to the end of comboGifts only while it still exists (it is null
            // after onUIDestory).
            if (comboGifts != null) {
                comboGifts.add(senderGift);
            }
            getUI().showGiftAnim(comboGifts, normalGifts);
        }

        // The anchor rank is reloaded after every send so the diamond count on screen follows.
        loadAnchorRank();

    }

    public void handleGiftMessage(DataGoods giftData) {
        if (giftData == null) {
            return;
        }
        // Big custom-combo gifts are not shown in landscape; their display count is taken from
        // doubleCount.
        if (GiftUtils.isBigGift(giftData) && GiftUtils.isCustomComboGift(giftData)) {
            if (getUI().isLandscape()) {
                return;
            }
            giftData.setCount(giftData.getDoubleCount());
            if (bigGiftManager == null) {
                return;
            }
            BigGiftAnimFragment f =
                    (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
            // With a send version, a message matching the showing fragment by gift, sender and
            // round only updates its count.
            if (giftData.getSendVersion() != 0) {
                if (f != null) {
                    if (f.getGoodsId() == giftData.getId() && TextUtils.equals(giftData.getOname(), f.getSenderName()) && f.isShowing() && f.getLun() == giftData.getLun()) {
                        int fragCount = f.getCount();
                        // A single-hit message adds to the current count: fragment at 3 plus an
                        // incoming 1 gives 4, stored both on the message and on the fragment.
                        if(giftData.getDoubleCount()!=1) {
                            f.updateCount(giftData.getDoubleCount(), giftData.getLun(), giftData);
                        } else {
                            giftData.setDoubleCount(giftData.getDoubleCount()+fragCount);
                            giftData.setCount(giftData.getDoubleCount());
                            f.setCount(giftData.getDoubleCount());
                        }
                        if (bigGiftManager == null) {
                            addGiftToQueue(giftData);
                            getUI().showGiftAnim(comboGifts, normalGifts);
                        }
                        return;
                    }
                }
            } else {
                //兼容老版本
                if (f != null) {
                    if (f.getGoodsId() == giftData.getId() && TextUtils.equals(giftData.getOname(), f.getSenderName()) && f.isShowing()) {
                        // Messages without a send version match without the round check; only gift
                        // id 1026 keeps the old count logic, and a single hit adds to the
                        // fragment's count as above.
                        if(giftData.getId()== 1026L) {
                            //女神降临连击老逻辑
                            int fragCount = f.getCount();
                            if(giftData.getDoubleCount()==1) {
                                giftData.setDoubleCount(giftData.getDoubleCount()+fragCount);
                                giftData.setCount(giftData.getDoubleCount());
                                f.setCount(giftData.getDoubleCount());
                                if(normalGifts!=null){
                                    addGiftToQueue(giftData);
                                    getUI().showGiftAnim(comboGifts, normalGifts);
                                }
                                Logger.debug(TAG, "收到老版本发送的女神降临连击");
                                return;
                            }
                            f.setCount(giftData.getDoubleCount());
                        }
                    }
                }

            }
            // Any big gift not merged above is queued; if nothing is showing, the head of the
            // queue is shown right away and also put at the front of normalGifts.
            bigGiftManager.add(giftData);
            if (bigGiftShowing) {
                getUI().showGiftAnim(comboGifts, normalGifts);
            } else {
                DataGoods visible = bigGiftManager.poll();
                normalGifts.add(0, visible);
                showBigGiftAnim(visible, "handleGiftMessage", false);
                getUI().showGiftAnim(comboGifts, normalGifts);
            }
        } else {
            //加入小礼物队列
            if (normalGifts == null) {
                return;
            }
            // When the cache holds 300 or more entries, removeRange(100, 200) trims it before
            // adding.
            if (normalGifts.size() >= MAX_GIFT_CACHE_SIZE) {
                normalGifts.removeRange(100, 200);
            }
            // A small combo gift goes to the front when GiftController says so for its combo
            // count; all others are appended.
            if (giftData.getDoubleCount() > 1) {
                if (GiftController.getInstance().isPlaceFirst(giftData, giftData.getDoubleCount())) {
                    normalGifts.add(0, giftData);
                } else {
                    normalGifts.add(giftData);
                }
            } else {
                normalGifts.add(giftData);
            }
            getUI().showGiftAnim(comboGifts, normalGifts);
        }
    }

    public void addGoWallAnim(LiveChatMessage msg) {
        // Does nothing after onUIDestory has dropped the queue; a null message only refreshes the
        // view with the current queue.
        if (goWallQueue == null) {
            return;
        }
        if (msg != null) {
            goWallQueue.add(msg);
        }
        getUI().showGoWallAnim(goWallQueue);
    }
    private boolean shouldShowComboDialog(DataGoods giftData, int count, long lun, boolean serviceDoubleHit, long sendVersion) {
        if (getUI() == null || getUI().isDetached()) {
            return false;
        }
        // Applies only to combo gifts with a price of 0 or more that are not big custom-combo
        // gifts; the panel opens on the first single hit when the service allows combos.
        if (giftData != null && giftData.isIsCombo() && giftData.getPrice() >= 0 && !(GiftUtils.isBigGift(giftData) && GiftUtils.isCustomComboGift(giftData))) {
            if (serviceDoubleHit && count == 1){
                    if (getUI() != null && !getUI().isDetached()) {
                        //Show DoubleHitFragment
                        showDoubleHitFragment(giftData, sendVersion, lun, 1);
                    }
            }
            // The result only reports whether the service allows combos; onGiftClickSend does not
            // use it.
            return serviceDoubleHit;
        }
        return false;
    }
    /**
     * 弹出连击礼物面板
     *
     * @param giftData
     */
    public void showDoubleHitFragment(DataGoods giftData, long sendVersion, long lun, int count) {
        if (giftData == null || roomInfo == null || getUI() == null || getUI().isDetached()) {
            return;
        }
        FragmentActivity activity = getUI().getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        // Both combo panels share the tag "double_hit_fragment", so opening one removes the other.
        Fragment preF = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (null != preF) {
            fragmentTransaction.remove(preF);
        }

            LiveDoubleHitFragment f = LiveDoubleHitFragment.newInstance(giftData,
                    false,
                    roomInfo.getUid(),
                    roomInfo.getRoomId(),
                    roomInfo.getStatus(),
                    sendVersion,
                    lun,
                    count);
            f.setListener(this);
            f.setBackpackListener(this);
            fragmentTransaction.add(f, "double_hit_fragment");

        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showDoubleHitFragmentForBigGift(DataGoods giftData, long sendVersion, long lun, int count) {
        if (giftData == null || roomInfo == null || getUI() == null || getUI().isDetached()) {
            return;
        }

        FragmentActivity activity = getUI().getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();

        // Same as showDoubleHitFragment but opens the big-gift combo panel.
        Fragment preFragment = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (null != preFragment) {
            fragmentTransaction.remove(preFragment);
        }

            LiveDoubleHitFragmentForBigGift f = LiveDoubleHitFragmentForBigGift.newInstance(giftData,
                    false,
                    roomInfo.getUid(),
                    roomInfo.getRoomId(),
                    roomInfo.getStatus(),
                    sendVersion,
                    lun,
                    count);
            f.setListener(this);
            f.setBackpackListener(this);
            fragmentTransaction.add(f, "double_hit_fragment");

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 余额不足
     */
    @Override
    public void showBalanceNotEnough() {
        RoomDialogHelper.showBalanceLowDialog(getContext());
    }


    @Override
    public void onUpdate() {
        getUI().showGiftNotEnoughDialog();
    }


    /**
     * 展示大礼物动画
     *
     * @param data
     * @param from
     */

    public void showBigGiftAnim(DataGoods data, String from, boolean resetGiftStatus) {

        // resetGiftStatus lets a new gift replace the one on screen; without it a showing big gift
        // is left alone and this call does nothing.
        if (resetGiftStatus) {
            bigGiftShowing = false;
        }

        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        if (data == null) {
            return;
        }
        Logger.info(TAG, "showBigGiftAnim from  is "+ from);
        // The fragment goes into the child fragment manager's fl_gift_container, replacing any
        // previous big-gift fragment by tag.
        if (bigGiftFragment == null || !bigGiftShowing) {
            FragmentManager fragmentManager = getUI().getChildrenFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment preFragment = fragmentManager.findFragmentByTag("big_gift_fragment");
            if (null != preFragment) {
                fragmentTransaction.remove(preFragment);
            }

            bigGiftShowing = true;
            bigGiftFragment = BigGiftAnimFragment.newInstance(data,getRoomInfo(),true);
            bigGiftFragment.setBigGiftListener(this);
            fragmentTransaction.replace(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBigGiftAnimEnd() {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        if (bigGiftManager != null) {
            // When an animation ends, the next queued big gift is shown; if the polled item is
            // null, showBigGiftAnim only clears bigGiftShowing and returns.
            DataGoods data = bigGiftManager.poll();
            addGiftToQueue(data);
            showBigGiftAnim(data, "onBigGiftAnimEnd", true);
            getUI().showGiftAnim(comboGifts, normalGifts);

        }
    }

    private void addGiftToQueue(DataGoods giftData) {

        // Queueable gifts go to comboGifts and all others to normalGifts, through
        // GiftUtils.queueGift.
        if (GiftUtils.isQueueableGift(giftData)) {
            GiftUtils.queueGift(giftData, comboGifts);
        } else {
            GiftUtils.queueGift(giftData, normalGifts);
        }

    }

    /**
     * 房间排行数据榜单
     */

    private void loadAnchorRank() {
        if (roomInfo == null) {
            return;
        }
        // Only successful responses that arrive while the view is attached update the diamond
        // count; failures are ignored.
        NetworkManager.getInstance().queryAnchorRank(roomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleAnchorRank((ResponseLiveAhchorRank) data);
            }

            private void handleAnchorRank(ResponseLiveAhchorRank anchorRank) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (anchorRank == null || !anchorRank.isSuccess()) {
                    return;
                }
                DataLiveAhchorRank dataLiveAhchorRank = anchorRank.getData();

                getUI().refreshDiamonsCount(dataLiveAhchorRank);
            }

            @Override
            public void failure(Throwable e) {
            }
        });


    }

    /**
     * 加载并定时获取聊天信息和礼物信息
     */
    private void fetchCommentAndGiftMsgs() {
        if (roomInfo == null) {
            return;
        }

        // The window starts at 0 before any player is prepared, otherwise at the current position
        // (clamped to 0), and covers msgWindowMinutes minutes.
        if (null == player && !prepared) {
            playPosition = 0;
        } else {
            if (player != null) {
                playPosition = player.getCurrentPosition();
            }
            if(playPosition<0){
                playPosition = 0;
            }
        }

        // Offline mode reads three message types from the local cache for the window in
        // milliseconds; online mode asks the server with the same start and a length in minutes.
        if(isOfflineMode()){
            PlaybackDownloadHelper.fetchOfflineMessages(roomInfo, 4, playPosition,
                    playPosition + msgWindowMinutes*60*1000, this);

            PlaybackDownloadHelper.fetchOfflineMessages(roomInfo, 256, playPosition,
                    playPosition + msgWindowMinutes*60*1000, this);
            PlaybackDownloadHelper.fetchOfflineMessages(roomInfo, 512, playPosition,
                    playPosition + msgWindowMinutes*60*1000, this);
            Logger.debug(TAG,"getCommentAndGiftMsgs InOfflineMode");
        }else{
            // Chat and gift lists are fetched separately and each replaces its list whole,
            // dropping messages not yet shown from the old window.
            NetworkManager.getInstance().queryLiveMsgs(roomInfo.getRoomId(), 260, (long) playPosition, msgWindowMinutes, 0, "Android_PlayerFragment", new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    handleChatMsgs((ResponseLiveMsgList) data);
                }

                private void handleChatMsgs(ResponseLiveMsgList responseLiveMsgList) {

                    if (responseLiveMsgList == null || !responseLiveMsgList.isSuccess()) {
                        return;
                    }
                    DataLiveMsgList liveMsgList = responseLiveMsgList.getData();
                    if (liveMsgList == null || liveMsgList.getData() == null) {
                        return;
                    }

                    setChatMsgs(liveMsgList.getData());
                }

                @Override
                public void failure(Throwable e) {

                }
            });
            NetworkManager.getInstance().queryLiveMsgs(roomInfo.getRoomId(), 768, (long) playPosition, msgWindowMinutes, 0, "Android_PlayerFragment", new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    handleGiftMsgs((ResponseLiveMsgList) data);
                }

                private void handleGiftMsgs(ResponseLiveMsgList responseLiveMsgList) {

                    if (responseLiveMsgList == null || !responseLiveMsgList.isSuccess()) {
                        return;
                    }
                    DataLiveMsgList liveMsgList = responseLiveMsgList.getData();
                    if (liveMsgList == null || liveMsgList.getData() == null) {
                        return;
                    }

                    giftMsgs = liveMsgList.getData();
                }

                @Override
                public void failure(Throwable e) {

                }
            });
        }

    }

    private void setChatMsgs(List<DataLiveMsg> chatMsgs) {
        // An empty or null list leaves the current chat messages in place.
        if (chatMsgs == null || chatMsgs.size() < 1) {
            return;
        }
        this.chatMsgs = chatMsgs;
    }


    /***********************************************************************************************************
     * PlayerStatusListener interface
     **********************************************************************************************************/

    @Override
    public void onPrepared() {
        Logger.debug(TAG, "onPrepared");
        // Prepared callbacks that arrive after the player reference was cleared are ignored.
        if (player != null) {
            initPlaybackUi();
        }
    }

    @Override
    public void onUIPause() {
        super.onUIPause();
        // Leaving the screen cancels a screen-record upload unless the caller turned that off with
        // setCancelOnPause(false).
        if (cancelOnPause) {
            stopScreenRecord("cancel_from_playerpresenter_onuipause");
        }
    }

    private void initPlaybackUi() {
        if (getUI().isDestoryed()) {
            return;
        }

        // Preparing the local file again clears offlineFinished so isOfflineMode is true again.
        if (roomInfo != null && TextUtils.equals(videoUrl, roomInfo.getVideoLocalUrl())) {
            offlineFinished = false;
        }

        // The local file's length is kept to check, at completion, whether the download covers the
        // whole room.
        if (isOfflineMode()) {
            playerDuration = player.getDuration();
        }


        playing = true;
        prepared = true;
        seeking = false;
        String duration = TimeUtil.format(player.getDuration());
        // Marks the player as playing and prepared, then starts the progress and praise loops
        // before loading messages.
        progressHandler.sendMessage(MSG_UPDATE_PROGRESS);
        progressHandler.sendMessageDelayed(MSG_SHOW_PRAISE, 1000);
        getUI().updateVideoViewStatus(playing);
        getUI().initSeekBar(player.getDuration(), duration);
        getUI().showLoadingView(false);
        // Dot messages are fetched for the whole video, rounded up one minute, and chat and gift
        // messages for the first window.
        fetchLiveMsgs(player.getDuration() / (60 * 1000) + 1);
        fetchCommentAndGiftMsgs();
        Logger.debug(TAG, "prepared");
    }

    @Override
    public void onPlaybackError(int what, int extra) {
        Logger.log("PlayerPresenter onError what = " + what + "; extra=" + extra + " mErrorCount = " + errorCount);
        getUI().showLoadingView(false);

        // errorCount keeps growing but only the first error is sent to EventTracker with the play
        // start time and the error pair.
        errorCount++;

        // 只在第一次出错时上报
        if (errorCount == 1) {
            if(roomInfo!=null) {
                EventTracker.getInstance().track(ReportEvent.create(playStartTime, "" + roomInfo.getRoomId(), what + "-" + extra, ServiceHub.getInstance().getAccountService().getUid()));
            }
        }
    }

    @Override
    public void onPlaybackInfo(int what, int extra) {
        Logger.debug(TAG, "onInfo what = " + what + " extra = " + extra);
        // Two info codes switch the loading view on and off; other codes are only logged.
        switch (what) {
            case 701:
                getUI().showLoadingView(true);
                break;
            case 702:
                getUI().showLoadingView(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackCompleted() {

        // Setting fromBackground stops restorePlaybackProgress from seeking back into the finished
        // video.
        fromBackground = true;

        Logger.debug(TAG, "onCompleted.");
        // Completion of the local file: offline mode ends, and if the file is shorter than the
        // room's duration the view offers to continue online from where it stopped.
        if (player != null && roomInfo != null && TextUtils.equals(videoUrl, roomInfo.getVideoLocalUrl()) ) {

            offlineFinished = true;
            // A full-length local file, or online playback, resets and sets pendingStart so the
            // next startPlayback starts the new player at once.
            if (playerDuration < duration) {

                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showLocalTransformOnlineDialog(roomInfo.getRoomId(), playerDuration);
                }
            } else {
                resetPlayback();
                pendingStart = true;
            }
        }else{
            resetPlayback();
            pendingStart = true;
        }
        // Landscape is turned back to portrait when playback ends.
        if (getUI() != null && !getUI().isDetached() && getUI().isLandscape()){
            getUI().rotateScreen();
        }

    }

    @Override
    public void onStatusChanged() {
        if (roomInfo == null || getUI() == null) {
            return;
        }

        // Status changes are ignored while the view is stopped; otherwise playback restarts from
        // the beginning with the dot list scroll reset.
        if (getUI().isStopped()) {
            return;
        }

        selectedPosition = 0;
        selectedTop = 0;
        resetPlayback();
        startPlayback();
    }

    public void resetPlayback() {
        videoUrl = "";
        progressHandler.removeAllMessages(null);
        lastMsgIndex = -1;
        playing = false;
        prepared = false;
        // State is cleared before the detach check so a detached view still leaves the presenter
        // ready for a new startPlayback.
        player = null;
        if (getUI().isDetached()) {
            return;
        }
        getUI().updateSeekBarTime(0, TimeUtil.format(0L));
        getUI().keepScreenOn(false);
        getUI().updateVideoViewStatus(playing);
        getUI().showLoadingView(false);
        getUI().showHeadView();
        getUI().resetArcProgress();
        getUI().resetShortVideoParamsFlag();
        getUI().hideFastBackOrForwardView();
    }


    /***********************************************************************************************************
     * SeekBar.OnSeekBarChangeListener interface
     **********************************************************************************************************/
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player == null) {
            return;
        }
        // The overlay time follows the thumb only while the user drags and the overlay is visible.
        if (getUI().isFastBackOrForwardVisiable() && seeking) {
            String time = TimeUtil.format(seekBar.getProgress());
            getUI().updateCurrentPosition(time);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // seeking is set before the null check so the progress tick stops updating even when there
        // is no player.
        seeking = true;
        if (player == null) {
            return;
        }
        getUI().showFastBackOrForwardView(" / " + TimeUtil.format(player.getDuration()));
        StatisticsUtils.track(AppContextHolder.getInstance().getApplicationContext(),"drag_playback_timerShaft");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb with no player starts playback instead of seeking.
        if (player == null) {
            startPlayback();
        } else {
            seeking = false;
            lastMsgIndex = -2;
            // The target is clamped to the duration, and lastMsgIndex becomes -2 so the dot
            // message is searched for again; a paused player is resumed.
            if (seekBar.getProgress() >= player.getDuration()) {
                player.seekTo(player.getDuration());
            } else {
                player.seekTo(seekBar.getProgress());
            }

            if (getUI() != null && !getUI().isDestoryed()) {
                getUI().updateSeekBarTime(seekBar.getProgress(), TimeUtil.format(seekBar.getProgress()));
            }
            if (!playing) {
                startPlayback();
            }
        }
        if (getUI() != null) {
            getUI().hideFastBackOrForwardView();
        }
    }

    private void scheduleHideSeekView() {
        // Removing first keeps a single pending hide, so each seek moves the 3 second hide later.
        progressHandler.removeCallbacks(hideSeekViewTask);
        progressHandler.postDelayed(hideSeekViewTask, 3 * 1000);
    }


    /*************************************************************************************************************
     * 礼物动效相关
     *************************************************************************************************************/

    /**
     * 重新进行礼物信息的加载
     *
     * @param currentPosition
     */
    private void reloadMsgsOnSeek(int currentPosition) {
        if (currentPosition < 0) {
            return;
        }
        // Refetches when the position falls before the window or at or after its end: with
        // playPosition 60000 and a 2 minute window, 185000 is outside [60000, 180000) and triggers
        // a fetch.
        if (currentPosition < playPosition
                || currentPosition >= playPosition + msgWindowMinutes * 1000 * 60) {
            fetchCommentAndGiftMsgs();
        }
    }

    /**
     * 更新礼物和聊天信息
     *
     * @param position
     */
    private void dispatchGiftAndChatMsgs(int position) {
        // At most one chat message per tick is shown, when its time has passed and its bizType is
        // not 512.
        if (getUI() != null && (chatMsgs != null && chatMsgs.size() > 0)) {
            DataLiveMsg dataLiveMsg = chatMsgs.get(0);
            if (position >= dataLiveMsg.relativeTime
                    && dataLiveMsg.bizType != 512) {
                DataLiveMsg dataLiveMsg1 = chatMsgs.remove(0);
                //展现聊天信息
                getUI().generChatData(dataLiveMsg1);
            }
        }

        // At most one gift message per tick is passed to the view once its time has passed.
        if (getUI() != null && (giftMsgs != null && giftMsgs.size() > 0)) {
            if (position >= giftMsgs.get(0).relativeTime) {
                //礼物数据
                getUI().generGiftData(giftMsgs.remove(0));
            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void resetPrepared() {
        prepared = false;
    }


    /**
     * 快退
     */
    public void seekBack() {
        if (player == null) {
            return;
        }
        int currentPosition = player.getCurrentPosition();
        String time = TimeUtil.format(currentPosition);
        getUI().updateCurrentPosition(time);
        getUI().showFastBackOrForwardView(" / " + TimeUtil.format(player.getDuration()));

        // seekBack: from 45 000 ms the player moves to 15 000 ms and resumes if paused; from 20
        // 000 ms it goes to 0 and lastMsgIndex becomes -1 so the first dot message is waited for
        // again.
        if (currentPosition > SEEK_STEP_MS) {
            player.seekTo(currentPosition - SEEK_STEP_MS);
            getUI().updateCurrentPosition(TimeUtil.format(currentPosition - SEEK_STEP_MS));
            getUI().updateSeekBarTime(currentPosition - SEEK_STEP_MS, TimeUtil.format(currentPosition - SEEK_STEP_MS));
            scheduleHideSeekView();
            if (!playing) {
                startPlayback();
            }
            lastMsgIndex = -2;
        } else {
            player.seekTo(0);
            getUI().updateCurrentPosition(TimeUtil.format(0L));
            getUI().updateSeekBarTime(0, TimeUtil.format(0L));
            scheduleHideSeekView();
            lastMsgIndex = -1;
        }

        StatisticsUtils.track(AppContextHolder.getInstance().getApplicationContext(),"click_playback_back");
    }

    /**
     * 快进
     */
    public void seekForward() {
        if (player == null) {
            startPlayback();
            return;
        }
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        // In offline mode a jump past the local file's end opens the offer to continue online at
        // the target position instead of seeking.
        if(isOfflineMode()) {
            if(player.getCurrentPosition() + SEEK_STEP_MS > player.getDuration()) {
                getUI().showLocalTransformOnlineDialog(roomInfo.getRoomId(), player.getCurrentPosition() + SEEK_STEP_MS);
                return;
            }
        }

        int currentPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        String time = TimeUtil.format(currentPosition);
        getUI().updateCurrentPosition(time);
        getUI().showFastBackOrForwardView(" / " + TimeUtil.format(player.getDuration()));
        // With more than 30 s left, it jumps 30 s; with 600 000 ms duration and position 580 000
        // only 20 000 ms remain, so playback ends.
        if (duration - currentPosition > SEEK_STEP_MS) {
            player.seekTo(currentPosition + SEEK_STEP_MS);
            getUI().updateCurrentPosition(TimeUtil.format(currentPosition + SEEK_STEP_MS));
            getUI().updateSeekBarTime(currentPosition + SEEK_STEP_MS, TimeUtil.format(currentPosition + SEEK_STEP_MS));
            scheduleHideSeekView();
            if (!playing) {
                startPlayback();
            }
            lastMsgIndex = -2;
        } else {
            player.seekTo(duration);
            getUI().updateCurrentPosition(TimeUtil.format(duration));
            getUI().updateSeekBarTime(duration, TimeUtil.format(duration));
            getUI().hideFastBackOrForwardView();
            // Reaching the end resets the presenter and releases all shared players, so the next
            // play builds a new player.
            resetPlayback();
            LiveSdkDelegate.getInstance().releaseAllPlayer();
        }

        StatisticsUtils.track(AppContextHolder.getInstance().getApplicationContext(),"click_playback_forward");
    }

    /**
     * 还原上次保存的播放进度
     */
    public void restorePlaybackProgress() {
        // Skipped when the player came from background playback or playback completed, since the
        // current position is already right.
        if (fromBackground) {
            return;
        }
        if (player == null) {
            startPlayback();
            return;
        }
        if (roomInfo != null) {
            int playbackProgress = DataCacheUtils.getPlaybackProgress(roomInfo.getRoomId());
            if (playbackProgress == 0) {
                return;
            }
            int duration = player.getDuration();
            // A saved position at or past the end starts from 0.
            if(playbackProgress>=duration){
                playbackProgress = 0;
            }
            // A position within 1 s of the end is moved back 1 s: saved 59 500 with duration 60
            // 000 becomes 58 500, so playback does not complete at once.
            if (duration > 0 && playbackProgress + 1000 > duration) {
                playbackProgress = playbackProgress - 1000;
            }
            player.seekTo(playbackProgress);
            if (getUI() != null && !getUI().isDetached()) {
                getUI().updateSeekBarTime(playbackProgress, TimeUtil.format(playbackProgress));
                scheduleHideSeekView();
            }
            if (!playing) {
                startPlayback();
            }
            lastMsgIndex = -2;
        }
    }


    /**
     * 快退
     */
    public void onRewindClick() {
        seekBack();
    }

    /**
     * 快进
     */
    public void onForwardClick() {
        seekForward();
    }

    @Override
    public void onScreenRecordFragmentDismiss() {
        getUI().startScreenShotListen();
        getUI().showCtrlArea();
        getUI().showOrHideIvClose(View.VISIBLE);
        getUI().screenRecordFragmentDismiss();
    }

    @Override
    public void onScreenRecordSuccess(String filePath) {
        ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
        Logger.debug("ScreenRecordFragment", filePath);
        // An empty path means recording failed; otherwise the controls come back and the file is
        // uploaded with the current room.
        if (!StringUtils.isEmpty(filePath)) {
            // 录屏成功后展现工具条
            getUI().showCtrlArea();
            getUI().showOrHideIvClose(View.VISIBLE);
            // 保存录屏
            saveScreenRecord(filePath);
        } else {
            ToastUtils.show("录屏保存失败");
        }
    }
    public void setCancelOnPause(boolean cancelOnPause) {
        this.cancelOnPause = cancelOnPause;
    }


    private void saveScreenRecord(String filePath) {
        ScreenRecordUploader uploader = ScreenRecordUploader.getInstance();
        uploader.setSource("Android_PlayerFragment");
        uploader.withContext(getContext())
                .withExitListener(this)
                .startUpload(filePath, roomInfo);
    }

    private void stopScreenRecord(String source) {
        ScreenRecordUploader.getInstance().cancelUpload(source);
    }

    private void stopScreenRecording() {
        ScreenRecordUploader.getInstance().shareIfPrepared();
    }

    @Override
    public boolean getScreenRecordExitDialogNotShow() {
        // True when no exit dialog exists or it is not showing.
        return uploadingExitDialog == null || !uploadingExitDialog.isShowing();
    }

    /**
     * 退出录屏dialog
     */
    public void showScreenRecordExitDialog() {
        try {
            final String title = getContext().getString(R.string.dialog_screen_record_title_uploading_exit_room);
            uploadingExitDialog = new CommonDialog(getContext());
            // Confirm calls shareIfPrepared on the uploader; cancel stops the upload and closes
            // the room; errors while building the dialog are ignored.
            uploadingExitDialog.builder()
                    .setTitle(title)
                    .setConfirmText(R.string.dialog_screen_record_btn_wait_a_minute)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {

                        @Override
                        public void onConfirmClick(View view) {
                            stopScreenRecording();
                        }
                    })
                    .setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {

                        @Override
                        public void onCancelClickListener(View v) {
                            stopScreenRecord("PlayerPresenter showScreenRecordUploadingExitDialog");
                            getUI().onClickClose();
                        }
                    })
                    .show();
        } catch (Exception ignored) {
        }
    }

    public void onDownloadClick(boolean needRequestPermission) {
        if (roomInfo != null) {
            // Rooms without an offline video URL cannot be downloaded.
            if (TextUtils.isEmpty(roomInfo.getOfflineVideoUrl())) {
                return;
            }
            startDownload(needRequestPermission);
        }
    }
    private void startDownload(boolean needRequestPermission) {
        // Queues the download and requests it, then shows the download button as started.
        DownloadPlayBackManager.getInstance().enqueueDownload(getContext(), roomInfo, needRequestPermission);
        DownloadPlayBackManager.getInstance().requestDownload(getContext(), roomInfo, "Android_PlayerFragment");
        getUI().showDownloadBtnStatus(true);
        StatisticsUtils.track(AppContextHolder.getInstance().getApplicationContext(),"click_playback_download","added to downlad queue");

    }

    public boolean isVideoLive() {
        if (roomInfo == null) return false;
        // These funcType values choose addVideoView; all other rooms use the short-video view with
        // a surface listener.
        return roomInfo.getFuncType() == 1
                || roomInfo.getFuncType() == 6
                || roomInfo.getFuncType() == 7
                || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType());
    }

    public boolean isShortVideoLive() {
        return roomInfo == null ? false : roomInfo.getFuncType() == 7;
    }

    /**
     * 获取回放结束信息
     */
    private void fetchEndInfo(final boolean autoPlay) {
        if (roomInfo == null) {
            return;
        }

        NetworkManager.getInstance().queryLiveEnd(roomInfo.getRoomId(), "Android_PlayerFragment", new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleLiveEnd((ResponseLiveEnd) result);
            }

            private void handleLiveEnd(ResponseLiveEnd responseLiveEnd) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // An empty response still starts playback when autoPlay asks for it, so a missing
                // end info does not block playback.
                if (responseLiveEnd == null || responseLiveEnd.getData() == null) {
                    if (autoPlay && player != null) {
                        player.start();
                    }
                    return;
                }
                DataEndLive endLive = responseLiveEnd.getData();
                if(endLive.getRoomResp()!=null) {
                    endLive.getRoomResp().setRoomId(roomInfo.getRoomId());
                }
                // The end info records whether the room has an online video, so the view can show
                // it.
                endLive.setHasVideoUrl(!TextUtils.isEmpty(roomInfo.getVideoUrl()));

                // When dialogs are allowed the view gets the end info and decides how to continue;
                // otherwise playback resumes at once.
                if(canShowPlaybackDialog){
                    getUI().showPlaybackInfo(endLive, autoPlay);
                }else{
                    resumePlayer();
                }
            }

            @Override
            public void failure(Throwable e) {
                // On network failure playback starts only if autoPlay was asked and the view and
                // player still exist.
                if (autoPlay && getUI() != null && !getUI().isDestoryed() && player != null) {
                    player.start();
                }
            }
        });
    }

    public void resumePlayer() {
        if(player != null) {
            player.start();
        }
    }

    public void hideControlPanel() {
        if (progressHandler != null) {
            // Cancels a pending delayed hide before hiding right away.
            progressHandler.removeMessage(MSG_HIDE_PANEL);
            if (getUI() != null) {
                getUI().showOrHideControlPanel(false);
            }
        }
    }

    public void scheduleHideControlPanel() {
        if (progressHandler != null) {
            // Restarting the 6 s timer means each call pushes the hide later.
            progressHandler.removeMessage(MSG_HIDE_PANEL);
            progressHandler.sendMessageDelayed(MSG_HIDE_PANEL, PANEL_HIDE_DELAY_MS);
        }
    }

    public void toggleControlPanel() {
        // Relies on the view keeping controlPanelVisible current through setControlPanelVisible.
        if (controlPanelVisible) {
            getUI().showOrHideControlPanel(false);
        } else {
            getUI().showOrHideControlPanel(true);
            scheduleHideControlPanel();
        }
    }

    public void showControlPanel() {
        if(getUI()!=null) {
            getUI().showOrHideControlPanel(true);
        }
    }

    /**
     * 重新设置已缓存的聊天信息
     */
    public void reloadChatMsgs() {
        if (player != null) {
            getUI();
        }
        // Passes the current list back through setChatMsgs, which ignores it when null or empty.
        setChatMsgs(chatMsgs);
    }

    public void pausePlayer() {
        if(player != null) {
            player.pause();
        }
    }


    public MediaController.MediaPlayerControl getPlayer() {
        return player;
    }

    public String getVideoUrl() {
        return videoUrl;
    }


    public boolean isOfflineMode() {
        // Offline mode lasts from finding a download until the local file finishes playing.
        return hasOfflineCache && !offlineFinished;
    }

    public boolean checkOfflineCache() {
        // Checks the download store only while no cache is known; once found the result is kept.
        if(!hasOfflineCache) {
            hasOfflineCache = DownloadManager2.getInstance(getContext()).hasDownloaded(String.valueOf(getRoomInfo().getId()));
        }
        return hasOfflineCache;
    }


    @Override
    public void onLiveMsgsLoaded(List<DataLiveMsg> msgs, int bizType, boolean isAll) {
        // Routes cache results: a full result replaces gift messages, bizType 4 sets chat
        // messages, and other types except 256 and 512 set the dot list.
        if(isAll){
            giftMsgs = (ArrayList) msgs;
        }else if(bizType == 4) {
            setChatMsgs(msgs);
        }else if(bizType != 512 && bizType != 256){
            liveMsgs = (ArrayList) msgs;
        }
    }

    @Override
    public void onOfflineInfoLoaded(DataOfflineRoomInfo info) {
        Logger.debug(TAG, "onLoadedOfflineInfo = " + info);
        getUI().showLocalHostInfo(info);
    }


    public void loadRoomInfo(long roomId, final int position) {
        // Switching rooms resets playback first; the new player is created only after the room
        // info arrives.
        resetPlayback();
        NetworkManager.getInstance().queryRoomInfo(roomId, "Android_PlayerFragment", new ResponseCallback() {


            @Override
            public void completed(Object data) {
                handleRoomInfo((ResponseLiveRoomInfo) data);
            }

            private void handleRoomInfo(ResponseLiveRoomInfo data) {
                if(getUI() == null || getUI().isDestoryed() || data == null) {
                    return;
                }

                if(data.isSuccess()){
                    applyRoomInfo(data.getData(), position);
                }

            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void applyRoomInfo(DataLiveRoomInfo data, int position) {
        // A switched-to room searches for its dot message, shows no end dialog and leaves offline
        // mode until checked again.
        lastMsgIndex = -2;
        canShowPlaybackDialog = false;

        roomInfo = data;
        hasOfflineCache = false;
        getUI().showDownloadBtn(roomInfo.getGoldPrice() <= 0 && !TextUtils.isEmpty(roomInfo.getOfflineVideoUrl()));
        getUI().showDownloadBtnStatus(DownloadManager2.getInstance(getContext()).hasDownloaded(String.valueOf(roomInfo.getRoomId())));
        likeCount = roomInfo.getLikeCount();

        //初始化控制面板状态
        getUI().updateByDataLiveRoomInfo(roomInfo);
        DataLogin user = roomInfo.getUserInfo();
        if (user == null) {
            loadAnchorInfo(roomInfo.getUid());
        } else {
            getUI().updateViewWithUserData(user);
        }

        checkFollowStatus(roomInfo.getUid());
        loadAnchorRank();

        startPlaybackAt(position);
    }

    private void startPlaybackAt(int position) {
        getUI().keepScreenOn(true);
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, false);
        player = LiveSdkDelegate.getInstance().createAliVcMediaPlayer(roomInfo.getVideoUrl());

        if (isVideoLive() || isShortVideoLive()) {
            getUI().addVideoView((View) player);
        } else {
            getUI().addShortVideoView((View) player);
            bindSurfaceListener();
        }

        LiveSdkDelegate.getInstance().addMediaPlayerStatusListener(this);

        // The player starts, then seeks to the requested position, and the seek bar and time show
        // that position at once.
        if(player!=null) {
            player.start();
            player.seekTo(position);
            getUI().updateSeekBarTime(position, TimeUtil.format(position));
            getUI().updateCurrentPosition(TimeUtil.format(position));
        }
    }
    /**
     * 加入粉丝团
     */
    public void clickGuardGroup() {
        if(isActivityExist()){
            getUI().clickGuardGroup();
        }
    }

    public void loadGuardGroupInfo(long roomId, long anchorId, long userId) {
        NetworkManager.getInstance().queryGuardGroupInfo("Android_RoomFragment", roomId, anchorId, userId, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleGuardGroupInfo((ResponseUserGuardGroupInfo) result);
            }
            private void handleGuardGroupInfo(ResponseUserGuardGroupInfo userGuardGroupInfo) {
                if(!isActivityExist()){
                    return;
                }
                if(userGuardGroupInfo.isSuccess() && userGuardGroupInfo.getData() != null){
                    DataUserGuardGroupInfo groupInfo = userGuardGroupInfo.getData();
                    if(groupInfo != null) {
                        getUI().updateUserBuyGroupInfo(groupInfo.isBuyFansGroup(), groupInfo.getStyleId(),
                                groupInfo.getFansGroupName(), groupInfo.getLevel());
                    }
                }
            }
            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()){
                    return;
                }
                // On failure the view shows the default group name with not-bought, style 1 and
                // level 1.
                getUI().updateUserBuyGroupInfo(false, 1, ResourceUtils.getString(R.string.tv_guard_group),1);
            }
        });
    }
    @Override
    public void showUserCard(long uid, String from) {
        getUI().showUserCard(roomInfo.getUid(), uid, from);
    }

    /**
     * 在特定情况下加入粉丝团提醒
     */
    private void checkFansGroupGuide(DataGoods giftData) {
        if (!isActivityExist() || getUI().isLandscape()) {
            return;
        }

        // The guide is shown at most once per process (a static flag) and only for non-members
        // sending a fans-group gift to this room's anchor from another account.
        if (GiftController.joinFansGroupShown) {
            //已经展现过
            return;
        }
        DataLogin user = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (user == null) {
            return;
        }

        if (user.isBuyFansGroup()) {
            //已经是粉丝团
            return;
        }

        if (giftData == null) {
            return;
        }

        boolean fansGroupGift = GiftController.getInstance().isFansGroupGift(giftData);
        if (!fansGroupGift) {
            //不是粉丝团礼物
            return;
        }

        if (roomInfo == null) {
            return;
        }

        long giftReceiverID = giftData.getGiftReceiverID();
        long uid = roomInfo.getUid();
        if (giftReceiverID != uid) {
            //收礼物的不是主播
            return;
        }

        if (user.getUid() == giftReceiverID) {
            //自己就是主播
            return;
        }
        long currentUid = ServiceHub.getInstance().getAccountService().getUid();
        if (currentUid == uid) {
            //主播自己看
            return;
        }

        DataFansGroupNotice fansGroupNotice = null;
        DataConfiguration configuration = ServiceHub.getInstance().getCommonService().getConfiguration();
        if (configuration != null) {
            fansGroupNotice = configuration.getFansGroupNotice();
        }

        if (fansGroupNotice == null) {
            fansGroupNotice = new DataFansGroupNotice();
        }
        // Shown only while today's count is below the configured frequency; a missing config uses
        // an empty DataFansGroupNotice.
        if (fansGroupNotice.getFrequency() <= joinFansGroupShowCount) {
            return;
        }
        joinFansGroupShowCount++;
        getUI().showJoinFansGroupGuide(fansGroupNotice);
        GiftController.joinFansGroupShown = true;
        long uid1 = ServiceHub.getInstance().getAccountService().getUid();
        SpUtils.put(getContext(),
                "today_has_showed_join_fans_group_count" + uid1,
                joinFansGroupShowCount);
        // The first show of the day stores its time, which starts the one-day window checked by
        // loadDailyFansGroupCount.
        if (joinFansGroupShowCount == 1) {
            //记录第一次展现的时间
            SpUtils.put(getContext(),
                    "today_first_showed_join_fans_group_time" + uid1,
                    System.currentTimeMillis());
        }
    }

    public void showYouthDialog(){
        if(isActivityExist()){
            YouthDialogActivity.start(getContext(), 2);
        }
    }

    public void queryFirstCharge() {
        NetworkManager.getInstance().queryFirstChargeH5(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleFirstCharge((ResponseQueryFirstChargeH5) data);
            }

            private void handleFirstCharge(ResponseQueryFirstChargeH5 data) {

                if (!isActivityExist() || data == null || !data.isSuccess()) {
                    return;
                }

                DataQueryFirstChargeH5 dataQueryFirstChargeH5 = data.getData();
                if (dataQueryFirstChargeH5 == null || dataQueryFirstChargeH5.getEvent() == null) {
                    return;
                }
                DataOperationRecommend operationRecommend = dataQueryFirstChargeH5.getEvent();
                if (operationRecommend == null) {
                    return;
                }
                scheduleFirstChargePop(operationRecommend);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 判断是是否需要在延时后弹充值界面（满足频率及次数）
     */
    public void scheduleFirstChargePop(final DataOperationRecommend recommend) {
        if (recommend == null) {
            return;
        }
        // Missing settings default to a 15 second delay and 2 pops per day.
        long interval = recommend.getInterval() == 0 ? 15 : recommend.getInterval();
        interval = interval * 1000;
        final int popCount = recommend.getPopCount() == 0 ? 2 : recommend.getPopCount();
        final long todayKey = DateFormatUtils.getTodayKey();

        // The stored value is split on "_": the first part is a day key, the second today's pop
        // count; a value from another day counts as 0.
        final String spKey = "first_charge_time_count" + ServiceHub.getInstance().getAccountService().getUid();
        String todayTimeAndCount = (String) SpUtils.get(getContext(), spKey, "");
        String[] split = todayTimeAndCount.split("_");
        int count = 0;
        if (split.length >= 2) {
            long time = Long.parseLong(split[0]);
            if (todayKey == time) {
                count = Integer.parseInt(split[1]);
            }
        }
        // The pop is delayed on progressHandler; when it runs it is skipped if the backpack was
        // already shown, otherwise the link opens and the stored count is raised by 1.
        if (count < popCount) {
            final int finalCount = count;
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    if (!RoomConstants.hasShownBackpack) {
                        String link = recommend.getLink();
                        link = SchemeJumpUtil.appendQueryParam(link, "from", "viewingtime");
                        link = SchemeJumpUtil.appendQueryParam(link, "pageName", getUI().getCurrentPageId());
                        SchemeJumpUtil.openUrl(context, link);
                        SpUtils.put(context, spKey, String.format(context.getString(R.string.first_charge_time_count), todayKey, finalCount + 1));
                    }
                }
            }, interval);

        }
    }

    @Override
    public void onGiftCardClick(long id) {
        // Landscape is turned to portrait before the big gift card opens; getContext must be a
        // FragmentActivity here.
        if (getUI().isLandscape()){
            getUI().rotateScreen();
        }
        GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), id);
    }

    @Override
    public void onGiftOrderSuccess(long orderId) {

    }


    @Override
    public void onBackpackStatusChanged(int status) {
    }

    @Override
    public void clickRedPacketGift(long operationId) {
    }

    /**
     * Opens the gift panel with the goods the room already has.
     */
    public void showGiftPanel() {
        if (isActivityExist()) {
            showGiftListFragment(getUI().getActivity(), GiftController.getInstance().getGoodsList());
        }
    }

    public void togglePlayPause() {
        MediaController.MediaPlayerControl current = getPlayer();
        // Pauses or resumes the player directly without changing playing or the progress loop,
        // unlike startPlayback's toggle.
        if (current != null && current.isPlaying()) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }
}
