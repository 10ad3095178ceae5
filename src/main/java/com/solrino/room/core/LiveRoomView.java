/*
 * Declares everything the live-room presenters may ask of the room screen: commands that change
 * what is shown, callbacks for room events, and queries that read view state back. In the shown
 * code, LiveMsgPresenter casts its UI to this type to call appendChatMessages. GrabSeatCallback
 * casts it to get the music-encounter panel and then edits that panel's player list directly. No
 * member has a body, so all behaviour comes from the implementing view; the two section comments
 * group the later members by caller.
 */
package com.solrino.room.core;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.player.UXVideoView;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.gift.effect.DynamicEffectGiftQueue;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenters reach these members by casting getUI() to this type, so the cast throws unless the
 * attached view implements it.
 */
public interface LiveRoomView extends BaseView {

    void stopCountDown();

    void onHostMicChanged(boolean b);

    void releaseHandler();

    void updateBottomMicStatus(boolean lowVoice);

    void hideGiftRedPoint();

    void setGiftRedPoint(boolean b);

    /**
     * Read-side partner of setUploadInfo, which takes the same DataUploadInfo type.
     */
    DataUploadInfo getUploadInfo();

    void setLinkMic(boolean linkMic);

    int getRoomType();

    void setRoomMuted(boolean muted);

    void resetMode();

    void onGiftClickRequest(boolean hasPaid);

    void clearPkState();

    /**
     * Setter paired with the isPkActive query declared further down.
     */
    void setPkActive(boolean pkActive);

    void clearMicState();

    /**
     * setLevelTwoVisible is the only setter here for level-two state. isLevelTwoVisible,
     * isLevelTwoShowing, isLevelTwoExpanded, isLevelTwoOpen and isLevelTwoReady are separate
     * queries, and the interface states no relation between them.
     */
    void setLevelTwoVisible(boolean b);

    void releasePlayer();

    void dismissImgZoom();

    void resetLandscape();

    void resetClosing();

    void refreshOnMicList();

    void clearOnMicList();

    void showVolumeTooLowDialog();

    void showPcCannotOperateDialog();

    boolean isRoomClosed();

    boolean isHangUpShowing();

    void dismissHangUp();

    void dismissConfirm();

    void clearChat();

    void refreshRoomState();

    void resetContentView();

    void resetTitle();

    void refreshTab();

    void clearBroadcast();

    void clearPerformClick();

    void onTabSelected(int position);

    void updateVideoSize(int width, int height);

    /**
     * The avatars arrive as one String next to the count, not as a list.
     */
    void updateGuardGroup(int count, String avatars);

    /**
     * Receives the PK status as an int together with a separate locked flag.
     */
    void setFinishPkVisible(int mPkStatus, boolean pkLocked);

    void startLiveTime(long currentTime);

    void showManagerLimitDialog(long ts, long managerid);

    void showPkDetailDialog(long pkId, DataGetPkForecastInfo data, boolean isMainHost);

    void showHangUpDialog(long connectId, String msg);

    void enterRoom(long roomId, boolean success);

    void bindSurfaceView(SurfaceView surfaceView);

    void applyBroadcastConfig(DataBroadcastOrWall data);

    void onChatMsgReceived(DataChatMsgContent data, String text);

    void showFansGroupGuide(DataFansGroupNotice data);

    void showFeedIndex(DataFeedIndex feedIndex);

    void showForceEndPkDialog(DataForceEndWarn data);

    void onPkMatchInfo(DataGetPkMatchInfo dataGetPkMatchInfo);

    /**
     * Same parameters as showDoubleHitFragmentForBigGift; only the method name separates the two
     * entry points.
     */
    void showDoubleHitFragment(DataGoods goods, long mDoubleRoomId, long mDoubleAnchorId,
                               int giftNum);

    void setGoodsList(DataGoodsList data);

    void bindGoodsWithMic(DataGoodsList dataGoodsList, DataMicBean next);

    void bindGroup(DataGroup data);

    void setAnchorRank(DataLiveAhchorRank data);

