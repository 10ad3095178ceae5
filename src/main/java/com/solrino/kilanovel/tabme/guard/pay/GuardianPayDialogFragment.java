/*
 * Pay dialog for joining a guardian group, built on BasePayDialogFragment, whose title, cover,
 * price and action views it configures. initView hides the title and cover views. initData reads
 * the ids and applies price data from the arguments once; otherwise it asks the presenter for the
 * data. updateData picks the price to charge, shows the balance and sets canAffordPay, which
 * onPayClick reads to either join the group through the presenter or open the recharge page. The
 * pay outcome closes the dialog and is then forwarded to payCallback.
 */
package com.solrino.kilanovel.tabme.guard.pay;

import android.os.Bundle;
import android.view.View;

import com.solrino.config.AppFeatureFlags;
import com.solrino.app.SchemeUrls;
import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.AppLogger;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

public class GuardianPayDialogFragment extends BasePayDialogFragment implements GuardianPayUI {

    protected static final String ANDROID_TAG = "Android_GuardianPayDialogFragment";
    public static final String TAG = "GuardianPayDialogFragment";

    private long contentId;
    private long receiveId;

    private LiveRoomPriceData priceData;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Holds the price actually charged, narrowed to int from the long price fields; it stays 0
     * until updateData sees a user.
     */
    private int guardPrice = 0;

    public static GuardianPayDialogFragment newInstance(Bundle bundle) {
        GuardianPayDialogFragment fragment = new GuardianPayDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GuardianPayPresenter newPresenter() {
        return new GuardianPayPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setVisibility(View.GONE);
        remindText.setText(R.string.pay_to_watch_live_room); // 设置提示语
        animCoverView.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.INVISIBLE);
        coverAnimHelper.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getLong("contentId");
            receiveId = arguments.getLong("receiveId");
            priceData = (LiveRoomPriceData) arguments.getSerializable("LiveRoomPriceData");
        }
        // The argument data is applied only while pendingPriceData is set, and the flag is then
        // cleared, so a later initData requests fresh data through the presenter.
        if (priceData != null && pendingPriceData) {
            updateData(priceData);
            pendingPriceData = false;
        } else {
            ((GuardianPayPresenter) getPresenter()).queryPriceData(contentId, 45);
        }
    }

    @Override
    public void updateData(LiveRoomPriceData priceData) {
        // Starts true; without user info canAffordPay is left as it was.
        boolean canAfford = true;

        if (priceData != null) {
            DataLogin currentUser = priceData.getUserResp();
            String noSuperText = priceData.getNotMemberPrivilegeText();
            String superText = priceData.getMemberPrivilegeText();
            if (currentUser != null) { // 会员、粉丝、观众，获取自身信息
                updateUserInfo(currentUser, noSuperText, superText);
                long fansGroupPrice = priceData.getFansGroupPrice();
                long fansGroupDiscountPrice = priceData.getFansGroupDiscountPrice();

                // Both the discounted and the original price are shown to every user type, while
                // guardPriceText shows the one actually charged.
                discountPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount),
                        CountFormatUtils.formatCount(fansGroupDiscountPrice)));
                originalPriceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original),
                        CountFormatUtils.formatCount(fansGroupPrice)));
                // User type 0 pays the full price and every other type pays the discount. With 300
                // full and 240 discounted, type 0 is charged 300 and type 1 is charged 240.
                if (currentUser.getUserType() == 0){
                    guardPrice = (int) fansGroupPrice;
                }else {
                    guardPrice = (int) fansGroupDiscountPrice;
                }
                String payText = String.format(ResourceUtils.getString(R.string.guardian_group_pay_gold_discount),
                        CountFormatUtils.formatCount(guardPrice));
                guardPriceText.setText(payText);
                DataStaticUserInfo userStatInfo = currentUser.getStatisticInfo();
                // Missing statistics count as 0 gold, so any positive price is unaffordable.
                long goldNum = 0;
                if (userStatInfo != null) {
                    goldNum = userStatInfo.getGold();
                }
                // 设置余额数量
                balanceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance),
                        CountFormatUtils.formatCount(goldNum)));
                // 判断余额是否足够支付
                if (goldNum < guardPrice) { // 余额不足
                    canAfford = false;
                }
                canAffordPay = canAfford;
                // 根据余额决定按钮显示文字
                if (goldNum >= guardPrice) {
                    actionText.setText(ResourceUtils.getString(R.string.guardian_group_join_in));
                } else {
                    actionText.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }
                // 设置提示语
                remindText.setText(priceData.getRemindText());
            }
        }
        // With members disabled, only the discount-related views are hidden; guardPrice and
        // canAffordPay keep the values computed above.
        if (!AppFeatureFlags.memberEnabled) {
            topCornerView.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayResult(String message, boolean payResult) {
        // The waiting dialog and this dialog close before the callback runs.
        dismissWaitingDialogIfShowing();
        dismiss();
        if (payCallback != null) {
            payCallback.onPayFinished(message, payResult);
        }
    }

    @Override
    public void onPayCancel() {
        if (payCallback != null) {
            payCallback.onPayCanceled();
        }
    }

    @Override
    protected void onPayClick() {
        // Relies on updateData having set canAffordPay; before that it keeps its earlier value.
        // The recharge jump is logged at error level.
        if (canAffordPay) {
            ((GuardianPayPresenter) getPresenter()).joinGuardianGroup(contentId, receiveId);
        } else {
            JumpUtils.jump(getContext(), SchemeUrls.getRechargeUrl(0L, 8));
            AppLogger.error(TAG, "jumpToUserRechargeActivity");
        }
    }
}
