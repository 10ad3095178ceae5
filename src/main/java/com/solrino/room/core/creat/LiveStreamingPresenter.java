/*
 * Drives the swipe-through live room screen for a LiveStreamingView. It fetches room info through
 * NetworkManager and uses the room status, price, payment flag and host check to decide whether to
 * load the room, show a dialog or refresh the room list. Refreshes go through the shared
 * DiscoveryRoomCache, and the whole cached list is handed back to the view. checkForbidAndSlide
 * first checks whether the user is forbidden in the target room; if so it drops that room from the
 * caller's list and moves to a neighbour, then reports analytics. Network results arrive in
 * callbacks, and several of them check that the view still exists before using it.
 */
package com.solrino.room.core.creat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataHome;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LiveRoomSourceDataBuilder;
import com.solrino.base.bean.response.ResponseHome;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.DiscoveryRoomCache;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.FeatureFlags;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * 创建视频流 P层
 * <p>
 */
public class LiveStreamingPresenter extends BasePresenter<LiveStreamingView> {

    private static final String TAG = "LiveStreamingPresenter";
    /**
     * Passed as the page size on every home-room request made from this class; the instance
     * initializer below sets it to 20.
     */
    private final int pageSize;

    {
        pageSize = 20;
    }

    @Override
    public void onUICreate(Bundle bundle) {
        Logger.log("ivantest1","" + this + "onUICreate");
        // Page setup is handed straight to the view as soon as the UI is created.
        getUI().initData();
    }