    void setBubbleList(DataLiveBubbleList data);

    void bindRoomInfo(DataLiveRoomInfo data);

    void showMicAndQuestion(DataMicAndQuestionBean data);

    void setMusicEncounter(DataMusicEncounter dataMusicEncounter);

    void onMusicEncounterChanged(DataMusicEncounter data, boolean recoverLevelOne);

    void showPkSponsorInfo(DataPkPlayerUserInfo data);

    void setPkInfo(DataPlayerPkInfo dataPlayerPkInfo);

    void onQuestionReceived(DataQuestionBean data);

    void showRedPacket(DataRedPacketInfo mDataRedPacketInfo);

    void updateRestRoomBanner(DataRestRoomBannerInfo restRoomBannerInfo);

    /**
     * Takes the same DataRoomPkResp type that getLastRoomPkInfo and getPkStatus return.
     */
    void onPkInfoReceived(DataRoomPkResp data);

    void setVirtualModel(DataSingleVirtualModel dataSingleVirtualModel);

    void setUploadInfo(DataUploadInfo data);

    /**
     * First of three updateMicList overloads. This one takes the write-mic data plus a
     * DataWritePia, and Java picks among the overloads by argument count and types.
     */
    void updateMicList(DataWriteMic data, DataWritePia gcmPia);

    void updateUnreadMsg(UnReadMsg data, String strChatShow);

    /**
     * One of three login-data entry points; bindLoginData and bindLoginDataWithText add the
     * current time, and the latter also a prompt string.
     */
    void setLoginData(DataLogin data);

    void bindLoginData(DataLogin dataLogin, long currentTime);

    void bindLoginDataWithText(DataLogin dataLogin, long currentTime, String roomPrompt2);

    void setVideoView(UXVideoView videoView);

    void showBigGiftBanner(BigGiftBannerBean data);

    void showBackpackCompound(DataBackpackCompoundGift data);

    void showCommonMsg(DataCommonMsgBean data);

    void showGlobalBroadcast(DataGlobalBroadcast data);

    /**
     * Chat messages reach the view through several members: this update, addChatMessage,
     * addChatBubble, replaceChatMessage, appendChatMessages and showChatMessages.
     */
    void onChatMsgUpdated(LiveChatMessage msg);

    /**
     * Same parameters as addChatBubble; the long subType is passed along with the message.
     */
    void addChatMessage(LiveChatMessage liveChatMessage, long subType);

    void showBigGiftAnim(DynamicEffectGiftQueue bean, DataGoods gift, String characterState,
                         boolean needCountDown);

    void showMicerSendPicPrompt(CharSequence strPrompt);

    void setDisplayImg(String url);

    /**
     * The caller supplies the BottomSheetDialog instance, along with a flag telling whether the
     * stream has ended.
     */
    void showBottomDialog(String name, long upMid, BottomSheetDialog mUserDataGuardianBottomDialog, boolean streamIsEnded);

    void showManagerMenu(String nickName, long upMid, boolean isgones, boolean isLockRequest);

    void openUrl(String url, String ps);

    void sendByTabWithCount(String string, String tab, int msgposi);

    /**
     * LiveMsgPresenter calls this with an already filtered list of at most 30 lines, which may be
     * empty when every entry was dropped.
     */
    void appendChatMessages(ArrayList<LiveChatMessage> chatList);

    void setGoodsLists(ArrayList<DataGoods> regularGift, ArrayList<DataGoods> shortTimeGift);

    /**
     * Takes a List, while appendChatMessages requires an ArrayList.
     */
    void showChatMessages(List<LiveChatMessage> msgs);

    /**
     * The stack-info flag arrives as an int rather than a boolean.
     */
    void setGuardRanking(List<DataGuardRanking> data, int isHasStackInfo);

    /**
     * Second updateMicList overload, taking DataMicBean entries and two gift flags.
     */
    void updateMicList(List<DataMicBean> data, boolean needGift, boolean needGivingGift);

    void setLiveState(boolean b);

