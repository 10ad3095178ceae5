/*
 * Decides whether the backpack newbie guide may appear in a room, and drives its display through a
 * single shared instance. checkAndShow first reads a per-user stored flag. It then queries the
 * server once and caches the answer in guideShow, and hands the callback that answer combined with
 * canShowGuide. show starts the guide and reports completion to the server; showInGroup then
 * records the parent group and anchor that showWithAnchor and clickAnchor reuse. reset is reached
 * from setState(2) while guiding or from the skip dialog's cancel listener, and it hides the view
 * and clears the cached answer, the panel, dialog, tip and card flags, and the held views.
 */
package com.solrino.room.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.gift.GiftConfig;
import com.solrino.room.view.BackPackGuideView;

import java.util.ArrayList;

/**
 * @Description 背包引导管理类
 */
public class BackPackGuideManager {

    private static final String TAG = "BackPackGuideManager";

    /**
     * View the guide draws into. show or showInGroup sets it and reset drops it, so showWithAnchor
     * does nothing until one of them has run.
     */
    private BackPackGuideView guideView;
    /**
     * Only showInGroup sets this; clickAnchor and showWithAnchor both depend on it, and reset
     * nulls it.
     */
    private View anchorView;
    private ViewGroup parentGroup;
    /**
     * True from show until reset. showInGroup and showWithAnchor return early while it is false,
     * and setState(2) resets only when it is true.
     */
    private boolean guiding;
    private int state;
    /**
     * Server answer cached by checkAndShow; it is false after a failed query and after reset.
     */
    private boolean guideShow;
    /**
     * Set once a query succeeds, so later checkAndShow calls reuse guideShow. A failure or reset
     * clears it, so the next call queries again.
     */
    private boolean queried;
    private boolean guideSkipped;
    private boolean dialogShown;
    private boolean tipShown;
    private boolean cardHidden;
    private boolean giftPanelShown;
    private boolean cardLocked;
    /**
     * Unlike the flags cleared in resetFlags, reset leaves this and guideSkipped as they are, so
     * once set they keep canShowGuide false until set back.
     */
    private boolean reported;
    private boolean hasClosed;
    /**
     * Skip dialog built lazily by showSkipDialogWithView. show and resetFlags null it, so the next
     * prompt builds a fresh one.
     */
    private CommonDialog dialog;
    /**
     * Page holding the item found by hasCatGift; reset sets it back to 0.
     */
    private int pagerIndex;

    /**
     * Item id that hasCatGift looks for in the backpack list.
     */
    public static final int CAT_GIFT_ID = 61651;
    /**
     * Per-user stored flag reloaded on each checkAndShow. When true it short-circuits the check
     * and also blocks canShowGuide.
     */
    private boolean hasShowPack;

