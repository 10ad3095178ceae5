/*
 * Each request goes through NetworkManager with PAGE and a ResponseCallback that touches the view
 * only after isUIExists and, mostly, a successful answer with data; most failures are dropped. The
 * room lives in the static dataLiveRoomInfo, from which roomId, hostUid and isHost derive, falling
 * back to 0 or false with no room. Messages for the others are built by LiveRoomFactory and passed
 * through sendCustomMessage, which echoes chat lines into a bounded cache. System messages and big
 * gifts are queued and shown one at a time. releasePreviousAllResources must run before entering a
 * new room, since the static mic request state survives otherwise.
 */
package com.solrino.room.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseSendImage;
import com.solrino.base.manage.oss.OssUploadClient;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.room.core.callback.LiveOperationCallback;
import com.solrino.room.listener.RoomActionListener;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.gift.GiftUtils;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.core.view.LivePiaContainerView;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftActionListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.question.QuestionListFragment;
import com.solrino.room.video.ImageAndVideoFragment;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Drives a live room: it enters and leaves the room, fetches what the room shows (gifts, bubbles,
 * broadcast settings, PK state, managers, followers) through NetworkManager and hands the results
 * to the LiveRoomView; it also keeps the room's queues (chat, gifts, system messages) and the state
 * of the mics. The streaming engine itself stays behind LiveSdkDelegate.
 */