    void setLiveStateWithCode(boolean b, int code);

    void updateFansGroupInfo(boolean hasAdmires, String imgAvatar, int roomType, int mTabIndex);

    boolean isRoomStarted();

    int getRoomSubType();

    void showPreviewAsLiveMode();

    void showCloseRoomDialog();

    /**
     * Builds a DataUIContent, while getUIContent further down returns the same type; the interface
     * does not say whether they agree.
     */
    DataUIContent buildUiContent();

    void clearLevelTwo();

    boolean isLevelTwoReady();

    boolean getDialogMode();

    void recreateSurfaceView();

    void registerFloatingListener();

    void hideVideoControls();

    boolean isLivePreviewShowing();

    void clearBackground();

    void resetBackground();

    void onGiftCtrlClicked();

    void showVipManagerDialog();

    void refreshHostInfo();

    void joinGuard();

    /**
     * GrabSeatCallback treats a null return as "no panel" and otherwise appends to the panel's
     * player list while it has fewer than four entries.
     */
    LiveRoomLevelMusicEncounter getMusicEncounterView();

    void onGuideDismissed();

    void showSoundMatchDialog();

    boolean isLevelTwoVisible();

    boolean isLevelTwoShowing();

    void hideMusicEncounter();

    void markOnePersonalMsgUnread();

    void addVirtualLiveView();

    void refreshEmptyView();

    void postMainEvent();

    boolean canShowGiftBanner();

    ImageAndVideoFragment getImageListFragment();

    void refreshLevelTwoPanel();

    /**
     * Returns a FragmentActivity, like getFragmentActivity in the last section.
     */
    FragmentActivity getHostActivity();

    void onFollowSuccess();

    boolean isFollowed();

    void startVideoUpload();

    void onPlayerReady();

    void onPlayerSetup();

    void hideFourLevelContainer();

    void onResumeHeadset();

    /**
     * Same BasePresenter return type as getPresenter in the last section.
     */
    BasePresenter getRoomPresenter();

    boolean isAnimating();

    void hideFullScreenGift();

    void hideGiftBanner();

    void muteMicFromLevel2Menu();

    void showLandBack();

    /**
     * Returns a RelativeLayout, as getRootLayout does below; the two are declared independently.
     */
    RelativeLayout getFourLevelRlContainer();

    int getMicStatus();

    /**
     * Returns the same DataRoomPkResp type as getPkStatus below.
     */
    DataRoomPkResp getLastRoomPkInfo();

    boolean isRoomReady();

    void onCloseRoomClick();

    void updateHostDb();

    int getRoomMode();

    /**
     * Read-side partner of setDisplayImg.
     */
    String getDisplayImgUrl();

    void setBgIndex(int avatarIndex);

    void setCachedRoomId(long roomId);

    void openUserProfile(long aAidParse, String mRoomSource);

    void onClickFollow(long aAid, boolean b);

    /**
     * Big-gift counterpart of showDoubleHitFragment, with the same parameter list.
     */
    void showDoubleHitFragmentForBigGift(DataGoods bigGift, long mDoubleRoomId, long mDoubleAnchorId, int giftNum);

    void updateRoomInfo(DataLiveRoomInfo resp);

    void showQuestion(DataQuestionBean data);

    void hideRedPacket(DataRedPacketInfo mDataRedPacketInfo);

    void showDownloadModelDialog(DataSingleVirtualModel virtualModleInfo);

    /**
     * Same signature as addChatMessage, so an implementer must tell them apart by name alone.
     */
    void addChatBubble(LiveChatMessage liveChatMessage, long subType);

    /**
     * getCurrentBgUrl and getRoomBackgroundUrl are separate read-backs for background URLs.
     */
    void setBgImage(String url);

    /**
     * Takes two plain strings; reportEvent and trackRelationEvent are separate event entry points.
     */
    void trackEvent(String accountSwitchLoginPage, String pcHostLive);

    void setMicBeanList(List<DataMicBean> micList);

    void setFooterVisible(boolean b);

