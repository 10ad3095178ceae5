/*
 * Contract between the replay logic and the screen that shows it. Its methods push room, user,
 * follow, fans-group, gift and chat data into the view, drive the seek bar and the fast
 * back/forward overlay, add video surfaces, and switch controls between portrait and landscape. A
 * few methods hand objects back to the caller: room info, a child fragment manager, the host
 * activity, the presenter, and containers for seek-bar dots and gift animations. Dialog methods
 * cover the no-record case, not enough gifts, low volume and local-to-online transfer.
 */
package com.solrino.room.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.message.LiveChatMessage;

import java.util.ArrayList;

public interface PlayerView extends BaseView {
    void showLocalHostInfo(DataOfflineRoomInfo dataOfflineRoomInfo);

    DataLiveRoomInfo getRoomInfo();

    void updateViewWithUserData(DataLogin userInfo);

    void updatePreviousAndNextStatus(boolean haspre, boolean hasnext);

    void refreshDiamonsCount(DataLiveAhchorRank data);

    /**
     * Same signature as androidx Fragment.isAdded, so a Fragment implementation satisfies it
     * without extra code.
     */
    boolean isAdded();

    FragmentManager getChildrenFragmentManager();

    void showOrHideControlPanel(boolean isLand);

    ViewGroup getSeekbarDotView();

    void recordScreen();

    void onClickClose();

    void rotateScreen();

    void screenRecordFragmentDismiss();

    void startScreenShotListen();

    void setChatListTopLocation(int top);

    void resetArcProgress();

    void hidePlaybackView();

    void updateByDataLiveRoomInfo(DataLiveRoomInfo replayRoomInfo);

    void updateFollowStatus(boolean isFollow);

    void updateLandFollowStatus(boolean isFollow);

    void showUserCard(long roomId, long hostId, String biz);

    void clickGuardGroup();

    boolean isLandscape();

    void showCtrlArea();

    void showHeadView();

    void showOrHideHeadView();

    void updatePlayContrlBackground(boolean isLand);

    /**
     * Receives the total length together with its display text; the time and position update
     * methods below then report progress against that length.
     */
    void initSeekBar(int length, String finish);

    void updateCurrentPosition(String currentPosition);

    void updateSeekBarTime(int progress, String fiu);

    void updateVideoViewStatus(boolean isFullScreen);

    void updateUserBuyGroupInfo(boolean isBuy, int type, String groupName, int groupId);

    void showJoinFansGroupGuide(DataFansGroupNotice fansGroupNotice);

    void addVideoView(View surfaceView);

    void addShortVideoView(View videoView);

    void showPlaybackInfo(DataEndLive dataEndLive, boolean showEndTips);

    void showPlaybackView(DataLiveMsg replayMsgData);

    void toggleShortVideoSurfaceShow(boolean isLand);

    void showFastBackOrForwardView(String text);

    void hideFastBackOrForwardView();

    boolean isFastBackOrForwardVisiable();

    void resetShortVideoParamsFlag();

    void generChatData(DataLiveMsg replayMsgData);

    RelativeLayout getGiftAnimContainer();

    void generGiftData(DataLiveMsg replayMsgData);

    void showDownloadBtn(boolean b);

    void showDownloadBtnStatus(boolean download);

    void download();

    void showOrHideBtnNewGiftRedPoint(boolean isShow);

    void showNoRecordDialog();

    void showOrHideIvClose(int visibility);

    boolean isFollowedAnchor();

    void keepScreenOn(boolean isKeepScreenOn);

    void hideOrShowDanmu(boolean isHost);

    void showGiftListFragment();

    /**
     * Same signature as androidx Fragment.getActivity, so a Fragment implementation inherits it.
     */
    FragmentActivity getActivity();

    void showLoadingView(boolean b);

    void showGiftNotEnoughDialog();

    Fragment findFragmentByTag(String tag);

    void showRandomPraise(int i);

    void showGoWallAnim(ArrayList<LiveChatMessage> wallList);

    void showGiftAnim(ArrayList<DataGoods> giftProductItemAnim, ArrayList<DataGoods> mDelayGoodsBOS);

    void showVolumeLowerDialog();

    void finishMySelf();

    /**
     * Returns the presenter for callers that hold only the view.
     */
    BasePresenter obtainPresenter();

    void showLocalTransformOnlineDialog(long liveRoomId, int isSend);
}