public class LiveRoomPresenter extends BasePresenter<LiveRoomView> implements GiftActionListener,
        GiftListFragment.GiftActionListener, BigGiftAnimFragment.BigGiftListener, LiveOperationCallback,
        LiveMainViewsContainer.ActionDownUpListener, RoomActionListener {

    private static final String TAG = "LiveRoomPresenter";
    /**
     * Source page tag passed with every network request and share made from the room.
     */
    private static final String PAGE = RoomFragment.ANDROID_TAG;
    /** Biz type of the chat messages of a live room. */
    private static final int BIZ_TYPE_LIVE = 1;
    /** The pkType of a PK whose end cannot be forced. */
    private static final int PK_TYPE_FORCE_END_WARN = 3;
    /** Share before entering the engine room: the host picked a share channel when creating. */
    private static final int SHARE_TYPE_NONE = 0;
    /** How many chat lines the room keeps. */
    private static final int MAX_CHAT_CACHE = 200;

    /** The room on screen, for the parts of the room that have no presenter at hand. */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    /** 1 while this user's mic request waits for the host's answer. */
    private static int inRequest;

    private DataEnterRoomInfoMessage enterRoomInfoMessage;
    private boolean hasSendEnterRoomIMMsg;
    private boolean isSwitchRoom;
    private boolean shouldQueryNewRoom;
    private boolean showBalanceNotEnoughing;
    private boolean inRecordScreen;
    private boolean canStopUploadScreenRecord = true;
    private boolean forbiddenComment;
    private boolean headSetMonitorOn;
    private boolean picVideoSwitcherOpened;
    /** Set when the room's IM link was lost; cleared once the messages are read again. */
    public boolean isLiveIMDisconnect;
    /** True while a grab-the-seat request of the music game is running. */
    public boolean isGrabing;
    /**
     * Bound to the main looper; the OSS upload callbacks post through it so that view calls happen
     * on the main thread.
     */
    public final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /** Upload type of a user picture from the picture panel; other types are room pictures. */
    private static final int UPLOAD_TYPE_USER_PIC = 7;
    /**
     * Whether the next picked picture is a user picture; set by onCamearUploadImage and
     * uploadImage, read through isUploadUserPic.
     */
    private boolean uploadUserPic;
    private boolean syncWeibo;
    private boolean muteMode;
    private boolean inRoom;
    private boolean globalVoiceConnectOpen;
    private boolean voiceConnect;
    /**
     * Stays SHARE_TYPE_NONE until updateHostChooseShareType, so by default no share comes before
     * entering the engine room.
     */
    private int hostChooseShareType = SHARE_TYPE_NONE;
    private int pkType;
    private long needJoinGameId;
    private String needJoinApplyKey;
    private boolean hostAutoCreateGame;
    /**
     * Set by hostCreateMusicCounterGame and grabSeat; while true, checkCreateMEGameCondition
     * answers false.
     */
    private boolean inMEGame;
    /**
     * Uid of the mic user the gift panel targets; onClickGiftCtrl looks it up among the users on
     * the mics.
     */
    private long currentMicId;
    private long sendMicIMStartTime;
    private long sendQuestionIMStartTime;
    private long sendPicIMStartTime;
    /** Time stamp of the last picture key, so each key of one batch is distinct. */
    private long lastUploadStamp;
    private long currentPiaSessionId;
    private DataWritePia currentPiaScript;
    private DataMusicEncounter musicEncounterData;
    /**
     * Gift list cached from getGiftList; null until the first successful answer, which makes
     * onClickGiftCtrl fetch instead of opening the panel.
     */
    private DataGoodsList goodsList;

    /**
     * Users on the mics; each bean's id is the user's uid, as every lookup compares it with a uid.
     * writeMicMsg replaces it as a whole.
     */
    private final List<DataMicBean> currentOnMicBeans = new ArrayList<>();
    /**
     * Handed out only as a copy through getRequestMicIds.
     */
    private final List<String> requestMicIds = new ArrayList<>();
    /**
     * Oldest line first; a LinkedList because the oldest is removed from the front once
     * MAX_CHAT_CACHE is passed.
     */
    private final List<LiveChatMessage> chatCaches = new LinkedList<>();
    /**
     * Gifts this user sent, appended by onGiftClickSend; the getter returns this same list, so the
     * view works on it directly.
     */
    private final ArrayList<DataGoods> queueToMyDataGoodss = new ArrayList<>();
    private final ArrayList<DataGoods> queueToPlayDataGoodss = new ArrayList<>();
    private final ArrayList<LiveChatMessage> queueToGoWall = new ArrayList<>();
    /**
     * A message leaves this queue when it is shown, so the queue holds only messages still
     * waiting.
     */
    private final LinkedList<LiveChatMessage> systemMsgQueue = new LinkedList<>();
    /**
     * Big gifts sent while another big gift animation is on; onBigGiftAnimEnd takes the next one.
     */
    private final LinkedList<DataGoods> bigGiftQueue = new LinkedList<>();

    // ---- shared state ----

    public static boolean isInRequest() {
        // Only 1 counts as requesting, though setInRequest takes any int. Static, so the state
        // outlives this presenter until reset to 0.
        return inRequest == 1;
    }

    public static void setInRequest(int state) {
        inRequest = state;
    }

    public boolean isUIExists() {
        // Guards nearly every view call, since network callbacks may arrive after the view is gone
        // or destroyed.
        return getUI() != null && !getUI().isDestoryed();
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        if (getUI() != null) {
            // The view loads its data once created; without a view nothing happens.
            getUI().initData();
        }
    }

    /**
     * Same static value as getRoomInfo.
     */
    public DataLiveRoomInfo getDataLiveRoomInfo() {
        return dataLiveRoomInfo;
    }

    public DataLiveRoomInfo getRoomInfo() {
        return dataLiveRoomInfo;
    }

    public void saveDataRoomInfo(DataLiveRoomInfo info) {
        // Written to a static field, so every presenter and every reader of dataLiveRoomInfo sees
        // the new room.
        dataLiveRoomInfo = info;
    }

    private long roomId() {
        // 0 when no room is saved, so requests made before then carry room id 0.
        return dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId();
    }

    private long hostUid() {
        return dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getUid();
    }

    private static long myUid() {
        // The logged-in user's uid from the account service.
        return ServiceHub.getInstance().getAccountService().getUid();
    }

    private boolean isHost() {
        // False when no room is saved.
        return dataLiveRoomInfo != null && dataLiveRoomInfo.getUid() == myUid();
    }

    public void setEnterRoomInfoMessage(DataEnterRoomInfoMessage message) {
        this.enterRoomInfoMessage = message;
    }

    public void setHasSendEnterRoomIMMsg(boolean sent) {
        this.hasSendEnterRoomIMMsg = sent;
    }

    public boolean isSwitchRoom() {
        return isSwitchRoom;
    }

    public void setIsSwitchRoom(boolean switchRoom) {
        this.isSwitchRoom = switchRoom;
    }

    public void setShouldQueryNewRoom(boolean should) {
        this.shouldQueryNewRoom = should;
    }

    public boolean isShowBalanceNotEnoughing() {
        return showBalanceNotEnoughing;
    }

    public void setShowBalanceNotEnoughing(boolean showing) {
        this.showBalanceNotEnoughing = showing;
    }

    public boolean isInRecodScreen() {
        return inRecordScreen;
    }

    public void setInRecodScreen(boolean inRecordScreen) {
        this.inRecordScreen = inRecordScreen;
    }

    public void setCanStopUploadScreenRecord(boolean canStop) {
        this.canStopUploadScreenRecord = canStop;
    }

    public boolean isForbidedComment() {
        return forbiddenComment;
    }

    public boolean isPicVideoSwitcherOpend() {
        return picVideoSwitcherOpened;
    }

    public boolean getIsMuteMode() {
        return muteMode;
    }

    public boolean getIsInRoom() {
        return inRoom;
    }

    public boolean isGlobalVoiceConnectOpen() {
        return globalVoiceConnectOpen;
    }

    public void setVoiceConnect(boolean voiceConnect) {
        this.voiceConnect = voiceConnect;
    }

    public int getPkType() {
        return pkType;
    }

    public void updateHostChooseShareType(int shareType) {
        this.hostChooseShareType = shareType;
    }

    /** The host picked a share channel when creating the room: it shares before going live. */
    public boolean isNeedShareBeforeEnterAvRoom() {
        // Any value other than SHARE_TYPE_NONE means a share first; e.g. after
        // updateHostChooseShareType(2) this returns true.
        return hostChooseShareType != SHARE_TYPE_NONE;
    }

    public void updateSyncWeiboFlag(boolean sync) {
        this.syncWeibo = sync;
    }

    public void onClickSyncWeibo() {
        // Flips the local flag only; nothing is sent to the server here.
        syncWeibo = !syncWeibo;
        if (isUIExists()) {
            getUI().updateSyncWeiboStatus(syncWeibo);
        }
    }

    public void showOrHideSyncWeibo() {
        if (isUIExists()) {
            // Shown only to the host, and only while RoomFragment.isLiving is false, that is
            // before the live starts.
            getUI().setSynWeiboVisible(isHost() && !RoomFragment.isLiving);
        }
    }

    // ---- entering and leaving ----

    /** Drops what a previous room left behind before this one is entered. */
    public void releasePreviousAllResources() {
        // Every queue and mic list is cleared, so nothing from the last room shows in the next.
        currentOnMicBeans.clear();
        requestMicIds.clear();
        chatCaches.clear();
        queueToMyDataGoodss.clear();
        queueToPlayDataGoodss.clear();
        queueToGoWall.clear();
        systemMsgQueue.clear();
        bigGiftQueue.clear();
        currentPiaScript = null;
        musicEncounterData = null;
        // inRequest is static and so survives the room change unless reset here.
        inRequest = 0;
        // LiveSdkDelegate.quite is called last, after the local state is cleared.
        LiveSdkDelegate.getInstance().quite();
    }

    /** Shows again the parts of a room that kept running in the background. */
    public void refreshRoomExtraUi(DataLiveRoomInfo info) {
        if (isUIExists() && info != null) {
            // Rebinds the view to the given info; null info or a missing view does nothing.
            getUI().bindRoomInfo(info);
        }
    }

    /**
     * Enters the room: the server learns that this user is in it and answers with the PK going
     * on, if any; then the engine room is entered.
     */
    public void enterLiveRoom(String roomId, boolean host, boolean reEnter, String pushFlow) {
        // An empty or non-numeric roomId becomes 0 and is still used for both the request and the
        // engine room.
        final long id = parseId(roomId);
        if (isUIExists()) {
            // The room is known now, so the chat list takes its place below the host's card.
            getUI().setChatListTop(0);
        }
        // The server call and the engine entry run side by side: enterAvRoom is called right after
        // this request is sent, without waiting for its answer.
        NetworkManager.getInstance().enterLiveRoom(id, PAGE, new ResponseCallback<ResponseRoomPk>() {
            @Override
            public void completed(ResponseRoomPk response) {
                if (!isUIExists()) {
                    return;
                }
                // inRoom is set on any answer while the view exists, even a failed one; only the
                // PK info needs success and data.
                inRoom = true;
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getUI().onPkInfoReceived(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Logger.error(TAG, throwable);
            }
        });
        enterAvRoom(id, host, pushFlow);
    }

    /** Enters the engine's room, as host pushing pushFlow, or as viewer; a retry dialog goes. */
    public void enterAvRoom(long roomId, boolean host, String pushFlow) {
        // The delegate is marked in the engine room, then the local flag; closeLiveRoom clears
        // both again.
        LiveSdkDelegate.getInstance().setInAvRoom(true);
        inRoom = true;
        if (isUIExists()) {
            getUI().hideEnterAvDialog();
        }
    }

    /** The host starts the live at once. */
    public void startLiveNow() {
        // Same path as the countdown end and the start button.
        onHostClickStartLive();
    }

    /** The host starts the live: the server opens it, then the room shows it as live. */
    public void onHostClickStartLive() {
        // The room id comes from the saved room, 0 if none.
        NetworkManager.getInstance().startLiveRoom(roomId(), "", PAGE, new ResponseCallback<ResponseStartLive>() {
            @Override
            public void completed(ResponseStartLive response) {
                if (!isUIExists()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // isLiving is a static flag of RoomFragment read elsewhere, e.g. by
                    // showOrHideSyncWeibo and onCheckRankClick.
                    RoomFragment.isLiving = true;
                    getUI().setLiveState(true);
                } else {
                    // The server's code is passed on; with no response or no header -1 is used,
                    // the same value as a network failure below.
                    getUI().setLiveStateWithCode(false, response == null || response.getBaseHeader() == null ? -1 : response.getBaseHeader().getCode());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().setLiveStateWithCode(false, -1);
                }
            }
        });
    }

    /** A viewer learns from the host that the live started. */
    public void viewerReceiveHostStartLiveMsg() {
        RoomFragment.isLiving = true;
        if (isUIExists()) {
            getUI().setLiveState(true);
        }
    }

    /** The host shares the room first; the live starts when the share is back. */
    public void hostTryShareRoomAfterEnterChatRoom() {
        shareLiveRoom(true);
    }

    /** The host ends the live; the end page then shows the counts of the live. */
    public void hostEndLive(final boolean showEndPage) {
        NetworkManager.getInstance().endLiveRoom(roomId(), PAGE, new ResponseCallback<ResponseLiveEnd>() {
            @Override
            public void completed(ResponseLiveEnd response) {
                // The end page needs showEndPage, a context and a successful answer with data;
                // otherwise the room just closes.
                if (showEndPage && getContext() != null && response != null && response.isSuccess()
                        && response.getData() != null) {
                    com.solrino.room.end.LiveEndActivity.startAsHost(getContext(), response.getData());
                }
                // Closing runs on success and failure alike, so the host always leaves.
                closeLiveRoom();
            }

            @Override
            public void failure(Throwable throwable) {
                closeLiveRoom();
            }
        });
    }

    /** Leaves the room and closes its screen. */
    public void closeLiveRoom() {
        // The local flags drop first, then the view is told to close if it still exists.
        inRoom = false;
        LiveSdkDelegate.getInstance().setInAvRoom(false);
        if (isUIExists()) {
            getUI().closeRoom();
        }
    }

    public void onClickClose() {
        // The host gets a confirmation dialog; a viewer leaves at once.
        if (isHost()) {
            if (isUIExists()) {
                getUI().showCloseRoomDialog();
            }
        } else {
            viewerClickCloseAction();
        }
    }

    public void viewerClickCloseAction() {
        // A viewer on a mic is taken off it first, which also resets inRequest.
        if (isMySelfOnMic()) {
            viewerExecuteHangUpAction();
        }
        closeLiveRoom();
    }

    /** A viewer on a mic leaves it. */
    public void viewerExecuteHangUpAction() {
        // Only the local mic list loses this user; no request is sent from here.
        removeOnMic(myUid());
        setInRequest(0);
        if (isUIExists()) {
            getUI().refreshOnMicList();
        }
    }

    public void onClickCancelLive(long roomId, double goldPrice) {
        NetworkManager.getInstance().deleteLiveRoom(roomId, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // Any answer closes the room, whether or not it reports success; only a failure
                // keeps it open and shows the error as a toast.
                closeLiveRoom();
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().showToast(throwable.getMessage());
                }
            }
        });
    }

    /** Fetches the room roomId, to show its info on a banner or a mini card. */
    public void queryRoomInfo(long roomId) {
        NetworkManager.getInstance().getRoomInfo(roomId, PAGE, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                // Only a successful answer with data switches the view; failures are dropped.
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().switchRoom(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /** Fetches this room again, after a change that came by message. */
    public void queryNewRoomInfo(long roomId) {
        NetworkManager.getInstance().getRoomInfo(roomId, PAGE, new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    // The fresh room replaces the static room info before the view is updated, so
                    // both agree.
                    dataLiveRoomInfo = response.getData();
                    getUI().updateRoomInfo(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /** A paid room that is not paid yet asks for the payment first. */
    public void queryPayRoomInfo(DataLiveRoomInfo info) {
        if (!isUIExists() || info == null) {
            return;
        }
        // A paid room shows as is; an unpaid one opens the buy dialog instead.
        if (info.isPaid()) {
            getUI().updateRoomInfo(info);
        } else {
            getUI().showBuyRoomDialog(info);
        }
    }

    // ---- what the room shows ----

    public void getBroadcastOrWallConfig() {
        NetworkManager.getInstance().queryBroadcastOrWallConfig(PAGE, new ResponseCallback<ResponseBroadcastOrWallConfig>() {
            @Override
            public void completed(ResponseBroadcastOrWallConfig response) {
                // Reading data null-safely first lets a null response fall through the check
                // below.
                DataBroadcastOrWall data = response == null ? null : response.getData();
                if (isUIExists() && response != null && response.isSuccess() && data != null) {
                    getUI().applyBroadcastConfig(data);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void getBackpackBubble() {
        NetworkManager.getInstance().queryActiveBarrageBubble(PAGE, new ResponseCallback<ResponseLiveBubble>() {
            @Override
            public void completed(ResponseLiveBubble response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    // The server answers with one active bubble, wrapped here in a one-item list
                    // because setBubbleList takes a list.
                    DataLiveBubbleList list = new DataLiveBubbleList();
                    ArrayList<DataLiveBubble> bubbles = new ArrayList<>();
                    bubbles.add(response.getData());
                    list.setData(bubbles);
                    getUI().setBubbleList(list);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void getGiftList(long anchorUid) {
        NetworkManager.getInstance().queryGoods(0, anchorUid, roomId(), PAGE, new ResponseCallback<ResponseGoods>() {
            @Override
            public void completed(ResponseGoods response) {
                if (response != null && response.isSuccess()) {
                    // Cached even when the data is null, which makes onClickGiftCtrl fetch again
                    // on the next click.
                    goodsList = response.getData();
                    if (isUIExists() && goodsList != null) {
                        getUI().setGoodsList(goodsList);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /** Opens the gift panel, for the host or for the user on the current mic. */
    public void onClickGiftCtrl(long receiverUid) {
        if (!isUIExists()) {
            return;
        }
        // Without a cached list this click only starts the fetch; the panel is bound on a later
        // click, since the answer goes to setGoodsList.
        if (goodsList == null) {
            getGiftList(hostUid());
            return;
        }
        // The mic user is looked up by currentMicId; null when that uid is on no mic.
        getUI().bindGoodsWithMic(goodsList, getOnMicBeanByUid(currentMicId));
    }

    public void checkIsFollow(long uid) {
        NetworkManager.getInstance().requestFollowStatus(myUid(), uid, PAGE, new ResponseCallback<ResponseRelation>() {
            @Override
            public void completed(ResponseRelation response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    // The view learns the follow state only on success with data.
                    getUI().onFollowChanged(response.getData().isFollow());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Follows uid. Every caller asks for a follow: true from the room's follow buttons, false from
     * the preview and rest cards' follow and remind buttons.
     */
    public void onClickFollow(long uid, final boolean follow) {
        NetworkManager.getInstance().followUser(uid, PAGE, new ResponseCallback<ResponseJoinGroupMsgData>() {
            @Override
            public void completed(ResponseJoinGroupMsgData response) {
                if (isUIExists() && response != null && response.isSuccess()) {
                    // onFollowSuccess fires on any successful answer.
                    getUI().onFollowSuccess();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void getUserInfo(long uid) {
        NetworkManager.getInstance().requestUserInfo(uid, PAGE, new ResponseCallback<ResponseUser>() {
            @Override
            public void completed(ResponseUser response) {
                DataLogin user = response == null ? null : response.getData();
                if (isUIExists() && response != null && response.isSuccess() && user != null) {
                    getUI().setLoginData(user);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /** Is this user forbidden to comment in the room. */
    public void checkUserIsForbided() {
        NetworkManager.getInstance().requestForbidStatus(roomId(), myUid(), PAGE, new ResponseCallback<ResponseIsForbid>() {
            @Override
            public void completed(ResponseIsForbid response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Stored on every successful answer, false included, so a lifted ban is picked
                    // up; the view is warned only when forbidden.
                    forbiddenComment = response.getData().isForbid();
                    if (forbiddenComment && isUIExists()) {
                        getUI().onAudienceForbidden();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void checkIsRoomManager(long roomId, long anchorUid, long uid) {
        NetworkManager.getInstance().requestManagerStatusByTarget(roomId, anchorUid, uid, PAGE,
                new ResponseCallback<com.solrino.base.bean.response.ResponseIsManager>() {
                    @Override
                    public void completed(com.solrino.base.bean.response.ResponseIsManager response) {
                        if (isUIExists() && response != null && response.isSuccess() && response.getData() != null
                                && response.getData().isManager()) {
                            // The dialog shows only when the answer says uid is a manager.
                            getUI().showAddedManagerDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    /** Has this user bought the host's fans group; the guard bar shows the answer. */
    public void checkUserBuyFans(long roomId, long anchorUid, long uid, final Runnable then) {
        NetworkManager.getInstance().checkFansGroupBuy(PAGE, roomId, anchorUid, uid, new ResponseCallback<ResponseUserGuardGroupInfo>() {
            @Override
            public void completed(ResponseUserGuardGroupInfo response) {
                // then runs after any answer, whatever it says, but not on failure; the answer
                // itself is not read here.
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void clickGuardGroup() {
        if (dataLiveRoomInfo != null && getContext() != null) {
            ServiceHub.getInstance().getFrameworkService().openGuardianGroup(getContext(), dataLiveRoomInfo);
        }
    }

    public void onCheckRankClick(int type) {
        if (dataLiveRoomInfo != null && getContext() != null) {
            ServiceHub.getInstance().getFrameworkService().openGuardRankingForRoom(getContext(), dataLiveRoomInfo,
                    RoomFragment.isLiving);
        }
    }

    /** The latest chat of the room, shown when entering. */
    public void getLatestMsg(long roomId) {
        NetworkManager.getInstance().queryLatestMsg(roomId, BIZ_TYPE_LIVE, PAGE,
                new ResponseCallback<com.solrino.base.bean.response.ResponseLiveMsgList>() {
                    @Override
                    public void completed(com.solrino.base.bean.response.ResponseLiveMsgList response) {
                        if (isUIExists() && response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getData() != null) {
                            // A fresh LiveMsgPresenter per call renders the recent messages into
                            // this presenter's view.
                            LiveMsgPresenter latest = new LiveMsgPresenter();
                            latest.init(getContext(), getUI());
                            latest.showRecentMessages(response.getData().getData());
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    public void queryRestRoomBannerInfo() {
        // Looks the banner up by the host's uid, 0 when no room is saved.
        NetworkManager.getInstance().queryRestRoomBannerInfos(hostUid(), PAGE, new ResponseCallback<ResponseRestRoomBannerInfo>() {
            @Override
            public void completed(ResponseRestRoomBannerInfo response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().updateRestRoomBanner(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void queryRoomGuide() {
        NetworkManager.getInstance().queryRoomPreviewGuidance(roomId(), PAGE,
                new ResponseCallback<com.solrino.base.bean.response.ResponseRoomGuide>() {
                    @Override
                    public void completed(com.solrino.base.bean.response.ResponseRoomGuide response) {
                        if (isUIExists() && response != null && response.isSuccess()) {
                            // Any successful answer shows the overlay; its data is not read.
                            getUI().showGuideOverlay();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    public void queryRoomTags2Bg() {
        if (isUIExists()) {
            getUI().updateRoomTags();
        }
    }

    /** May the users on the mics show pictures and videos in the room. */
    public void queryMicerPublishPicVideoSwitcherStatus() {
        NetworkManager.getInstance().queryShareMediaSwitcherStatus(hostUid(), PAGE, new ResponseCallback<ResponseAnchorPicVideoSwitcher>() {
            @Override
            public void completed(ResponseAnchorPicVideoSwitcher response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Cached so isPicVideoSwitcherOpend answers without a request;
                    // onAnchorPicVideoSwitcherChanged also updates it.
                    picVideoSwitcherOpened = response.getData().isStatus();
                    if (isUIExists()) {
                        getUI().setMicerImageStyle(picVideoSwitcherOpened);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * A virtual room (funcType 7): the host's current model is fetched and handed to the room,
     * which warns before downloading it off Wi-Fi and shows it in the live.
     */
    public void queryHostVirtualModel() {
        NetworkManager.getInstance().getCurrentKFace(PAGE, hostUid(), new ResponseCallback<ResponseSingleVirtualModel>() {
            @Override
            public void completed(ResponseSingleVirtualModel response) {
                // Stops unless the view exists and the answer succeeded with a model.
                if (!isUIExists() || response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                getUI().setVirtualModel(response.getData());
                // Off Wi-Fi the warning dialog is shown, but addVirtualLiveView still runs
                // straight after; the dialog does not hold it back.
                if (!NetworkUtils.isWifi(getContext())) {
                    getUI().showDownloadModelDialog(response.getData());
                }
                getUI().addVirtualLiveView();
            }

            @Override
            public void failure(Throwable throwable) {
                Logger.error(TAG, throwable);
            }
        });
    }

    /**
     * Uploads the chosen pictures: each goes to OSS, then user pictures are shared into the
     * room and room pictures join its backgrounds. The list counts each finished picture.
     */
    public void queryUploadInfo(final List<String> paths, final boolean isUserPic) {
        // Null or empty paths send no request.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        NetworkManager.getInstance().getUploadInfo(1, PAGE, new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo response) {
                if (!isUIExists() || response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                // All pictures of one batch share the same upload credentials, bucket and folder.
                getUI().setUploadInfo(response.getData());
                getUI().onUploadStart();
                for (String path : paths) {
                    // Uploads start together; each one, success or failure, ends in one
                    // onUploadItemDone.
                    uploadPicture(response.getData(), path, isUserPic);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void uploadPicture(DataUploadInfo info, String path, final boolean isUserPic) {
        // A new client per picture, built from the batch's temporary credentials.
        OssUploadClient client = new OssUploadClient(info.getAccessKeyId(), info.getAccessKeySecret(),
                info.getSecurityToken());
        // Keeps keys distinct within a batch: if the clock still reads 1000 after a picture got
        // stamp 1000, the next one gets 1001.
        final long stamp = Math.max(System.currentTimeMillis(), lastUploadStamp + 1);
        lastUploadStamp = stamp;
        // Key as folder/uid_stamp.png; every picture is stored under a .png name whatever its
        // source format.
        final String key = info.getFilePath() + "/" + myUid() + "_" + stamp + ".png";
        client.uploadFile(info.getBucketName(), key, path,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        // Moved to the main looper before the server is told of the picture.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onPictureUploaded(key, isUserPic);
                            }
                        });
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // A failed upload still counts as done, so the view's count reaches the
                        // batch size.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isUIExists()) {
                                    getUI().onUploadItemDone();
                                }
                            }
                        });
                    }
                });
    }

    private void onPictureUploaded(String key, boolean isUserPic) {
        if (isUserPic) {
            // User pictures are shared as a full url built from the account's picture base url;
            // room pictures send only the key.
            String url = ServiceHub.getInstance().getAccountService().getPicBaseUrl() + key;
            NetworkManager.getInstance().addRoomShareMedia(roomId(), new String[]{url}, null, 1, new long[]{0L}, PAGE,
                    new UploadDoneCallback<ResponseRoomPicAndVideo>());
        } else {
            NetworkManager.getInstance().uploadRoomBackgroundPics(roomId(), PAGE, new String[]{key},
                    new UploadDoneCallback<ResponseSendImage>());
        }
    }

    /** Counts one finished picture on the list, whatever the server answered. */
    private class UploadDoneCallback<T> extends ResponseCallback<T> {
        @Override
        public void completed(T response) {
            // The response is not checked: success, error answer and failure each count once.
            if (isUIExists()) {
                getUI().onUploadItemDone();
            }
        }

        @Override
        public void failure(Throwable throwable) {
            // Failure reuses completed with null so it counts the same way.
            completed(null);
        }
    }

    public void cropUserSendImage(List<String> paths) {
        // Pictures cropped for sending are user pictures.
        queryUploadInfo(paths, true);
    }

    public void setImageSuccess(ImageAndVideoFragment fragment) {
        sendPicIMStartTime = System.currentTimeMillis();
    }

    public void updateBg() {
        if (isUIExists()) {
            getUI().resetBackground();
        }
    }

    public void getMicHangUpDuration() {
        Logger.log(TAG, "getMicHangUpDuration");
    }

    public void getMemberDetailInfo() {
        getUserInfo(myUid());
    }

    /** Shares the room; the share service shows the channels. */
    public void shareLiveRoom(boolean fromHost) {
        // Needs a saved room and an Activity context; otherwise nothing is shared.
        if (dataLiveRoomInfo == null || !(getContext() instanceof Activity)) {
            return;
        }
        ServiceHub.getInstance().getShareService().shareLiveRoom(getContext(), PAGE, false, dataLiveRoomInfo, 0);
    }

    // ---- PK ----

    public void getPkSetting() {
        NetworkManager.getInstance().queryPkMatchInfo(PAGE, new ResponseCallback<ResponseGetPkMatchInfo>() {
            @Override
            public void completed(ResponseGetPkMatchInfo response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().onPkMatchInfo(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void getPkInfo() {
        // Same request as getPkSetting.
        getPkSetting();
    }

    public void forceEndWarn() {
        NetworkManager.getInstance().queryPkForceEndWarn(PAGE, new ResponseCallback<ResponseForceEndWarn>() {
            @Override
            public void completed(ResponseForceEndWarn response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().showForceEndPkDialog(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void forceEndPk(long pkId) {
        NetworkManager.getInstance().forceEndRoomPk(pkId, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isUIExists()) {
                    getUI().onPkMatchStopped();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void hangupLiveRoomPk(long pkId) {
        NetworkManager.getInstance().hangupRoomPk(pkId, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isUIExists()) {
                    getUI().onPkMatchStopped();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /** Hangs up this PK and looks for the next opponent. */
    public void hangupLiveRoomPkContinueMatch(long pkId) {
        // Both requests go out in turn without waiting, so the match info may arrive before the
        // hang-up answer.
        hangupLiveRoomPk(pkId);
        getPkSetting();
    }

    public void queryPkForecastResult(long pkId, final boolean isMainHost) {
        // The forecast is fetched by the host's uid; pkId only labels the dialog.
        final long id = pkId;
        NetworkManager.getInstance().queryPkForecastInfo(hostUid(), PAGE, new ResponseCallback<ResponseGetPkForecastInfo>() {
            @Override
            public void completed(ResponseGetPkForecastInfo response) {
                if (isUIExists() && response != null && response.isSuccess() && response.getData() != null) {
                    getUI().showPkDetailDialog(id, response.getData(), isMainHost);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void showOpponentPkUserCardFragment(long uid, long anchorUid, String nickname) {
        showUserCardFragment(uid, anchorUid, nickname);
    }

    public void liveRoomPKClickUserAnalytics() {
        Logger.log(TAG, "pk user clicked");
    }

    // ---- the mics ----

    public List<DataMicBean> getCurrentOnMicBeans() {
        return currentOnMicBeans;
    }

    public List<String> getCurrentOnMicIds() {
        // The uids as strings, in mic order.
        ArrayList<String> ids = new ArrayList<>();
        for (DataMicBean bean : currentOnMicBeans) {
            ids.add(String.valueOf(bean.getId()));
        }
        return ids;
    }

    public List<String> getRequestMicIds() {
        // A copy, so callers cannot change the pending requests.
        return new ArrayList<>(requestMicIds);
    }

    public DataMicBean getOnMicBeanByUid(long uid) {
        for (DataMicBean bean : currentOnMicBeans) {
            if (bean.getId() == uid) {
                return bean;
            }
        }
        // null when the uid is on no mic.
        return null;
    }

    public boolean isMySelfOnMic() {
        // True when this user's uid is among the mic beans.
        return getOnMicBeanByUid(myUid()) != null;
    }

    public void emptyCurrentOnMicBean() {
        currentOnMicBeans.clear();
    }

    private void removeOnMic(long uid) {
        DataMicBean bean = getOnMicBeanByUid(uid);
        if (bean != null) {
            // Removes the first bean with that uid only.
            currentOnMicBeans.remove(bean);
        }
    }

    public void setCurrentMicId(long uid) {
        this.currentMicId = uid;
    }

    /** The host clears the diamonds counted for the user on a mic; the room is told the new list. */
    public void clearMicDiamonds(long uid) {
        DataMicBean bean = getOnMicBeanByUid(uid);
        if (bean == null) {
            return;
        }
        // The diamonds are reset locally, then the whole mic list goes to the room so the others
        // show the same count.
        bean.setDiamond(0);
        if (isUIExists()) {
            getUI().refreshOnMicList();
            // Sent only while the view exists, since the message needs the view's UI content.
            sendCustomMessage(1, LiveRoomFactory.buildMicListMessage(currentOnMicBeans, getUI().getUIContent(), roomId()));
        }
    }

    /** Keeps the diamonds of the user on a mic as the mic card shows them. */
    public void updateMicDiamond(String uid, long diamond) {
        // An unparsable uid becomes 0 and so matches no bean unless one has id 0.
        DataMicBean bean = getOnMicBeanByUid(parseId(uid));
        if (bean != null) {
            bean.setDiamond(diamond);
        }
    }

    /** Keeps the mic state (0 open, 2 closed by the host) of the user on a mic. */
    public void updateMicStatus(String uid, int status) {
        DataMicBean bean = getOnMicBeanByUid(parseId(uid));
        if (bean != null) {
            bean.setMicStatus(status);
        }
    }

    public int getMicDB() {
        // The delegate's audio level narrowed to int; getHostSpeakDB reads the same level.
        return (int) LiveSdkDelegate.getInstance().getAudioLevel();
    }

    public int getHostSpeakDB() {
        return (int) LiveSdkDelegate.getInstance().getAudioLevel();
    }

    public void closeMic() {
        // Always mutes, where onClickMuteMic toggles; the view gets true for an open mic and false
        // for muted.
        muteMode = true;
        if (isUIExists()) {
            getUI().onHostMicChanged(false);
        }
    }

    public void onClickMuteMic(View view) {
        muteMode = !muteMode;
        if (isUIExists()) {
            getUI().onHostMicChanged(!muteMode);
        }
    }

    public void onCloseOrOpenViewerMic(long uid, int operate) {
        // operate is stored as the mic status of uid, e.g. 2 marks it closed by the host.
        updateMicStatus(String.valueOf(uid), operate);
    }

    public void onClickMicHost(View view) {
        if (isUIExists()) {
            // Host and viewers open the same request list.
            getUI().showRequestMicList(true);
        }
    }

    public void onClickMicViewers(View view) {
        if (isUIExists()) {
            getUI().showRequestMicList(true);
        }
    }

    public void onClickRequestMicListHangUpOneHost(DataRequestMicItemBean.DataBean bean) {
        if (bean != null) {
            // The request item's id is taken as the uid to take off the mic.
            removeOnMic(bean.getId());
            if (isUIExists()) {
                getUI().refreshOnMicList();
            }
        }
    }

    public void onClickRequestMicListRequestSuccessViewer(DataMicBean bean) {
        // Marks this user's mic request as pending.
        setInRequest(1);
    }

    public void initSendMicIMStartTime() {
        // Wall-clock milliseconds of the mic IM send; the question and picture sends keep their
        // own stamps the same way.
        sendMicIMStartTime = System.currentTimeMillis();
    }

    public void initSendQuestionIMStartTime() {
        sendQuestionIMStartTime = System.currentTimeMillis();
    }

    public void initSendQuestionAndMicIMStartTime() {
        initSendMicIMStartTime();
        initSendQuestionIMStartTime();
    }

    public void setSendPicIMStartTime() {
        sendPicIMStartTime = System.currentTimeMillis();
    }

    public void onClickSelectPicViewer() {
        if (isUIExists()) {
            getUI().selectPicViewer();
        }
    }

    public void onClickSelectPicViewerReal() {
        if (isUIExists()) {
            getUI().openImageList();
        }
    }

    public void onClickImage() {
        onClickSelectPicViewerReal();
    }

    public void onClickMusicHost() {
        if (isUIExists()) {
            getUI().showFragmentByTag("LiveSoundFragment");
        }
    }

    /** Opens the room's question list, where a viewer asks and the host answers. */
    public void onClickQuestionCtrl(Activity activity) {
        // Needs a FragmentActivity for its fragment manager, and a saved room.
        if (!(activity instanceof androidx.fragment.app.FragmentActivity) || dataLiveRoomInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong(QuestionListFragment.KEY_ROOM_ID, roomId());
        args.putInt(QuestionListFragment.KEY_ROOM_STATUS, dataLiveRoomInfo.getStatus());
        args.putString(QuestionListFragment.KEY_ROOM_TITLE, dataLiveRoomInfo.getTitle());
        args.putLong(QuestionListFragment.KEY_UID, hostUid());
        if (dataLiveRoomInfo.getUserInfo() != null) {
            // The nickname is added only when the room carries the host's user info.
            args.putString(QuestionListFragment.KEY_NICK_NAME, dataLiveRoomInfo.getUserInfo().getNickname());
        }
        args.putBoolean(QuestionListFragment.KEY_IS_HOST, isHost());
        // From the last checkUserIsForbided answer; false before any answer.
        args.putBoolean(QuestionListFragment.KEY_USER_BE_FORBIDED_COMMENT, forbiddenComment);
        QuestionListFragment questions = new QuestionListFragment();
        questions.setArguments(args);
        questions.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "QuestionListFragment");
    }

    /** The host tells the server whether the question card is on show (1) or not (0). */
    public void uploadQuestionStatus(boolean showCard) {
        // Errors are only logged; the view is not told.
        NetworkManager.getInstance().uploadQuestionStatus(PAGE, roomId(), showCard ? 1 : 0,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        Logger.error(TAG, throwable);
                    }
                });
    }

    public void questionPaySuccess(long questionId, int status) {
        Logger.log(TAG, "questionPaySuccess " + questionId + " " + status);
    }

    public void openHeadSetMonitor() {
        headSetMonitorOn = true;
        // The engine's voice return goes on through the delegate; CloseHeadSetMonitor turns it
        // off.
        LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
    }

    public void CloseHeadSetMonitor() {
        headSetMonitorOn = false;
        LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
    }

    // ---- what the room writes for the others (room UI records) ----

    public void writeMicMsg(List<DataMicBean> micBeans, DataUIContent uiContent) {
        // The mic list is replaced before the UI content goes out, so local lookups match what the
        // others are told.
        currentOnMicBeans.clear();
        if (micBeans != null) {
            currentOnMicBeans.addAll(micBeans);
        }
        sendUiContent(uiContent);
    }

    public void writeQuestionMsg(DataQuestionBean questionBean, DataUIContent uiContent) {
        sendUiContent(uiContent);
    }

    public void writeMicAndQuestionMsg(DataMicAndQuestionBean bean, DataUIContent uiContent) {
        sendUiContent(uiContent);
    }

    public void writeMicAndPicMsg(DataUIContent uiContent) {
        sendUiContent(uiContent);
    }

    public void writeImageMsg(String picUrl, DataUIContent uiContent) {
        sendCustomMessage(1, LiveRoomFactory.buildImageMessage(picUrl, roomId(), uiContent));
    }

    public void writeShowHeadMsg(DataUIContent uiContent) {
        sendUiContent(uiContent);
    }

    public void writePiaMsg(DataWritePia pia, List<DataMicBean> bigMicers, DataUIContent uiContent) {
        // The script is kept for getCurrentPiaScript; only the UI content is sent.
        currentPiaScript = pia;
        sendUiContent(uiContent);
    }

    public void writeMusicEncounterMsg() {
        if (isUIExists()) {
            // Sends the view's current UI content.
            sendUiContent(getUI().getUIContent());
        }
    }

    private void sendUiContent(DataUIContent uiContent) {
        if (uiContent != null) {
            // The UI content goes out as its Gson JSON with message type 1; null content sends
            // nothing.
            sendCustomMessage(1, new com.google.gson.Gson().toJson(uiContent));
        }
    }

    // ---- messages ----

    public void sendCustomMessage(int type, String message) {
        // Not silent by default.
        sendCustomMessage(type, message, false);
    }

    /**
     * Sends a room message; the room's IM channel (the engine's, a stand-in here) carries it to
     * the others, and a line that the chat shows goes into this user's own list at once.
     */
    public void sendCustomMessage(int type, String message, boolean silent) {
        // An empty message skips parsing; only a message that parses to a chat line is cached and
        // shown.
        LiveRoomFactory.LiveBeanBuilder builder = TextUtils.isEmpty(message) ? null : LiveRoomFactory.parseMessage(message);
        LiveChatMessage line = builder == null ? null : builder.parseToBean();
        if (line != null) {
            cacheMsgChat(line);
        }
    }

    public void sendCustomMessageC2C(String toUid, String message) {
        LiveSdkDelegate.getInstance().sendCustomMessageC2C(toUid, message);
    }

    public void cacheMsgChat(LiveChatMessage message) {
        if (message == null) {
            return;
        }
        chatCaches.add(message);
        // Keeps the newest MAX_CHAT_CACHE lines: adding the 201st drops the oldest.
        while (chatCaches.size() > MAX_CHAT_CACHE) {
            chatCaches.remove(0);
        }
        if (isUIExists()) {
            // The view receives only the new line, wrapped in a one-item list.
            ArrayList<LiveChatMessage> one = new ArrayList<>();
            one.add(message);
            getUI().showChatMessages(one);
        }
    }

    public List<LiveChatMessage> getChatCaches() {
        // A copy, so readers cannot change the cache.
        return new ArrayList<>(chatCaches);
    }

    /** Sends a broadcast to every room. */
    public void createBroadcast(long roomId, String msg, long bubbleId) {
        NetworkManager.getInstance().sendRoomBroadcast(roomId, msg, bubbleId, 1, PAGE, orderCallback());
    }

    /** Puts the message on the host's wall for goldPrice. */
    public void createGoWall(long roomId, String msg, long goldPrice) {
        // The cast keeps the low 32 bits, so a goldPrice above Integer.MAX_VALUE is not sent as
        // given.
        NetworkManager.getInstance().sendRoomWall(roomId, msg, 0L, (int) goldPrice, PAGE, orderCallback());
    }

    /**
     * Shared by broadcast and wall orders: success clears the send area, failure shows the error
     * as a toast.
     */
    private ResponseCallback<ResponseOrder> orderCallback() {
        return new ResponseCallback<ResponseOrder>() {
            @Override
            public void completed(ResponseOrder response) {
                if (isUIExists() && response != null && response.isSuccess()) {
                    getUI().resetSendArea();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().showToast(throwable.getMessage());
                }
            }
        };
    }

    public void addSystemMessage(LiveChatMessage message) {
        systemMsgQueue.add(message);
        // Size 1 after adding means the queue was empty, so this message is shown at once;
        // otherwise it waits for the next showNextSystemMsg call.
        if (systemMsgQueue.size() == 1) {
            showNextSystemMsg();
        }
    }

    /** Shows the next queued system message, or the empty state when none is left. */
    public void showNextSystemMsg() {
        // Without a view the queue is left as it is.
        if (!isUIExists()) {
            return;
        }
        // poll gives null on an empty queue, which shows the empty state.
        LiveChatMessage next = systemMsgQueue.poll();
        if (next == null) {
            getUI().showSystemMsgOfEmpty();
        } else {
            getUI().showSystemMsgOfAdd(next, 3000L);
        }
    }

    public void showNextBigGiftMsg() {
        // Takes the oldest queued big gift; an empty queue does nothing.
        DataGoods next = bigGiftQueue.poll();
        if (next != null && isUIExists()) {
            getUI().showBigGiftAnim(null, next, "showNextBigGiftMsg", true);
        }
    }

    public ArrayList<DataGoods> getQueueToMyDataGoodss() {
        // Returns the live list, not a copy, so changes by the caller affect the queue.
        return queueToMyDataGoodss;
    }

    public ArrayList<DataGoods> getQueueToPlayDataGoodss() {
        return queueToPlayDataGoodss;
    }

    public ArrayList<LiveChatMessage> getQueueToGoWall() {
        return queueToGoWall;
    }

    public void onClickMsgList(long uid, String name) {
        showUserCardFragment(uid, hostUid(), name);
    }

    public void showUserCardFragment(long uid, long anchorUid, String nickname) {
        if (getContext() != null) {
            // Opens the profile of uid through the framework service; needs a context.
            ServiceHub.getInstance().getFrameworkService().openOtherProfile(getContext(), uid);
        }
    }

    public void onClickForbidUser(long uid) {
        // The result is not passed to the view.
        NetworkManager.getInstance().addBlackList(roomId(), uid, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    // ---- managers ----

    public void addManager(long uid, String nickname) {
        // The manager is added under the host's uid; the view shows its dialog on success.
        NetworkManager.getInstance().addRoomManager(hostUid(), uid, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isUIExists() && response != null && response.isSuccess()) {
                    getUI().showAddedManagerDialog();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void removeManagerFromList(long uid, boolean notify) {
        NetworkManager.getInstance().removeRoomManager(hostUid(), uid, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isUIExists() && response != null && response.isSuccess()) {
                    // On success the view shows its removed-manager dialog.
                    getUI().showBeRemovedManagerDialog();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public void showRoomManagerList() {
        if (isUIExists()) {
            getUI().showFragmentByTag("RoomManagerListFragment");
        }
    }

    public void showYouthForbidDialog() {
        if (isUIExists()) {
            getUI().showMessageDialog(com.solrino.room.R.string.youth_mode_forbid);
        }
    }

    /** More → Record, its permissions granted: the room prepares the recording and shows its panel. */
    public void startCheckFloatingWindowPermission() {
        if (isUIExists()) {
            getUI().checkRecordAudioPermission();
        }
    }

    public void onLandMainViewActionUp(float x, float y) {
        if (isUIExists()) {
            // A tap released on the landscape main view opens the gift control.
            getUI().onGiftCtrlClicked();
        }
    }

    public void onCountDownAnimationEnd() {
        // The countdown ending starts the live, as the start button does.
        onHostClickStartLive();
    }

    // ---- pia and music games ----

    public DataWritePia getCurrentPiaScript() {
        return currentPiaScript;
    }

    public void updateCurrentPiaScript(DataWritePia pia) {
        this.currentPiaScript = pia;
    }

    public long getCurrentPiaSessionId() {
        return currentPiaSessionId;
    }

    public void endPiaRequest(long roomId, LivePiaContainerView.PiaActionListener listener) {
        // Clears the script and session, then tells the listener; no request is sent here.
        currentPiaScript = null;
        currentPiaSessionId = 0;
        if (listener != null) {
            listener.onPiaAction();
        }
    }

    public void uxaPiaMicChange() {
        Logger.log(TAG, "pia mic changed");
    }

    public void showScriptSearchFragment() {
        if (isUIExists()) {
            getUI().showScriptSearch();
        }
    }

    public DataMusicEncounter getMusicEncounterData() {
        return musicEncounterData;
    }

    public boolean isInMEGame() {
        return inMEGame;
    }

    public void setNeedJoinMEGame(long gameId, String applyKey) {
        this.needJoinGameId = gameId;
        this.needJoinApplyKey = applyKey;
    }

    public void setHostAutoCreateMEGame() {
        this.hostAutoCreateGame = true;
    }

    public boolean checkCreateMEGameCondition() {
        // Only the host, outside a game, with at least one user on a mic.
        return isHost() && !inMEGame && currentOnMicBeans.size() > 0;
    }

    public void hostCreateMusicCounterGame() {
        inMEGame = true;
    }

    /** Applies for a seat of the music game gameId. */
    public void grabSeat(long gameId) {
        // Marks this user in the game and keeps gameId as the game to join.
        inMEGame = true;
        needJoinGameId = gameId;
    }

    /** The body of grabSeat, run by its around advice. */
    public static void grabSeat_aroundBody0(LiveRoomPresenter presenter, long gameId, JoinPoint joinPoint) {
        // Takes the presenter and a JoinPoint it does not read, and calls grabSeat on that
        // presenter.
        presenter.grabSeat(gameId);
    }

    /** This user took the music game's seat applyKey and talks from it. */
    public void startTalk(int applyKey) {
        // Maps applyKey to this user's uid, as a string, in the delegate's mic map.
        LiveSdkDelegate.getInstance().getCurrentOnMicBeans().put(applyKey, String.valueOf(myUid()));
    }

    // ---- GiftActionListener, GiftListFragment.GiftActionListener, BigGiftListener ----

    /**
     * A gift whose order went through: a copy carrying this user as sender goes to the room as a
     * gift message (its chat line shows at once) and into the gift animation queue, a big gift to
     * the big gift animation or its queue.
     */
    @Override
    public void onGiftClickSend(DataGoods goods, int count, int doubleHitCount, long lun, boolean isServiceDoubleHit,
                                boolean canSend, long balance, boolean isComboSend) {
        DataLogin login = ServiceHub.getInstance().getAccountService().getLoginUser();
        // Nothing is sent without goods or a logged-in user.
        if (goods == null || login == null) {
            return;
        }
        // The sender fields are set on what deepCopy returns, not on goods.
        DataGoods senderGift = goods.deepCopy();
        senderGift.setGiftSender(login);
        senderGift.setLun(lun);
        boolean bigGift = GiftUtils.isBigGift(goods);
        // A big gift carries its count as both counts; e.g. 3 gives count 3 and double count 3.
        if (bigGift) {
            senderGift.setDoubleCount(count);
            senderGift.setCount(count);
        } else {
            // Other gifts count 1 with the combo as the double count: a combo of 5 gives 5, a
            // single send of count 3 with doubleHitCount 1 gives 3.
            senderGift.setDoubleCount(doubleHitCount > 1 ? doubleHitCount : count);
            senderGift.setCount(1);
        }
        senderGift.setDoubleHit(isServiceDoubleHit);
        senderGift.setOid(login.getUid());
        senderGift.setOname(login.getNickname());
        senderGift.setoAvatar(login.getAvatar());
        // The gift message goes out before the view check, so the room hears of the gift even with
        // no view.
        sendCustomMessage(1, LiveRoomFactory.buildGiftMessage(senderGift, senderGift.getDoubleCount(), doubleHitCount,
                isServiceDoubleHit, false, roomId(), goods.getReceiverHeadImageUrl(), false, 0L));
        if (!isUIExists()) {
            return;
        }
        // Small gifts join this user's queue and the view gets both queues; a big gift waits if
        // one is playing, otherwise plays at once.
        if (!bigGift) {
            queueToMyDataGoodss.add(senderGift);
            getUI().setGoodsLists(queueToMyDataGoodss, queueToPlayDataGoodss);
        } else if (getUI().isShowingBigGift()) {
            bigGiftQueue.add(senderGift);
        } else {
            getUI().showBigGiftAnim(null, senderGift, "onGiftClickSend", true);
        }
    }

    @Override
    public void onGiftOrderSuccess(long coin) {
        Logger.log(TAG, "gift order " + coin);
    }

    @Override
    public void showBalanceNotEnough() {
        // The flag is only set here; setShowBalanceNotEnoughing clears it.
        showBalanceNotEnoughing = true;
        if (isUIExists()) {
            com.solrino.room.dialogs.RoomDialogHelper.showBalanceLowDialog(getContext());
        }
    }

    @Override
    public void onGiftCardClick(long giftCardId) {
        if (!isUIExists()) {
            return;
        }
        // Leaves landscape before the big card opens.
        if (getUI().isLandscape()) {
            getUI().switchOrientation();
        }
        GiftBigCardShower.showGiftBigCard(getUI().getFragmentActivity(), giftCardId);
    }

    @Override
    public void clickRedPacketGift(long roomId) {
        if (isUIExists()) {
            getUI().openSendRedPacket(roomId);
        }
    }

    @Override
    public void showUserCard(long uid, String nickname) {
        showUserCardFragment(uid, hostUid(), nickname);
    }

    @Override
    public void onBigGiftAnimEnd() {
        showNextBigGiftMsg();
    }

    private static long parseId(String id) {
        // Null or empty gives 0, "42" gives 42, "4x" gives 0 through the caught
        // NumberFormatException.
        if (TextUtils.isEmpty(id)) {
            return 0L;
        }
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public void onCamearUploadImage(int type) {
        // Only type 7 counts as a user picture.
        uploadUserPic = type == UPLOAD_TYPE_USER_PIC;
        if (isUIExists()) {
            // The picker opens with true from the camera path and false from uploadImage.
            getUI().openImagePicker(true);
        }
    }

    @Override
    public void uploadImage(boolean isUserPic, int type) {
        uploadUserPic = isUserPic;
        if (isUIExists()) {
            getUI().openImagePicker(false);
        }
    }

    public boolean isUploadUserPic() {
        return uploadUserPic;
    }

    @Override
    public void onAnchorPicVideoSwitcherChanged(boolean opened) {
        // The host's switch change updates the cached flag without a request.
        picVideoSwitcherOpened = opened;
    }

    @Override
    public void sendDisplayImageToLive(String picUrl) {
        if (isUIExists()) {
            // The picture shows locally, then its message goes to the room with the view's UI
            // content.
            getUI().setDisplayImg(picUrl);
            writeImageMsg(picUrl, getUI().getUIContent());
        }
    }

    @Override
    public void removeDisplayImage() {
        if (isUIExists()) {
            getUI().setDisplayImg(null);
            // Clearing sends a content message so the others drop the picture too.
            sendCustomMessage(1, LiveRoomFactory.buildContentMessage(roomId(), getUI().getUIContent()));
        }
    }

    @Override
    public void playShortVideoInLive(DataRoomPicAndVideo item) {
        if (item == null || !isUIExists()) {
            return;
        }
        // The room hears of the video before the view switches to the engine's short video.
        sendCustomMessage(1, LiveRoomFactory.buildRoomVideoMessage(roomId(), item));
        getUI().toggleEngineShortVideo(true);
    }

    @Override
    public void sendBgImageToLive(String fileName) {
        if (isUIExists()) {
            getUI().setBgImage(fileName);
        }
    }

    @Override
    public void chooseEffect(int effectId) {
        if (isUIExists()) {
            getUI().onEffectSelected(effectId);
        }
    }

    @Override
    public void onMainViewActionDown() {
    }

    /**
     * A tap on the room outside the input closes the keyboard and the input area.
     */
    @Override
    public void onMainViewActionUp(int x, int y) {
        // Resets only while the send area is showing.
        if (isUIExists() && getUI().isSendAreaShowing()) {
            getUI().resetSendArea();
        }
    }

    @Override
    public void onScreenRecordFragmentDismiss() {
        // Recording is over; the screenshot listener is registered again and the controls come
        // back.
        setInRecodScreen(false);
        if (isUIExists()) {
            getUI().registerScreenShotListener();
            getUI().showCtrlHideSendArea();
        }
    }

    @Override
    public void onScreenRecordSuccess(String filePath) {
        setInRecodScreen(false);
        // A null or empty path uploads nothing.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        ScreenRecordUploader uploader = ScreenRecordUploader.getInstance();
        uploader.setSource(PAGE);
        // The uploader singleton gets this page as its source, then uploads the file with the
        // saved room.
        uploader.withContext(getContext()).startUpload(filePath, dataLiveRoomInfo);
    }
}