    void removeVirtualLiveView();

    View getLocationView();

    View getRestPagerView();

    void resetRoomViews();

    void updateRoomTags();

    void onGiftClick();

    void refreshLevelFour();

    boolean isRestModeLive();

    void addLiveStreamView();

    void hideVirtualLiveView();

    void onPkMatchStopped();

    void onPkHostReady();

    void dismissBottomBar();

    boolean isVoiceConnectActive();

    View getJoinFansGuideView();

    void hideJoinFansGuide();

    boolean isSpecialMode();

    void dismissPkDetailDialog();

    void showScriptSearch();

    boolean isLevelTwoExpanded();

    boolean isLevelTwoOpen();

    boolean isPkActive();

    void showGuideOverlay();

    long getSelectedGoldPrice();

    void selectPicViewer();

    String getCurrentBgUrl();

    void setTabIndex(int tabIndex);

    void loadRoomDetail(long roomId);

    void onRoomStatusChanged(long id, boolean status);

    void showBuyRoomDialog(DataLiveRoomInfo mRoomRespInfo);

    void setQuestionBean(DataQuestionBean dataQuestionBean);

    /**
     * Receives the replacement message together with the id of the failed one it stands in for.
     */
    void replaceChatMessage(LiveChatMessage liveChatMessage, long failedId);

    void setBroadcastText(String text);

    void setRoomTagNames(List<String> data);

    void setStatusVisible(boolean b);

    void hideMicTips();

    void setRoomSwitchState(int roomSwitchState);

    /**
     * Declared with a long named subType even though the method queries room info.
     */
    void queryRoomInfo(long subType);

    void switchRoom(DataLiveRoomInfo roomInfo);

    void addPrivateChatMessage(LiveChatMessage liveChatMessage, long anchorId);

    void setPlaceholder(String tempTips);

    void updateLinkList(List<String> accountList);

    void setMoreTipsVisible(boolean b);

    void showCtrlHideSendArea();

    void setRoomPkStatus(int roomPKStatus);

    void loadLiveStatus(long anchorId);

    void showNetworkWarningDialog(DataLiveRoomInfo mRoomRespInfo);

    void setRoomNotice(String mExtraInfo);

    /**
     * Third updateMicList overload, taking DataWriteMicInfo entries; updateMicInfoList takes the
     * same list type under another name.
     */
    void updateMicList(List<DataWriteMicInfo> dataMicInfoList);

    void setSendAreaEnabled(boolean b);

    /**
     * Looks a fragment up by tag; showFragmentByTag takes a tag as well.
     */
    Fragment findFragmentByTag(String tag);

    void showSendArea();

    void setCloseVisibility(int invisible);

    void openSendRedPacket(long currentRoomInfo);

    void updateMuteList(List<DataMicMuteInfo> dataMicMuteInfos);

    void setPkDetailVisible(boolean b);

    void hideBottomCtrl();

    void setMicerUploadProgress(int progress);

    void trackRelationEvent(String roomMessageSentSuccess);

    void updateMicInfoList(List<DataWriteMicInfo> dataMicInfoList);

    void setVerticalScrollEnabled(boolean b);

    void hideSendArea();

    void onPkMenuSelected(int mPkStatus);

    /**
     * Takes song names as strings, like addEncounterSongs.
     */
    void setEncounterSongs(List<String> encounterSongs);

    void onBindingStateChanged(boolean isBindReq);

    void closeRoom();

    void setBgEffect(int bgEffectState);

    void addEncounterSongs(List<String> songsName);

    void setMicTipsHostVisible(boolean b);

    /**
     * Same signature as Fragment.isAdded(), so a Fragment subclass that implements this interface
     * already has this member.
     */
    boolean isAdded();

    void refreshLinkState();

    void onEffectSelected(int bgEffectState);

    void setSwitchEnabled(boolean enable);

    void hidePicTips();

    void setRoomType(int roomType);

    void setPicTipsViewerVisible(boolean b);

    void showFourLevelContainer();