    @Override
    public void onUIPause() {
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public void onUIDestory() {
        Logger.log("ivantest1","" + this + "onUIDestory");
    }

    /***finish*/
    public void finishSelf() {
        getUI().finishMySelf();
    }

    /**
     * 拉取直播间信息
     */
    public void enterRoomAt(final ViewGroup parent, List<DataDiscoveryBean> list, int index, DataEnterRoomInfoMessage message) {
        // Returns quietly for a null list or an index at or past its size, e.g. index 5 on a
        // five-item list; callers must pass a non-negative index.
        if (list == null || index >= list.size()) {
            return;
        }
        // Only the room id of the chosen entry is used; the full room info is fetched fresh from
        // the server.
        final long roomId = list.get(index).getRoomResq().getRoomId();
        NetworkManager.getInstance().requestRoomInfo(roomId, "Android_LiveStreamingActivity", new ResponseCallback() {

            @Override
            public void completed(Object responseBean) {
                handleRoomInfo((ResponseLiveRoomInfo) responseBean);
            }

            @Override
            public void failure(Throwable error) {
                // A network failure is handled like an ended room: the exit dialog lets the user
                // move on or leave.
                showExitDialog(getContext(), null, getString(R.string.live_end_tip));
            }

            public void handleRoomInfo(ResponseLiveRoomInfo responseLiveRoomInfo) {
                if (responseLiveRoomInfo != null && responseLiveRoomInfo.isSuccess()) {
                    // The response can arrive after the page is gone, so nothing is loaded into a
                    // destroyed view.
                    if (getUI().isDestoryed()) return;
                    final DataLiveRoomInfo roomInfo = responseLiveRoomInfo.getData();

                    boolean isPaid = roomInfo.isPaid();
                    double goldPrice = roomInfo.getGoldPrice();
                    long uid = roomInfo.getUid();

                    // The user counts as host when the room's uid equals the logged-in account
                    // uid; a host passes every paid-room check below.
                    boolean isHost = false;
                    if (uid == ServiceHub.getInstance().getAccountService().getUid()) {
                        isHost = true;
                    }

                    // Written to the static LiveSdkDelegate.currentIMType before any status branch
                    // runs, so it changes even when the room is then not loaded.
                    LiveSdkDelegate.currentIMType = roomInfo.getImType();
                    int status = roomInfo.getStatus();
                    // Status 0 loads at once; 1, 4 and 11 load unless goldPrice is above zero, the
                    // room is unpaid and the user is not host, which shows the paid-room exit
                    // dialog instead. Example: status 1, goldPrice 5, isPaid false, not host gives
                    // the dialog.
                    switch (status) {
                        case 0:
                            getUI().loadVideoAndChatRoom(parent, index, roomInfo, message);
                            break;
                        case 1:
                            if (goldPrice > 0 && !isPaid && !isHost) {
                                showExitDialog(getContext(), null, "这是一个付费直播间，确定跳转到下一个直播间？");
                            } else {
                                getUI().loadVideoAndChatRoom(parent, index, roomInfo, message);
                            }
                            break;
                        case 4:
                        case 11:
                            if (isPaid || goldPrice <= 0 || isHost) {
                                getUI().loadVideoAndChatRoom(parent, index, roomInfo, message);
                            } else {
                                showExitDialog(getContext(), null, "这是一个付费直播间，确定跳转到下一个直播间？");
                            }
                            // For status 4 or 11 at the last entry, e.g. index 19 of 20, more
                            // rooms are fetched with lastPullDown false, so the view gets
                            // updateVerticalList.
                            if (index == list.size() - 1) {
                                refreshVerticalList(roomId, pageSize, false);
                            }
                            break;
                        // Status 10 and every unlisted status skip loading and refresh the list
                        // with lastPullDown true, which ends in updataVerticalListIfRoomEnd.
                        case 10:
                            refreshVerticalList(roomId, pageSize, true);
                            break;
                        default:
                            refreshVerticalList(roomId, pageSize, true);
                            break;
                    }
                } else {
                    // A null or unsuccessful response gets the same exit dialog as a network
                    // failure.
                    showExitDialog(getContext(), null, getString(R.string.live_end_tip));
                }
            }
        });
    }

    /**
     * Closes any waiting dialog and calls LiveSdkDelegate quite() before showing a two-button
     * dialog: confirm asks the view to move to the next page and cancel finishes the screen.
     * message becomes the title, and each caller here passes null.
     */
    private void showExitDialog(final Context context, String message, String endingInfo) {
        // When the view is missing or destroyed, nothing runs, including quite().
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        LiveSdkDelegate.getInstance().quite();
        new CommonDialog(context)
                .setTitleText(message)
                .setContentText(endingInfo).setConfirmText(ResourceUtils.getString(R.string.common_confirm)).setCancelText(ResourceUtils.getString(R.string.common_exit)).setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getUI().moveToNextImagePage();
                    }
                }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                getUI().finishMySelf();
            }
        }).show();
    }

    /**
     * The single-button version used when a list refresh fails: its only button finishes the
     * screen, so the user cannot move on from it.
     */
    private void showEndDialog(Context mContext, String message, String endingInfo) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        LiveSdkDelegate.getInstance().quite();
        new CommonDialog(mContext).setTitleText(message).setContentText(endingInfo).setSingleButton().setConfirmText(ResourceUtils.getString(R.string.known))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getUI().finishMySelf();
                    }
                }).show();
    }

    /**
     * 刷新发现页直播间列表
     */
    private void refreshVerticalList(final long roomId, int pageSize, final boolean lastPullDown) {
        // With the flag off this returns before any request, leaving the view unchanged and
        // showing no dialog.
        if (!FeatureFlags.verticalListEnabled){
            return;
        }
        NetworkManager.getInstance().requestHomeRooms(roomId, pageSize, "Android_LiveStreamingActivity", new ResponseCallback() {

            @Override
            public void completed(Object responseBean) {
                handleHome((ResponseHome) responseBean);
            }

            @Override
            public void failure(Throwable error) {
                // Any failure to get rooms ends with the end dialog, which can only close the
                // screen.
                showEndDialog(getContext(), null, AppContextHolder.getInstance().getAppContext().getString(R.string.room_end_please_refresh_home));
            }

            public void handleHome(ResponseHome responseHome) {
                if (responseHome != null && responseHome.isSuccess()) {
                    DataHome dataHome = responseHome.getData();
                    if (dataHome != null) {
                        // New rooms are merged into the shared DiscoveryRoomCache using
                        // lastPullDown and 0; the view then receives the cache's entire list, not
                        // just this page.
                        DiscoveryRoomCache.addRoomsAt(dataHome.getData(), lastPullDown, 0);
                        // lastPullDown true, from an ended room or a pull-down with nowhere to go,
                        // is routed to updataVerticalListIfRoomEnd; false goes to
                        // updateVerticalList.
                        if (lastPullDown) {
                            getUI().updataVerticalListIfRoomEnd(DiscoveryRoomCache.getRoomList());
                        } else {
                            getUI().updateVerticalList(DiscoveryRoomCache.getRoomList());
                        }
                    } else {
                        showEndDialog(getContext(), null, AppContextHolder.getInstance().getAppContext().getString(R.string.room_end_please_refresh_home));
                    }
                } else {
                    showEndDialog(getContext(), null, AppContextHolder.getInstance().getAppContext().getString(R.string.room_end_please_refresh_home));
                }
            }
        });
    }


    /**
     * 检查禁言和跳转
     */
    public void checkForbidAndSlide(final ViewGroup mContainer, List<DataDiscoveryBean> dataDiscoveryBeanList,
                                    final int slideIntoPos, final boolean showReport, final boolean isPullUp,
                                    DataEnterRoomInfoMessage message) {
        // Ignores a null or empty list and any position outside 0 to size-1, e.g. position 3 on a
        // three-item list.
        if (dataDiscoveryBeanList == null || dataDiscoveryBeanList.size() <= 0 || slideIntoPos < 0
                || slideIntoPos > dataDiscoveryBeanList.size() - 1) {
            return;
        }
        if (dataDiscoveryBeanList.get(slideIntoPos) == null) {
            return;
        }
        final int position = slideIntoPos;
        final DataLiveRoomInfo roomInfo = dataDiscoveryBeanList.get(position).getRoomResq();
        if (roomInfo == null) {
            return;
        }

        // The uid stays 0 when the account service or its user info is missing, and the forbid
        // check is still sent with that 0.
        long useId = 0;
        if (ServiceHub.getInstance().getAccountService() != null
                && ServiceHub.getInstance().getAccountService().getUserInfo() != null) {
            useId = ServiceHub.getInstance().getAccountService().getUserInfo().getUid();
        }

        //未传入消息时使用默认消息
        if (message == null) {
            // A default enter-room message is built for sub type 17011 when the caller passes
            // none.
            message = LiveRoomSourceDataBuilder.getEnterRoomInfoMessageOfSubType(getContext(), 17011L);
        }
        // Copied into a final local because message was reassigned above and the anonymous
        // callback can only capture effectively final variables.
        final DataEnterRoomInfoMessage enterRoomMessage = message;
        NetworkManager.getInstance().requestIsForbid(roomInfo.getRoomId(), useId, "Android_LiveStreamingActivity", new ResponseCallback() {

            @Override
            public void completed(Object responseBean) {
                handleForbid((ResponseIsForbid) responseBean);
            }

            @Override
            public void failure(Throwable error) {
                // On failure only the waiting dialog is cleared and the error logged; no room is
                // entered and slideIntoRoomReport is not called.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                Logger.log("Android_LiveStreamingActivity", "检查禁言失败", error);
            }

            public void handleForbid(ResponseIsForbid isForbid) {
                // When isActivityExist() is false, the result is dropped without touching the
                // view.
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                int finalPosition = position;
                // A null response or null data skips entering a room and skips analytics, but
                // slideIntoRoomReport still runs with the original position.
                if (isForbid != null && isForbid.getData() != null) {
                    if (isForbid.getData().isForbid()) {
                        //说明已经被禁言
                        dataDiscoveryBeanList.remove(position);

                        // Pulling up targets position + 1 in the shortened list. If that is at or
                        // past its last index, more rooms are requested instead and the view row
                        // stays. Example: position 3 with five rooms left gives 4 >= 4.
                        if (isPullUp) {
                            finalPosition = position + 1;
                            if (finalPosition >= dataDiscoveryBeanList.size() - 1) {
                                refreshVerticalList(roomInfo.getRoomId(), pageSize, false);
                            } else {
                                enterRoomAt(mContainer, dataDiscoveryBeanList, finalPosition, enterRoomMessage);
                                // The view drops the forbidden room's row only after the
                                // neighbouring room has been requested.
                                getUI().removeVerticalListItem(position);
                            }
                        } else {
                            // Pulling down targets position - 1. At 0 or below, e.g. from position
                            // 1, the list is refreshed with lastPullDown true instead of entering
                            // a room.
                            finalPosition = position - 1;
                            if (finalPosition <= 0) {
                                refreshVerticalList(roomInfo.getRoomId(), pageSize, true);
                            } else {
                                enterRoomAt(mContainer, dataDiscoveryBeanList, finalPosition, enterRoomMessage);
                                getUI().removeVerticalListItem(position);
                            }
                        }
                    } else {
                        enterRoomAt(mContainer, dataDiscoveryBeanList, finalPosition, enterRoomMessage);
                    }
                    // Analytics are sent only when showReport is set and finalPosition is a valid
                    // index in the possibly shortened list; the room id reported is the one now at
                    // that index.
                    if (showReport && finalPosition >= 0 && finalPosition < dataDiscoveryBeanList.size()) {
                        long roomId = dataDiscoveryBeanList.get(finalPosition).getRoomResq().getRoomId();
                        String eventName;
                        String srcModule = "4";
                        // The direction picks the event name; the source module stays "4" for both
                        // directions.
                        if (isPullUp) {
                            eventName = "live_room_living_pullup_nextroom";
                        } else {
                            eventName = "live_room_dropdown_nextroom";
                        }
                        if (getUI() != null) {
                            HashMap<String, String> p = new HashMap<>();
                            p.put("living_room", String.valueOf(roomId));
                            AnalyticsManager.getInstance().builder("consume", eventName)
                                    .setSrcModule(srcModule).setCurrentPage("live_room_living")
                                    .setSourcePage(getUI().getSourcePageId()).setExtras(p).report();
                        }
                    }
                }
                // Reached on every path after the isActivityExist check, with the adjusted
                // position; pulling down from position 0 passes -1.
                getUI().slideIntoRoomReport(finalPosition);
            }
        });
    }

    /**
     * 请求当前直播间信息
     */
    public void checkRoomStatus(long roomId) {
        NetworkManager.getInstance().requestRoomInfo(roomId, "Android_LiveStreamingActivity", new ResponseCallback() {

            @Override
            public void completed(Object responseBean) {
                handleRoomInfo((ResponseLiveRoomInfo) responseBean);
            }

            @Override
            public void failure(Throwable error) {
                if (getUI().isDestoryed()) return;
            }

            public void handleRoomInfo(ResponseLiveRoomInfo responseLiveRoomInfo) {
                if (responseLiveRoomInfo != null && responseLiveRoomInfo.isSuccess()) {
                    if (getUI().isDestoryed()) return;
                }
            }
        });
    }
}
