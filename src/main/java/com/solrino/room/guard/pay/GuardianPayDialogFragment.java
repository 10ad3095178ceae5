/*
 * Single-price dialog for joining the guardian group, built on BasePayDialogFragment's shared
 * views and payment flow. refreshData reads the ids, the page type and optional preloaded price
 * data from the arguments. Preloaded data fills the views only on the first load; every later
 * refresh asks GuardianPayPresenter again. updateData picks the payable amount by user type, shows
 * the original, discounted and payable prices with the balance, and records whether the balance
 * covers the payable amount. onPayConfirm then either requests payment or opens the recharge page,
 * and results go to payListener after the dialog is dismissed.
 */
package com.solrino.room.guard.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class GuardianPayDialogFragment extends BasePayDialogFragment implements GuardianPayView {

    public static final String TAG = "GuardianPayDialogFragment";
    protected static final String ANDROID_TAG = "Android_" + TAG;
    private long contentId;
    private long receiveId;
    /**
     * Kept from the arguments; it is used only on the first load.
     */
    private LiveRoomPriceData priceData;
    /**
     * Payable amount: the original price for user type 0, the discount price for any other type.
     */
    private int discountGold = 0;
    private TextView guardianGroupTitle;
    private View guardianGroupLine;
    private int fromPageType;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static GuardianPayDialogFragment newInstance(Bundle bundle) {
        GuardianPayDialogFragment fragment = new GuardianPayDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected GuardianPayPresenter newPresenter() {
        return new GuardianPayPresenter();
    }


    @Override
    protected void initViews(View view) {
        // Calls the base first, so its views exist before these two are looked up.
        super.initViews(view);
        guardianGroupTitle = (TextView) view.findViewById(R.id.tv_open_guardian_group_title);
        guardianGroupLine = view.findViewById(R.id.line_open_guardian_group);
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        // Hides the base views that this dialog does not use. INVISIBLE keeps the auto-pay row's
        // space in the layout.
        ivPayTop.setVisibility(View.GONE);
        tvContent.setText(R.string.pay_to_watch_live_room);
        ivAutoPayRule.setVisibility(View.INVISIBLE);
        tvAutoPay.setVisibility(View.INVISIBLE);
        ivAutoPay.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void refreshData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentId = bundle.getLong("contentId");
            receiveId = bundle.getLong("receiveId");
            priceData = (LiveRoomPriceData) bundle.getSerializable("LiveRoomPriceData");
            fromPageType = bundle.getInt("fromPageType");
        }

        // Clearing isFirstLoad makes every later refresh fetch fresh data. A missing priceData
        // fetches from the start.
        if (priceData != null && isFirstLoad) {
            updateData(priceData);
            isFirstLoad = false;
        } else {
            ((GuardianPayPresenter) getPresenter()).requestPriceData(contentId, 45);
        }
        // Runs after the arguments are read, since visibility depends on fromPageType.
        updateGroupViews();
    }

    @Override
    public void updateData(LiveRoomPriceData data) {
        if (null != data) {
            DataLogin userInfo = data.getUserResp();
            String tvNotOpenVip = data.getNotMemberPrivilegeText();
            String tvOpenVip = data.getMemberPrivilegeText();
            if (null != userInfo) {
                updatePayInfo(userInfo, tvNotOpenVip, tvOpenVip);
                long originPrice = data.getFansGroupPrice(); // 原价
                long discountPrice = data.getFansGroupDiscountPrice();// 折扣价
                tvDiscountPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount),
                        NumberFormatUtils.formatNumber(discountPrice)));
                tvOriginalPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original),
                        NumberFormatUtils.formatNumber(originPrice)));
                // Example: original 100, discount 80. Type 0 pays 100 and any other type pays 80;
                // the long price is narrowed to int.
                if (userInfo.getUserType() == 0) {//非会员
                    discountGold = (int) originPrice;
                } else {
                    discountGold = (int) discountPrice;
                }
                String goldStr = String.format(ResourceUtils.getString(R.string.guardian_group_pay_gold_discount),
                        NumberFormatUtils.formatNumber(discountGold));
                tvChapterPrice.setText(goldStr);
                DataStaticUserInfo staticUserInfo = userInfo.getStatisticInfo();
                // Falls back to 0 when the user has no statistics.
                long balance = 0;
                if (staticUserInfo != null) {
                    balance = staticUserInfo.getGold();
                }
                tvBalance.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), NumberFormatUtils.formatNumber(balance)));
                // onPayConfirm reads this flag. Example: balance 90 against 100 sets it to false
                // and shows the not-enough label.
                isBalanceEnough = balance >= discountGold;
                if (balance >= discountGold) {
                    tvPayButton.setText(ResourceUtils.getString(R.string.guardian_group_join_in));
                } else {
                    tvPayButton.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }

                // Replaces the placeholder content text set in initExtraViews.
                tvContent.setText(data.getRemindText());
            }
        }

        // Applies even when data is null. The payable amount shown still follows the user type.
        if (!FeatureFlags.isMemberEnabled) {
            llMemberBenefits.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
            llDiscountPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayResult(String payType, boolean isSuccess) {
        // The dialog is closed before the listener hears the result.
        dismissWaitingDialogIfShowing();
        dismiss();
        if (payListener != null) {
            payListener.onPayResult(payType, isSuccess);
        }
    }

    @Override
    public void onPayCancel() {
        if (payListener != null) {
            payListener.onPayCancel();
        }
    }

    @Override
    protected void onPayConfirm() {
        // Uses the flag left by the last updateData.
        if (isBalanceEnough) {
            ((GuardianPayPresenter) getPresenter()).requestPay(contentId, receiveId);
        } else {
            // Without enough balance, the recharge page opens instead of a payment request.
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChargeUrl(0, 8));
            Logger.error(TAG, "jumpToUserRechargeActivity");
        }
    }

    /**
     * Same rule as the gradient panel: title and divider appear only for fromPageType 6.
     */
    private void updateGroupViews() {
        if (guardianGroupTitle != null) {
            guardianGroupTitle.setVisibility(fromPageType == 6 ? View.VISIBLE : View.GONE);
        }
        if (guardianGroupLine != null) {
            guardianGroupLine.setVisibility(fromPageType == 6 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