    void onPkResultChanged(int resultCode);

    void setPicTipsHostVisible(boolean b);

    /**
     * Returns a DataLiveRoomInfo, as getLiveRoomInfo does below.
     */
    DataLiveRoomInfo getRoomInfo();

    void setPicRedPointHostVisible(boolean b);

    String getRoomTitle();

    void setPicRedPointViewerVisible(boolean b);

    void showPicRedPoint();

    void setRedPointVisible(boolean b);

    void resetOrientation();

    void setOrientationLocked(boolean b);

    void onUploadStart();

    void setAutoHangupVisible(boolean b);

    void onUploadItemDone();

    void setMicerImageStyle(boolean b);

    void onFragmentResume();

    void setPkInviteVisible(boolean b);

    void setHostVisible(boolean b);

    boolean isRoomActive();

    void resetLandscapeState();

    void setLandscapeMode(boolean b);

    void hideMicInfo();

    void setVoiceConnectVisible(boolean visible);

    View getSendAreaView();

    void setMicEnabled(boolean enabled);

    View getContentRootView();

    void hideMainView(boolean b);

    int getRoomStatus();

    void updateMicSwitch(boolean mFreeMic);

    void hideMicGuide();

    void setHostSpeakingOnMic(boolean b);

    // ---- what the room fragment shows for the presenter ----

    boolean isStateEventOn();

    void initData();

    void resetSendArea();

    boolean isShowingBigGift();

    void switchOrientation();

    void updateWatchNum(int num);

    void showMoreRedPoint(boolean visible);

    void setChatListTop(int topLocation);

    String getPushFlow();

    View getChatListView();

    int getChatListCount();

    void setUnansweredQuestionNum(int count);

    void setUnreadMicNum(int count);

    void showSystemMsgOfAdd(LiveChatMessage message, long time);

    void showSystemMsgOfQuestion(LiveChatMessage message, long time);

    void showSystemMsgOfAnchor(LiveChatMessage message, long time);

    void showSystemMsgOfPrivilegerAdd(LiveChatMessage message, long time);

    void showSystemMsgOfEmpty();

    void refreshHostState();

    void updateCountDown();

    void hideKeyboard();

    void showKeyboard();

    void registerScreenShotListener();

    void unregisterScreenShotListener();

    void setScrollMsgVisible(boolean isShow);

    void toggleEngineShortVideo(boolean isShow);

    void toggleViewerShortVideo(boolean isShow);

    void showRequestMicList(boolean isMicClick);

    void showGoWallAnim(ArrayList<LiveChatMessage> goWallBeanArrayList);

    void updateMicStatus(boolean isHost, int myStatus);

    void refreshMicPanel(boolean isShow);

    void takePhotoClick();

    void showFragmentByTag(String tag);

    /**
     * Carries the permission name, a rationale string and the request code the result is matched
     * by.
     */
    void requestPermission(String permission, String rationale, int requestCode);

    void openImageList();

    void hideImageList();

    /**
     * The mic-list callbacks that name a user identify them by a long uid.
     */
    void onMicRequestAccepted(long uid);

    void onMicRequestRejected(long uid);

    void onMicRequestRemoved(long uid);

    void onMicListCleared();

    void onMicListRefreshed();

    void onMicListUpdated();

    void onMicListDismissed(long uid);

    void onMicListEmptied();

    void showManagerMenuEntry(String userName, long toUid, boolean isSilence, boolean isBlack);

    void onAudienceForbidden();

    void setSynWeiboVisible(boolean isVisible);

    void showBtnByFuncType();

    void updateSyncWeiboStatus(boolean isSync);

    void clearMicView();

    void updateMicListIfNotEmpty(List<DataMicBean> micList);

    boolean isClearLayoutVisible();

    void setCustomControlsVisible(boolean visible);

    void showEnterChatRoomDialog();

    void dismissCurrentDialog();

    void showEnterAvRoomFailed(String message);

    void hideEnterAvDialog();

    void showCreateLiveRoomDialog();

