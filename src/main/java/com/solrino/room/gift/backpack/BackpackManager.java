/*
 * Process-wide singleton that wraps the backpack network requests and forwards each outcome to an
 * optional BackpackListener. The requests cover listing tabs, gashapon draws and history, normal
 * and hidden gift sends, shard compounding, item use, claimed info and the gashapon gift tab.
 * Successful answers also update cached state that the getters expose: the tab lists per type, the
 * first tab's items, the last list response, the gashapon gift list, a local balance and the
 * new-gift flag. The fragment helpers remove any dialog under the same tag before adding a new
 * one, and commit with state loss allowed. Per-user gashapon-popup marks are kept as a
 * comma-joined id string in ConfigStore.
 */
package com.solrino.room.gift.backpack;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataAlreadyClaimedInfo;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGashponGiftList;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQueryBackpackList;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.event.BackpackChangedEvent;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.holder.BackpackRefreshEvent;
import com.solrino.room.gift.gashapon.GashaponAnimFragment;
import com.solrino.room.gift.gashapon.GashaponAnimNetFragment;
import com.solrino.room.gift.gashapon.GashaponDetailsFragment;
import com.solrino.room.gift.gashapon.GashaponRecordFragment;
import com.solrino.room.manager.ConfigKey;
import com.solrino.room.manager.ConfigStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BackpackManager {

    /**
     * Window used by isRapidRepeat. The test is inclusive, so a call exactly 1000 ms after the
     * previous one still counts as a repeat.
     */
    public static final int DEBOUNCE_INTERVAL_MS = 1_000;
    // 普通背包tabs
    private ArrayList<DataBackpackTitleItem> normalTitles;
    // 道具背包tabs
    private ArrayList<DataBackpackTitleItem> specialTitles;
    // 第一个tab的物品数据
    private ArrayList<DataBackpackItem> backpackItems;
    // 扭蛋礼物列表
    private ArrayList<DataGashponGiftItem> gashaponGifts;

    /**
     * Last successful list response of either type. Both load methods overwrite it, whatever type
     * they asked for.
     */
    private DataQueryBackpackList queryData;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;

    /**
     * Lowered locally by openGashapon after a successful draw, by price times count. No code here
     * sets it from a server value.
     */
    private long balance;


    /**
     * Set by queryHasNewGift on success. It is cleared by clearNewGiftFlag only once the server
     * confirms.
     */
    private boolean hasNewGift;
    private String tag = getClass().getSimpleName();

    /**
     * Time of the latest isRapidRepeat call. It is updated even when that call is judged a repeat.
     */
    private long lastActionTime = 0;

    /**
     * Private, so the only instance is the one created by the holder below.
     */
    private BackpackManager() {
    }

    /**
     * Stays null until loadGashaponGifts gets a successful body, and may then be an empty list.
     */
    public ArrayList<DataGashponGiftItem> getGashaponGifts() {
        return gashaponGifts;
    }

    /**
     * Tabs from the last normal-type load. Stays null until one succeeds.
     */
    public ArrayList<DataBackpackTitleItem> getNormalTitles() {
        return normalTitles;
    }

    /**
     * Tabs from the last TYPE_SPECIAL load. Stays null until one succeeds.
     */
    public ArrayList<DataBackpackTitleItem> getSpecialTitles() {
        return specialTitles;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once and
     * thread-safely, without explicit locking.
     */
    private static class SingletonHolder {
        private static final BackpackManager INSTANCE = new BackpackManager();
    }

    public static BackpackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Compares against the immediately preceding call only. For example, calls at T, T+800 and
     * T+1900 give false, true, false: 800 is within the window, and 1100 is not.
     */
    public boolean isRapidRepeat() {
        boolean isRepeat = false;
        long now = System.currentTimeMillis();
        if (now - lastActionTime <= DEBOUNCE_INTERVAL_MS) {
            isRepeat = true;
        }
        // Stored whether or not this call is a repeat, so steady taps every 900 ms keep returning
        // true.
        lastActionTime = now;
        return isRepeat;
    }

    /**
     * A failed request reports false to the listener but leaves the cached flag unchanged and
     * posts no event. A non-success answer, or one without data, notifies nobody.
     */
    public void queryHasNewGift(String actionSource, final BackpackListener listener) {
        NetworkManager.getInstance().queryHaveNewGift(actionSource, new ResponseCallback<ResponseQueryHaveNewGift>() {
            @Override
            public void completed(ResponseQueryHaveNewGift responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseQueryHaveNewGift response) {
                if (response.isSuccess() && response.getData() != null) {
                    boolean data = response.getData().isData();
                    BackpackManager.this.hasNewGift = data;
                    if (listener != null) {
                        listener.onHasNewGift(hasNewGift);
                    }
                    // Posted after the listener, carrying the new flag, so other subscribers can
                    // update. It is only posted when the server answered with data.
                    EventBus.getDefault().post(new BackpackChangedEvent(hasNewGift));
                }
            }

            @Override
            public void failure(Throwable error) {
                if (listener != null) {
                    listener.onHasNewGift(false);
                }
            }
        });
    }

    /**
     * No event is posted when the flag is cleared, and failures are ignored, leaving the flag as
     * it was.
     */
    public void clearNewGiftFlag(String actionSource, final BackpackListener listener) {
        NetworkManager.getInstance().markNewGiftRead(actionSource, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseNoData response) {
                if (response.isSuccess()) {
                    hasNewGift = false;
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     *
     * @param type TYPE_NORMAL 普通背包
     *             TYPE_SPECIAL 道具背包
     */
    public void loadBackpackList(final int type, String actionSource, final BackpackListener listener) {
        // On success it caches the response, the first tab's items and the tab list under the
        // requested type, then reports false to mark a first load. Any type other than
        // TYPE_SPECIAL is stored as normal.
        NetworkManager.getInstance().queryBackpackList(type, actionSource, new ResponseCallback<ResponseQueryBackpackList>() {
            @Override
            public void completed(ResponseQueryBackpackList responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseQueryBackpackList response) {
                if (response.isSuccess() && response.getData() != null) {
                    queryData = response.getData();
                    // Requires the response to contain at least one tab. Only the first tab's
                    // items are cached here; useBackpackItem and compoundShardGift read that list
                    // later.
                    backpackItems = response.getData().getDatas().get(0).getData();
                    if (type == TYPE_SPECIAL) {
                        specialTitles = response.getData().getDatas();
                    } else {
                        normalTitles = response.getData().getDatas();
                    }
                    if (listener != null) {
                        listener.onBackpackListLoaded(false, response.getData().getDatas());
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (listener != null) {
                    listener.onBackpackListFailed(error);
                }
            }
        });
    }

    /**
     * Same request and caching as loadBackpackList. It differs only in passing true to
     * onBackpackListLoaded, so the listener can tell a later load from a first load.
     */
    public void loadMoreBackpackList(final int type, String actionSource, final BackpackListener listener) {
        NetworkManager.getInstance().queryBackpackList(type, actionSource, new ResponseCallback<ResponseQueryBackpackList>() {
            @Override
            public void completed(ResponseQueryBackpackList responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseQueryBackpackList response) {
                if (response.isSuccess() && response.getData() != null) {
                    queryData = response.getData();
                    backpackItems = response.getData().getDatas().get(0).getData();
                    if (type == TYPE_SPECIAL) {
                        specialTitles = response.getData().getDatas();
                    }else{
                        normalTitles = response.getData().getDatas();
                    }
                    if (listener != null) {
                        listener.onBackpackListLoaded(true, response.getData().getDatas());
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (listener != null) {
                    listener.onBackpackListFailed(error);
                }
            }
        });
    }

    /**
     * Hands one history page to the listener and caches nothing. A non-success answer reaches
     * neither listener callback.
     */
    public void getGashaponHistory(int pageNo, int pageSize, String actionSource, final BackpackListener listener) {
        NetworkManager.getInstance().queryGachaHistory(pageNo, pageSize, actionSource, new ResponseCallback<ResponseBackpackGachaHistory>() {
            @Override
            public void completed(ResponseBackpackGachaHistory responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseBackpackGachaHistory response) {
                if (response.isSuccess() && response.getData() != null) {
                    if (listener != null) {
                        listener.onGashaponHistoryLoaded(response.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                if (listener != null) {
                    listener.onGashaponHistoryFailed(error);
                }
            }
        });
    }

    /**
     * Draws num times from a gashapon item in the current room. When no room info is loaded,
     * roomId stays 0 and the case is only logged. Code 2000037 goes to onGashaponLimitReached. Any
     * other non-success answer goes to onGashaponFailed with an empty message.
     */
    public void openGashapon(final DataBackpackItem item, final int num, final String actionSource, final BackpackListener listener) {
        final long startTime = System.currentTimeMillis();
        long roomId = 0L;
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null) {
            roomId = dataLiveRoomInfo.getRoomId();
        } else {
            Logger.d(tag, "\u626d\u86cb\u62bd\u5956 dataLiveRoomInfo = null!");
        }
        NetworkManager.getInstance().gachaGo(item.getItemId(), num, roomId, actionSource, new ResponseCallback<ResponseBackpackGachaGo>() {
            @Override
            public void completed(ResponseBackpackGachaGo responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseBackpackGachaGo response) {
                // getBaseHeader() is read before the success check, so every response must carry a
                // header.
                int code = response.getBaseHeader().getCode();
                if (response.isSuccess() && response.getData() != null) {
                    // 上报
                    EventTracker.getInstance().report(ReportEvent.forGachaGo(startTime, System.currentTimeMillis(), "200-success", item.getId(), num));
                    // 更新本地余额
                    balance -= item.getPrice() * num;
                    // By this point the balance is already reduced. For example, price 10 and num
                    // 3 take 30 off the local balance.
                    if (listener != null) {
                        listener.onGashaponOpened(response.getData());
                    }
                    // 本地更新全部的扭蛋红点状态
                    queryHasNewGift(actionSource, null);
                } else if (code == 2000037) {
                    if (listener != null) {
                        listener.onGashaponLimitReached();
                    }
                } else {
                    if (listener != null) {
                        listener.onGashaponFailed("");
                    }
                }
            }

            // httpCode and httpMessage are inherited from ResponseCallback. The report joins them
            // as code-message, so 500 and "Server Error" become "500-Server Error". The balance is
            // not touched on failure.
            @Override
            public void failure(Throwable error) {
                // 上报
                EventTracker.getInstance().report(ReportEvent.forGachaGo(startTime, System.currentTimeMillis(), httpCode + "" + "-" +
                        httpMessage, item.getId(), num));
                if (listener != null) {
                    listener.onGashaponFailed(error.getMessage());
                }
            }

            // Claims only code 2000037; every other code keeps the default handling.
            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // 自行处理错误码 2000037
                return code == 2000037;
            }
        });
    }

    /**
     * Sends num of a backpack gift to toId in roomId. On success it calls onGiftSent with the
     * server time taken from the response header. A non-success answer produces no report and no
     * callback.
     */
    public void sendBackpackGift(final DataBackpackItem item, final int num, final long toId, final long roomId, final String actionSource, final long lun, final BackpackListener listener) {
        final long startTime = System.currentTimeMillis();
        // Cleared before the request, so a hidden result left over from an earlier send cannot
        // reach this send's listener.
        item.setHiddenLottieGiftResp(null);

        NetworkManager.getInstance().sendBackpackGift(item.getItemId(), num, toId, roomId, actionSource, lun, new ResponseCallback<ResponseSendBackpackGift>() {
            @Override
            public void completed(ResponseSendBackpackGift responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseSendBackpackGift response) {
                if (response.isSuccess()) {
                    // The success report and the lun update both sit inside this check. With a
                    // null listener, a successful send is not reported and the item keeps its old
                    // lun.
                    if (listener != null) {
                        // 上报
                        EventTracker.getInstance().report(ReportEvent.forSendGift(startTime, System.currentTimeMillis(), "200-success", toId + "", item.getItemId(), num));
                        // 更新本地数据
                        item.setLun(lun);
                        listener.onGiftSent(response.getData(), item, num, getResponseTime(response));
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                // 上报
                EventTracker.getInstance().report(ReportEvent.forSendGift(startTime, System.currentTimeMillis(), httpCode + "" + "-" +
                        httpMessage, toId + "", item.getItemId(), num));
                if (listener != null) {
                    listener.onGiftSendFailed(error, item, num);
                }
            }
        });
    }

    /**
     * Follows the flow of sendBackpackGift on the hidden-gift endpoint. Note that lun comes before
     * actionSource in this request call. It also copies a triggered hidden order onto the item
     * before calling onGiftSent.
     */
    public void sendHiddenGift(final DataBackpackItem item, final int number, final long toId, final long roomId, final long lun, final String actionSource, final BackpackListener listener) {

        final long startTime = System.currentTimeMillis();
        item.setHiddenLottieGiftResp(null);

        NetworkManager.getInstance().sendBackpackHiddenGift(item.getItemId(), number, toId, roomId, lun, actionSource, new ResponseCallback<ResponseSendBackpackGift>() {
            @Override
            public void completed(ResponseSendBackpackGift responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseSendBackpackGift response) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        // 上报
                        EventTracker.getInstance().report(ReportEvent.forSendGift(startTime, System.currentTimeMillis(), "200-success", toId + "", item.getItemId(), number));

                        DataSendBackpackGift data = response.getData();
                        // A success without a body is reported but then returns. No listener
                        // callback is made, so the caller hears nothing.
                        if (null == data) {
                            Logger.d(tag, "sendBackpackHiddenGift complete fail");
                            return;
                        }

                        DataHiddenGiftOrderResp hiddenLottieGiftResp = data.getHiddenLottieGiftResp();
                        // Only a positive hidden id counts as triggered. Zero or a missing order
                        // leaves the item's hidden result null from the reset above.
                        if (hiddenLottieGiftResp != null && hiddenLottieGiftResp.getHiddenLottieId() > 0) {
                            // 触发隐藏款礼物
                            long hiddenLottieId = hiddenLottieGiftResp.getHiddenLottieId();
                            item.setHiddenLottieGiftResp(hiddenLottieGiftResp);
                            Logger.d(tag, "sendBackpackHiddenGift \u89e6\u53d1\u9690\u85cf\u6b3e\u793c\u7269 " + "hiddenLottieId == " + hiddenLottieId);
                        } else {
                            Logger.d(tag, "sendBackpackHiddenGift \u672a\u89e6\u53d1\u9690\u85cf\u6b3e\u793c\u7269");
                        }

                        // 更新本地数据
                        item.setLun(lun);
                        listener.onGiftSent(response.getData(), item, number, getResponseTime(response));
                    }
                }
            }

            @Override
            public void failure(Throwable error) {
                // 上报
                EventTracker.getInstance().report(ReportEvent.forSendGift(startTime, System.currentTimeMillis(), httpCode + "" + "-" +
                        httpMessage, toId + "", item.getItemId(), number));
                if (listener != null) {
                    listener.onGiftSendFailed(error, item, number);
                }
            }
        });
    }

    /**
     * Returns the header's server time, or 0 when the response or its header is null. Both send
     * methods pass this value to onGiftSent.
     */
    public static long getResponseTime(BaseResponse response) {
        if (null == response) {
            return 0;
        }

        BaseHeader baseHeader = response.getBaseHeader();
        if (baseHeader != null) {
            return baseHeader.getTime();
        }

        return 0;
    }

    /**
     * Combines an item's shards in the current room, using roomId 0 when no room info is loaded.
     * On success it adjusts the result's index against the cached first-tab list before passing it
     * on.
     */
    public void compoundShardGift(final DataBackpackItem item, final String actionSource, final BackpackListener listener) {
        final long startTime = System.currentTimeMillis();

        long roomId = 0L;
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null) {
            roomId = dataLiveRoomInfo.getRoomId();
        } else {
            Logger.d(tag, "\u788e\u7247\u5408\u6210\u793c\u7269 dataLiveRoomInfo = null!");
        }
        NetworkManager.getInstance().compoundBackpackGift(item.getItemId(), roomId, actionSource, new ResponseCallback<ResponseCompoundBackpackGift>() {
            @Override
            public void completed(ResponseCompoundBackpackGift responseData) {
                handleResponse(responseData);
            }

            public void handleResponse(ResponseCompoundBackpackGift response) {
                if (response.isSuccess() && response.getData() != null) {
                    DataCompoundBackpackGift data = response.getData();
                    if (data != null) {
                        // 上报
                        EventTracker.getInstance().report(ReportEvent.forCompound(startTime, System.currentTimeMillis(), "200-success", item.getItemId(), data.getData().getId()));
                        // 更新本地数据
                        DataBackpackItem newItem = data.getData();
                        // If the new item is already in the cached list (by equals), its current
                        // position is used. Otherwise a server index past the end is clamped to
                        // the size: index 12 with 9 items becomes 9, an append. With no cached
                        // list, the server index is kept.
                        if (backpackItems != null && backpackItems.contains(newItem)) {
                            data.setIndex(backpackItems.indexOf(newItem));
                        } else if (backpackItems != null && data.getIndex() > backpackItems.size()) {
                            data.setIndex(backpackItems.size());
                        }
                        if (listener != null) {
                            listener.onGiftCompounded(data);
                        }
                    }
                }
            }

            // Reported with 0 as the result id, because there is no result item.
            @Override
            public void failure(Throwable error) {
                // 上报
                EventTracker.getInstance().report(ReportEvent.forCompound(startTime, System.currentTimeMillis(), httpCode + "" + "-" +
                        httpMessage, item.getItemId(), 0L));
                if (listener != null) {
                    listener.onCompoundFailed(error);
                }
            }
        });
    }

    /**
     * Only the local item is adjusted, and only once the server reports success; an answer without
     * success is told to the listener as a failed use.
     */
    public void useBackpackItem(final DataBackpackItem backpackItem, final int num,
                                int animationType, final String actionSource, final BackpackListener listener) {
        // Sends both the backpack entry id and the item id, along with the count and the animation
        // type.
        NetworkManager.getInstance().useBackpackItem(backpackItem.getId(), num, animationType, backpackItem.getItemId(), actionSource,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData responseData) {
                        handleResponse(responseData);
                    }

                    public void handleResponse(ResponseNoData response) {
                        // A null or non-success answer is sent into failure(null). The listener
                        // therefore gets onItemUseFailed, and the error argument is never read
                        // there.
                        if (response == null || !response.isSuccess()) {
                            failure(null);
                            return;
                        }
                        // subItemType 为 4 的道具不扣减数量，改为发送事件通知
                        if (backpackItem.getSubItemType() != 4) {
                            // 使用后更新数量
                            backpackItem.setNum(backpackItem.getNum() - num);
                            // 若已用完且不常驻显示，从列表中移除
                            if (backpackItem.getNum() <= 0 && BackpackManager.this.backpackItems != null) {
                                // For example, holding 2 and using 2 leaves 0. The item is then
                                // removed by equals from the cached first-tab list, unless it is
                                // flagged always-show, in which case it stays at 0.
                                if (!backpackItem.isAlwaysShow()) {
                                    BackpackManager.this.backpackItems.remove(backpackItem);
                                }
                            }
                        } else if (backpackItem.getSubItemType() == 4) {
                            // Subscribers reload from this event. The local count of a subtype-4
                            // item is not changed.
                            EventBus.getDefault().post(new BackpackRefreshEvent());
                        }

                        if (listener != null) {
                            listener.onItemUsed();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (listener != null) {
                            listener.onItemUseFailed();
                        }
                    }
                }
        );
    }

    /**
     * Last successful list response from either load method, or null before any has succeeded.
     */
    public DataQueryBackpackList getQueryData() {
        return queryData;
    }

    /**
     * Returns the cached list itself, so removals made in useBackpackItem are visible through any
     * reference a caller already holds.
     */
    public ArrayList<DataBackpackItem> getBackpackItems() {
        return backpackItems;
    }

    public boolean hasNewGift() {
        return hasNewGift;
    }

    /**
     * Debounced through isRapidRepeat. That timestamp is shared with every other caller, so any
     * call within the last second, from anywhere, blocks this one. commitAllowingStateLoss lets
     * the transaction run after the activity has saved its state, but the change can then be lost
     * when the state is restored.
     */
    public void showGashaponDetails(FragmentActivity activity, DataBackpackItem dataBackpackItem, DataBackpackGachagoList giftList, long gashaponRecordId) {
        if (isRapidRepeat()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("gashapon_dialog");
        if (null != prev) {
            ft.remove(prev);
        }
        GashaponDetailsFragment fragment = GashaponDetailsFragment.newInstance(dataBackpackItem, giftList, gashaponRecordId);
        ft.add(fragment, "gashapon_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Not debounced. It tells the record fragment whether it was opened from a
     * LiveStreamingActivity.
     */
    public void showGashaponRecord(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("gashapon_record_dialog");
        if (null != prev) {
            ft.remove(prev);
        }
        boolean fromLive = activity instanceof LiveStreamingActivity;
        ft.add(GashaponRecordFragment.newInstance(fromLive), "gashapon_record_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Calls the listener at once when lottieId is not positive, or when GiftLottieChecker reports
     * the animation unavailable. That way a follow-up such as GashaponDetailsLauncher still runs.
     * The listener is called directly, so it must not be null.
     */
    public void showGashaponAnim(FragmentActivity activity, DataBackpackItem gashaponItem, final GashaponAnimFragment.OnFinishListener listener) {
        long lottieId = gashaponItem.getLottieId();
        Logger.d("BackpackUtil", lottieId + "");
        if (lottieId > 0) {
            // 动画资源不可用时直接结束
            if (!GiftLottieChecker.getInstance().isLottieAvailable(gashaponItem)) {
                listener.onFinish(activity);
                return;
            }
        } else {
            // 无动画时直接结束
            listener.onFinish(activity);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment lastDialog = manager.findFragmentByTag("GashaponAnimNetFragment");
        if (null != lastDialog) {
            transaction.remove(lastDialog);
        }
        Fragment fragment = GashaponAnimNetFragment.newInstance(lottieId);
        ((GashaponAnimNetFragment) fragment).setFinishListener(listener);
        transaction.add(fragment, "GashaponAnimNetFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips the availability check and uses its own tag, so it does not remove a dialog added by
     * showGashaponAnim.
     */
    public void showGashaponAnimById(FragmentActivity activity, int lottieId, final GashaponAnimFragment.OnFinishListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment lastDialog = manager.findFragmentByTag("GashaponAnimFragment");
        if (null != lastDialog) {
            transaction.remove(lastDialog);
        }
        Fragment fragment = GashaponAnimFragment.newInstance(lottieId);
        ((GashaponAnimFragment) fragment).setFinishListener(listener);
        transaction.add(fragment, "GashaponAnimFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same remove-then-add pattern under its own tag. newItem and rect are passed to the
     * fragment's factory.
     */
    public void showCompoundAnim(FragmentActivity activity, DataBackpackItem newItem, Rect rect,
                                 CompoundAnimFragment.OnFinishListener finishListener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment lastDialog = manager.findFragmentByTag("CompoundAnimFragment");
        if (null != lastDialog) {
            transaction.remove(lastDialog);
        }

        CompoundAnimFragment fragment = CompoundAnimFragment.newInstance(newItem, rect);
        fragment.setFinishListener(finishListener);
        transaction.add(fragment, "CompoundAnimFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The listener is called only for a successful answer whose data and claimed info are both
     * non-null. Every other outcome, including a network failure, produces no callback.
     */
    public void getClaimedInfo(String mLiveRoomSn, long sin, int uid, final BackpackListener listener){
        NetworkManager.getInstance().queryClaimedInfo(mLiveRoomSn, sin, uid, new ResponseCallback<ResponseClaimedInfo>() {

            @Override
            public void completed(ResponseClaimedInfo data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        DataAlreadyClaimedInfo dataAlreadyClaimedInfo = data.getData();
                        if (dataAlreadyClaimedInfo != null) {
                            DataClaimedInfo claimedInfo = dataAlreadyClaimedInfo.getClaimedInfo();
                            if (claimedInfo != null) {
                                if (null != listener) {
                                    listener.onClaimedInfoLoaded(claimedInfo);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 扭蛋机弹窗-是否弹窗
     */
    public boolean isGashaponShown(DataBackpackItem item) {
        if (item == null) {
            return false;
        }
        // A missing account service or any other exception is logged, and the item is treated as
        // not shown.
        boolean showOrNot = false;
        try {
            long userId = ServiceHub.getInstance().getAccountService().getUserId();
            String oldConfig = ConfigStore.get(ConfigKey.GASHPON_POP_SHOW_CONFIG, String.class, String.valueOf(userId));
            // The stored text is a comma-joined list such as ",5,9". The item id is tested by
            // String.contains against that text.
            if (!TextUtils.isEmpty(oldConfig) && oldConfig.contains(item.getId() + "")) {
                showOrNot = true;
            }
        } catch (Exception e) {
            Logger.d(tag, "checkGashponShowed: e = " + e.getMessage());
        }
        return showOrNot;
    }

    /**
     * 扭蛋机弹窗-更新配置项
     */
    public void markGashaponShown(DataBackpackItem item) {
        // A null item is ignored, and errors are logged without being thrown.
        if (item == null) {
            return;
        }
        try {
            long userId = ServiceHub.getInstance().getAccountService().getUserId();
            String oldConfig = ConfigStore.get(ConfigKey.GASHPON_POP_SHOW_CONFIG, String.class, String.valueOf(userId));
            // Starts from empty, so the first mark for id 5 stores ",5". A later mark for 9 gives
            // ",5,9".
            if (oldConfig == null) {
                oldConfig = "";
            }
            String newConfig = oldConfig + ("," + item.getId());
            ConfigStore.put(ConfigKey.GASHPON_POP_SHOW_CONFIG, newConfig, String.valueOf(userId));
        } catch (Exception e) {
            Logger.d(tag, "updateGashponShowedConfig: e = " + e.getMessage());
        }
    }

    /**
     * The list is cached on any successful answer with data, even an empty one. The callback fires
     * only when the list is non-empty, and failures are ignored.
     */
    public void loadGashaponGifts(String action, final BackpackListener callback) {
        NetworkManager.getInstance().queryGashponGiftTab(action, new ResponseCallback<ResponseGashponGiftTab>() {
            @Override
            public void completed(ResponseGashponGiftTab data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        DataGashponGiftList full = data.getData();
                        if (full != null) {
                            gashaponGifts = full.getData();

                            if (gashaponGifts != null && gashaponGifts.size() > 0) {
                                if (null != callback) {
                                    callback.onGashaponGiftsLoaded(gashaponGifts);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
}
