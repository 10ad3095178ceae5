/*
 * Holds the gift panel's state and runs its network work for a GiftPanelView. Bundle arguments
 * choose between the novel flow and the bizType-driven flow. refreshGiftData loads the balance,
 * the gift list and the re-gift users. sendGift checks the animation resource and the cached
 * balance before creating an order. Balance and list updates to the view are guarded by
 * isActivityExist, and the cached balance is lowered locally after each successful send.
 */
package com.solrino.base.gift.panel;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.gift.GiftDataListener;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.gift.GiftSendListener;
import com.solrino.base.gift.GiftUtils;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GiftPanelPresenter extends BasePresenter<GiftPanelView> {

    private static final String TAG = "CommonGiftPanelFragment";

    /**
     * Chooses the novel requests in refreshGiftData and createGiftOrder instead of the
     * bizType-driven ones.
     */
    private boolean novelGift;

    private int bizType;
    private int panelId;
    private int tabId;
    private long contentId;
    private long subContentId;
    private long thirdLevelContentId;
    private long anchorId;
    private long receiverId;

    /**
     * Local copy of the gold balance. It stays 0 until loadBalance or setBalance sets it, so any
     * gift with a price fails the balance check before then.
     */
    private long balance;
    /**
     * Set only for non-null data delivered while the activity exists.
     */
    private DataGoodsList goodsList;

    private DataGoods selectedGift;
    private DataGoods pendingGift;
    private DataGoods previousGift;
    private DataGoods lastSentGift;

    private boolean vipPanelShown;
    private boolean exclusivePanelShown;
    private boolean dataButtonShown;

    public void readArguments(Bundle params) {
        // Keys missing from the Bundle leave the defaults of 0 or false, and a null Bundle leaves
        // every field untouched.
        if (params != null) {
            novelGift = params.getBoolean("is_novel_gift");
            anchorId = params.getLong("anchor_id");
            bizType = params.getInt("biz_type");
            panelId = params.getInt("panel_id");
            contentId = params.getLong("content_id");
            subContentId = params.getLong("sub_content_id");
            thirdLevelContentId = params.getLong("third_level_content_id");
            tabId = params.getInt("tab_id");
            vipPanelShown = params.getBoolean("is_show_vip_panel");
            exclusivePanelShown = params.getBoolean("is_show_exclusive_panel");
            dataButtonShown = params.getBoolean("is_show_data_btn");
        }
    }

    public boolean isNovelGift() {
        return novelGift;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getPanelId() {
        return panelId;
    }

    public long getContentId() {
        return contentId;
    }

    public long getSubContentId() {
        return subContentId;
    }

    public long getThirdLevelContentId() {
        return thirdLevelContentId;
    }

    public int getTabId() {
        return tabId;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public DataGoodsList getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(DataGoodsList goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isCustomComboEnabled() {
        return goodsList != null && goodsList.isCustomComboSwitcher();
    }

    public DataGoods getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(DataGoods selectedGift) {
        this.selectedGift = selectedGift;
    }

    public DataGoods getPendingGift() {
        return pendingGift;
    }

    public void setPendingGift(DataGoods pendingGift) {
        this.pendingGift = pendingGift;
    }

    public DataGoods getPreviousGift() {
        return previousGift;
    }

    public void setPreviousGift(DataGoods previousGift) {
        this.previousGift = previousGift;
    }

    public DataGoods getLastSentGift() {
        return lastSentGift;
    }

    public void setLastSentGift(DataGoods lastSentGift) {
        this.lastSentGift = lastSentGift;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public boolean isVipPanelShown() {
        return vipPanelShown;
    }

    public void setVipPanelShown(boolean vipPanelShown) {
        this.vipPanelShown = vipPanelShown;
    }

    public boolean isExclusivePanelShown() {
        return exclusivePanelShown;
    }

    public void setExclusivePanelShown(boolean exclusivePanelShown) {
        this.exclusivePanelShown = exclusivePanelShown;
    }

    public boolean isDataButtonShown() {
        return dataButtonShown;
    }

    /**
     * Starts the balance, user and gift list requests, then installs the listener. Setting the
     * listener afterwards still works because the cache reads it only when a callback runs. It
     * replaces any listener set earlier on the shared cache.
     */
    public void refreshGiftData() {
        loadBalance();
        if (novelGift) {
            GiftDataCache.getInstance().loadReGiftUsers(getUI().getPageName(), contentId);
            GiftDataCache.getInstance().loadGoodsList(getUI().getPageName(), anchorId, contentId);
        } else {
            // The id for the user request comes from getGiftTargetId, which maps bizType to the
            // content, sub-content or anchor id.
            GiftDataCache.getInstance().loadReGiftUsersByCount(getUI().getPageName(), bizType, getGiftTargetId());
            GiftDataCache.getInstance().loadGoodsListByType(getUI().getPageName(), panelId, anchorId, contentId);
        }
        GiftDataCache.getInstance().setListener(new GiftDataListener() {
            @Override
            public void onGoodsListLoaded(DataGoodsList data) {
                // Null data is dropped, so a failed load with nothing cached leaves the view
                // unchanged.
                if (data != null && isActivityExist()) {
                    goodsList = data;
                    getUI().showGoodsList(data);
                }
            }

            @Override
            public void onLoginUsersLoaded(List<DataLogin> list) {
                // A null or empty user list is ignored.
                if (list != null && list.size() > 0 && isActivityExist()) {
                    getUI().showReGiftUsers(list);
                }
            }
        });
    }

    public void loadBalance() {
        NetworkManager.getInstance().requestBalance(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onBalanceLoaded((ResponseBalance) object);
            }

            @Override
            public void failure(Throwable reason) {

            }

            public void onBalanceLoaded(ResponseBalance response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                // The balance is stored only while the activity exists.
                if (!isActivityExist()) {
                    return;
                }
                DataBalance data = response.getData();
                if (data != null) {
                    balance = data.getGold();
                    getUI().showBalance(data.getGold());
                }
            }
        });
    }

    /**
     * Stops without sending when giftData is null, when a needed animation is unavailable, or when
     * the cost exceeds the cached balance.
     */
    public void sendGift(final DataGoods giftData, final int count, final String receiveName, final GiftSendListener listener) {
        if (giftData == null) {
            return;
        }
        // A gift with a positive lottie id needs its animation resource. When the resource is
        // missing, a toast is shown and a resource check starts before returning.
        if (giftData.getLottieId() > 0 && !GiftUtils.isLottieAvailable(giftData)) {
            ToastUtils.show(getString(R.string.lottie_is_not_useable));
            GiftLottieChecker.getInstance().checkLottie(getUI().getPageName(), 7);
            Logger.debug(TAG, "lottie resource is  unavailable");
            return;
        }
        // Example: price 10 and count 99 cost 990, and with a cached balance of 500 the send stops
        // at the recharge step.
        final long sendGoldCount = (long) giftData.getPrice() * count;
        // The balance captured now is what the post-send balance is later computed from.
        final long tempBalance = balance;
        if (sendGoldCount > tempBalance) {
            Logger.debug(TAG, "send gift insufficient balance");
            // The recharge dialog appears only when the caller passed a listener. Without one, the
            // send stops silently.
            if (listener != null) {
                getUI().showRechargeDialog(getContext());
            }
            return;
        }
        createGiftOrder(giftData, count, receiveName, tempBalance, listener);
    }

    private void createGiftOrder(final DataGoods goods, final int count, final String receiverName, final long balance, final GiftSendListener listener) {
        if (goods == null) {
            return;
        }
        // The receiver id is written into the passed goods object itself, so that object keeps it
        // afterwards.
        goods.setGiftReceiverID(receiverId);
        if (novelGift) {
            // The novel path creates a feed and passes the gift id narrowed to int. It has no
            // order number, so onGiftSent receives an empty string.
            NetworkManager.getInstance().createNovelGiftFeed(getUI().getPageName(), contentId, 0, receiverId, subContentId, thirdLevelContentId, (int) goods.getId(), count, 1, new ResponseCallback() {
                @Override
                public void completed(Object object) {
                    onFeedCreated((ResponseCreateFeed) object);
                }

                @Override
                public void failure(Throwable reason) {
                    showSendGiftError(reason);
                }

                public void onFeedCreated(ResponseCreateFeed response) {
                    // An unsuccessful or empty response is only logged, with no toast, no balance
                    // change and no listener call. Only a transport failure shows the error toast.
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        Logger.debug(TAG, "createGiftOrder complete fail");
                        return;
                    }
                    onGiftSent(goods, count, receiverName, balance, listener, "");
                }
            });
        } else {
            // The order type comes from getGiftOrderType, and the order number in the response is
            // passed on to the listener.
            NetworkManager.getInstance().createGiftOrder(getUI().getPageName(), getGiftOrderType(), goods.getId(), 4, receiverId, contentId, subContentId, thirdLevelContentId, count, new ResponseCallback() {
                @Override
                public void completed(Object object) {
                    onOrderCreated((ResponseOrder) object);
                }

                @Override
                public void failure(Throwable reason) {
                    showSendGiftError(reason);
                }

                public void onOrderCreated(ResponseOrder response) {
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        Logger.debug(TAG, "createGiftOrder complete fail");
                        return;
                    }
                    onGiftSent(goods, count, receiverName, balance, listener, response.getData().getOrderNo());
                }
            });
        }
    }

    private void onGiftSent(DataGoods goods, int count, String receiverName, long balance, GiftSendListener listener, String orderNo) {
        // The new balance is computed locally rather than reloaded. For a captured balance of
        // 1000, price 10 and count 5, the new balance is 950.
        final long totalCost = (long) (goods.getPrice() * count);
        final long newBalance = balance - totalCost;

        goods.setGiftReceiverName(receiverName);
        if (listener != null) {
            Logger.debug(TAG, "createGiftOrder listener != null");
            listener.onGiftSendSuccess(goods, count, count, System.currentTimeMillis(), true, false, newBalance, true, orderNo);
        } else {
            Logger.debug(TAG, "createGiftOrder listener == null!!");
        }

        // The local balance and the view change only while the activity exists, but the listener
        // has already received the new balance either way.
        if (isActivityExist()) {
            this.balance = newBalance;
            getUI().updateBalance(newBalance);
        }

        Logger.debug(TAG, "send gift success");
        // Gifts with type id 56 get an extra event report on top of the general reports below.
        if (goods.getTypeId() == 56) {
            StatisticsUtils.reportEventValue(getContext(), "send_firstchargegift", "" + goods.getId());
            AnalyticsManager.getInstance().builder("consume", "send_firstchargegift").currentPage(getUI().getCurrentPageId()).type("1").commit();
        }

        StatisticsUtils.reportEvent(getContext(), "click_liveroom_giftsuccess");
        ServiceHub.getInstance().getCommonService().reportGiftSent(goods.getId(), goods.getName(), goods.getPrice());
    }

    private void showSendGiftError(Throwable reason) {
        if (isActivityExist()) {
            ToastUtils.show(getString(R.string.toast_send_regift_fail));
        }
        // Logged even when the activity is gone.
        Logger.debug(TAG, "send gift err : " + reason.getMessage());
    }

    // order type depends on the business type and whether the receiver is the anchor
    private int getGiftOrderType() {
        // Example: bizType 105 with receiverId equal to anchorId gives 74, and any other receiver
        // gives 75. bizType 58 gives 79 for every receiver, and unlisted types give 0.
        switch (bizType) {
            case 105:
            case 108:
                return receiverId == anchorId ? 74 : 75;
            case 106:
            case 109:
                return receiverId == anchorId ? 76 : 77;
            case 58:
                return 79;
            default:
                return 0;
        }
    }

    /**
     * Types 105 and 106 use contentId, 108 and 109 use subContentId, and 58 uses anchorId. Any
     * other type falls back to contentId.
     */
    private long getGiftTargetId() {
        switch (bizType) {
            case 105:
            case 106:
                return contentId;
            case 108:
            case 109:
                return subContentId;
            case 58:
                return anchorId;
            default:
                return contentId;
        }
    }
}