    private BackPackGuideManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static final BackPackGuideManager INSTANCE = new BackPackGuideManager();
    }

    public static BackPackGuideManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 设置引导状态，状态为2且引导进行中时结束引导
     */
    public void setState(int state) {
        // The value is stored before the check, so when state 2 ends a running guide, reset then
        // overwrites it with -1.
        this.state = state;
        if (state == 2 && guiding) {
            reset();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * 背包引导显示
     */
    public boolean isGuideShow() {
        return guideShow;
    }

    public void setHasClosed(boolean hasClosed) {
        this.hasClosed = hasClosed;
    }

    /**
     * 设置tip显示标识
     */
    public void setTipShown(boolean shown) {
        this.tipShown = shown;
    }

    /**
     * 设置弹窗跳过标识
     */
    public void setGuideSkipped(boolean skipped) {
        guideSkipped = skipped;
    }

    /**
     * 设置弹窗显示标识
     */
    public void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    /**
     * 设置卡片隐藏标识
     */
    public void setCardHidden(boolean cardHidden) {
        this.cardHidden = cardHidden;
    }

    /**
     * 设置礼物面板打开标识
     */
    public void setGiftPanelShown(boolean shown) {
        this.giftPanelShown = shown;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * 设置锁卡标识
     */
    public void setCardLocked(boolean locked) {
        this.cardLocked = locked;
    }

    /**
     * 是否在引导进行
     */
    public boolean isGuiding() {
        return guiding;
    }

    public void setGuiding(boolean guiding) {
        this.guiding = guiding;
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    /**
     * 引导点击锚点
     */
    public void clickAnchor() {
        // Does nothing before showInGroup has stored an anchor, and again after reset.
        if (null != anchorView) {
            anchorView.performClick();
        }
    }

    // 触发背包引导前提条件
    public boolean canShowGuide() {
        // Any one of these being set blocks the guide; for example, with only tipShown true the
        // result is false.
        return !hasShowPack &&
                !hasClosed &&
                !guideSkipped &&
                !RoomConstants.hasShownBackpack &&
                !cardLocked &&
                !dialogShown &&
                !cardHidden &&
                !giftPanelShown &&
                !reported &&
                !tipShown;
    }

    /**
     * 判断是否需要显示背包引导
     *
     * @param roomId room id
     */
    public void checkAndShow(String roomId, ResultCallback callback) {
        // The stored key is the fixed prefix plus the uid, so each account on the device has its
        // own flag.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        hasShowPack = (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(),
                "has_show_backpack" + uid, false);
        Logger.debug(TAG, "hasShowPack:" + hasShowPack + " uid:" + uid);
        // Already shown for this user: the callback gets false and no network call is made.
        if (hasShowPack) {
            if (null != callback) {
                callback.onResult(false);
            }
            return;
        }

        // Only the first call after startup, a failure or reset goes to the server; later calls
        // answer from the cached guideShow.
        if (!queried) {
            NetworkManager.getInstance().queryNewbieGuide(roomId, RoomConstants.roleGuest, new ResponseCallback<CheckNewbieGuideResp>() {
                @Override
                public void completed(CheckNewbieGuideResp resp) {
                    queried = true;
                    // Needs a non-null response that reports success and whose data says show;
                    // anything else yields false.
                    guideShow = null != resp && resp.isSuccess() && resp.getData().isShow();
                    Logger.debug(TAG, "queryPackGuide completed response:" + guideShow);
                    // Combining with canShowGuide at answer time means local flags set while the
                    // request was in flight still apply.
                    notifyResult(callback);
                }

                @Override
                public void failure(Throwable throwable) {
                    // Clearing queried lets the next checkAndShow retry. Here the callback gets
                    // false directly rather than through notifyResult.
                    queried = false;
                    guideShow = false;
                    if (null != callback) {
                        callback.onResult(false);
                    }
                    Logger.debug(TAG, "queryPackGuide failure throwable" + throwable.getMessage());
                }


            });
        } else {
            notifyResult(callback);
        }
    }


    private void notifyResult(ResultCallback callback) {
        if (null != callback) {
            // True only when the server allows the guide and no local flag blocks it.
            callback.onResult(guideShow && canShowGuide());
        }
    }

    public interface ResultCallback {
        void onResult(boolean guideShow);
    }

    /**
     * Scans in list order and stops at the first entry with the matching id and a count of at
     * least one. That entry's index divided by GiftConfig.PAGE_SIZE gives the page: if PAGE_SIZE
     * were 8, index 9 would give page 1. When nothing matches, pagerIndex keeps its earlier value.
     */
    public boolean hasCatGift(ArrayList<DataBackpackItem> data) {
        boolean haveCatGift = false;
        for (DataBackpackItem item : data) {
            haveCatGift = CAT_GIFT_ID == item.getId() && item.getNum() >= 1;
            if (haveCatGift) {
                pagerIndex = data.indexOf(item) / GiftConfig.PAGE_SIZE;
                break;
            }
        }
        Logger.debug(TAG, "pagerIndex:" + pagerIndex + " haveCatGift:" + haveCatGift);
        return haveCatGift;
    }

    /**
     * 在主页显示背包引导
     *
     * @param roomId need report
     */
    public void show(String roomId, ViewGroup group, BackPackGuideView guideView,
                     View listView, View.OnClickListener closeListener,
                     View.OnClickListener listener) {
        // Clearing the dialog makes the next skip prompt build a new one with the caller's current
        // context.
        dialog = null;
        guiding = true;
        this.guideView = guideView;
        guideView.setVisibility(View.VISIBLE);
        guideView.showGuide(group, listView, closeListener, listener);
        // Completion is reported as soon as the guide appears; the outcome is only logged.
        reportCompleteGuide(roomId);
    }

    public void showInGroup(ViewGroup group, BackPackGuideView guideView,
                            View tipView, View.OnClickListener closeListener,
                            View.OnClickListener clickListener, View anchorView) {
        // Runs only after show has set guiding, and needs both an anchor and a group.
        if (!guiding || null == anchorView || null == group) {
            return;
        }
        // Kept so that showWithAnchor can later position the guide against the same group and
        // anchor.
        this.parentGroup = group;
        this.anchorView = anchorView;
        this.guideView = guideView;
        guideView.setVisibility(View.VISIBLE);
        guideView.showInGroup(group, tipView, closeListener, clickListener);
    }

    public void showWithAnchor(View tipView, View.OnClickListener closeListener,
                               View.OnClickListener cardListener, View.OnClickListener listener) {
        if (!guiding || null == tipView || null == anchorView || null == guideView) {
            return;
        }
        // Prevents a second guide from being stacked over one already on screen.
        if (guideView.isGuideShowing()) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        guideView.showWithAnchor(parentGroup, tipView, anchorView,
                closeListener, cardListener, listener);
    }

    /**
     * 显示弹窗提醒是否选择跳过引导
     *
     * @param context context
     */
    public void showSkipDialog(Context context) {
        showSkipDialogWithView(context, null);
    }

    /**
     * @param context context
     * @param guideView guideView
     */
    public void showSkipDialogWithView(Context context, BackPackGuideView guideView) {

        // Built once and reused until show or reset clears the field. The confirm listener only
        // dismisses the dialog, while the cancel listener calls reset and ends the whole guide.
        if (null == dialog) {
            dialog = CommonDialog.create(context,
                    R.string.live_whether_skip_pack_guide,
                    R.string.live_pack_guide_tip,
                    R.string.live_wait_thinking, R.string.live_skip_guide,
                    new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    }, new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            reset();
                        }
                    }).cancelable(true);
        }

        dialog.show();
    }

    public void reset() {
        // The dialog and view are closed here, before resetFlags nulls the fields that reference
        // them.
        if (null != dialog) {
            dialog.dismiss();
        }

        if (null != guideView) {
            guideView.hideGuide();
        }
        guideShow = false;
        guiding = false;
        queried = false;
        state = -1;
        pagerIndex = 0;
        resetFlags();
    }

    private void resetFlags() {
        giftPanelShown = false;
        dialogShown = false;
        tipShown = false;
        cardLocked = false;
        cardHidden = false;
        hasClosed = false;
        dialog = null;
        anchorView = null;
        parentGroup = null;
        guideView = null;
    }

    private void reportCompleteGuide(String roomId) {
        NetworkManager.getInstance().reportNewbieGuide(roomId, RoomConstants.roleGuest, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData resp) {
                Logger.debug(TAG, "reportCompleteGuide completed");
            }

            @Override
            public void failure(Throwable throwable) {
                Logger.debug(TAG, "reportCompleteGuide failure");
            }
        });
    }
}