    void hideCreateLiveRoomDialog();

    void showRetryHungupDialog(String msg);

    void hideRetryHungupDialog();

    void showUnsupportedMusicDialog();

    void showMessageDialog(int resId);

    void showBeRemovedManagerDialog();

    void showAddedManagerDialog();

    /**
     * Reports delay and quality as two separate ints, while onNetworkDelayReset takes nothing.
     */
    void onNetworkDelayChanged(int delay, int quality);

    void onNetworkDelayReset();

    void onRoomShowChanged(boolean show);

    void restoreOrientation();

    void updateVideoLayout(boolean vertical);

    void setOpponentSpeaking(boolean speaking);

    /**
     * Like showVoiceConnectInvitation, but adds an invite-info string.
     */
    void showPkInvitation(DataLogin opponent, long weight, String inviteInfo);

    void showVoiceConnectInvitation(DataLogin opponent, long weight);

    void setOpponentSpeakers(List<String> speakers);

    void onHeadsetConnectedChanged(boolean isHeadsetOn);

    void onFollowChanged(boolean isFollow);

    void setImgZoomable(boolean imgZoomable);

    void onOrientationChanged(boolean isLandscape);

    void queryPkForecast(long pkId, boolean state);

    void onRoomDataRefreshed();

    void onInputStateChanged(boolean active);

    void onScrollMsgAnimationEnd();

    // ---- what the level containers ask of the room ----

    androidx.fragment.app.FragmentActivity getFragmentActivity();

    DataUIContent getUIContent();

    /**
     * Duplicates the return type of getRoomInfo above.
     */
    DataLiveRoomInfo getLiveRoomInfo();

    android.widget.RelativeLayout getRootLayout();

    /**
     * Same return type as getRoomPresenter in the first section.
     */
    BasePresenter getPresenter();

    void handleInitError();

    void setPiaShowing(boolean showing);

    boolean isInPia();

    void setLevelTwoHeight(int height);

    void setPkMode(int pkType, boolean inPk);

    void refreshPkState();

    boolean isInPk();

    boolean isPkPaused();

    /**
     * PK state is exposed as a DataRoomPkResp here, and as ints through getPkMatchState and
     * getPkViewStyle.
     */
    DataRoomPkResp getPkStatus();

    int getPkMatchState();

    int getPkViewStyle();

    int getTypePattern();

    void registerPkListener();

    boolean isRestartLive();

    void onPkStart();

    void onPkFinish(int state);

    void showPkDetail(long roomId, boolean hostSide);

    void showEndPkDialog(long pkId, String opponentName);

    boolean isCleanScreen();

    void setUiVisible(boolean visible);

    void setPureMode(boolean pure);

    boolean isLandscape();

    boolean isSwipeDisabled();

    boolean isVoiceConnecting();

    void prepareVoiceConnect();

    boolean isMusicPlaying();

    void showInputDialog();

    void prepareScreenRecord();

    void setScreenRecordMode(int mode);

    void checkRecordAudioPermission();

    String getRoomBackgroundUrl();

    String getPicUrl();

    void closeShortVideo(boolean byHost);

    void showVideoFullScreen();

    void showShortVideoFullScreen();

    void switchMyMicStatus();

    void showMicRequestPanel(boolean isMicClick);

    void callForHost();

    void showRoomTip(String key, String text);

    void showFansGroupJoin();

    boolean shouldSkipFollowGuide();

    void onAnchorFollowed();

    long getFollowMessageExtra();

    void refreshFollowState(long uid, boolean isFollow);

    void reportEvent(String category, String event);

    void onVirtualModelSelected(DataSingleVirtualModel model);

    void onPreviewCountDownEnd();

    void onCloseClick();

    View getDanmakuView();

    View getBulletMsgView();

    /**
     * The boolean chooses between camera capture and picking an existing image, as its name
     * states.
     */
    void openImagePicker(boolean useCamera);

    /**
     * Query partner of showSendArea and hideSendArea.
     */
    boolean isSendAreaShowing();
}
