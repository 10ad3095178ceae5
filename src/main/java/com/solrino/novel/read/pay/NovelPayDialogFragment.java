/*
 * Shows a paid-chapter purchase dialog: it fills price, balance and the buy button from a
 * DataNovelChapterPay, and turns a tap on that button into either an order or a jump to recharge.
 * Pay data comes from the arguments on the first refresh or, otherwise, from
 * NovelPayPresenter.queryPayInfo, which calls back into showPayInfo. showPayInfo must run before
 * onPayConfirm, since it sets chapterPay, sponsorPrice and the needsRefresh flag that onPayConfirm
 * reads. Order results arrive through onOrderCreated and onOrderFailed and are forwarded to
 * payListener.
 */
package com.solrino.novel.read.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelChapterPay;

/**
 * Description: 小说章节付费弹窗
 */
public class NovelPayDialogFragment extends BasePayDialogFragment implements NovelPayView {
    public static final String TAG = "NovelPayDialogFragment";
    /**
     * Passed as the extend value on every request this dialog and its presenter make, while TAG is
     * used only for logging.
     */
    public static final String ANDROID_TAG = "Android_NovelPayDialogFragment";
    private long chapterId = 0;
    /**
     * Price the user is charged for the chapter, set in showPayInfo; stays 0 until a chapter with
     * prices has been shown.
     */
    private int sponsorPrice = 0;
    private DataNovelChapterPay chapterPay;

    /**
     * The presenter comes from bindClickListeners, which builds a NovelPayPresenter; refreshData
     * and onPayConfirm cast getPresenter() to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return bindClickListeners();
    }

    public static NovelPayDialogFragment newInstance(
            DataNovelChapterPay dataNovelChapterPay, long chapterId) {
        NovelPayDialogFragment payDialogFragment = new NovelPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("chapterId", chapterId);
        bundle.putSerializable("DataNovelChapterPay", dataNovelChapterPay);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }

    /**
     * Unlike newInstance, this stores isShowAutoPay so refreshData can hide the auto-pay controls;
     * newInstance leaves it unset, and refreshData then defaults to showing them.
     */
    public static NovelPayDialogFragment newInstanceWithAutoPay(
            DataNovelChapterPay dataNovelChapterPay, long chapterId, boolean isShowAutoPay) {
        NovelPayDialogFragment payDialogFragment = new NovelPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("chapterId", chapterId);
        bundle.putLong("show", chapterId);
        bundle.putBoolean("isShowAutoPay", isShowAutoPay);
        bundle.putSerializable("DataNovelChapterPay", dataNovelChapterPay);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }

    protected NovelPayPresenter bindClickListeners() {
        return new NovelPayPresenter();
    }

    /**
     * 刷新ui
     */
    @Override
    protected void refreshData() {
        // Arguments are re-read on each refresh, which resets chapterPay to the argument copy even
        // if showPayInfo stored newer data.
        Bundle arguments = getArguments();
        if (arguments != null) {
            showAutoPayOption = arguments.getBoolean("isShowAutoPay", true);
            chapterId = arguments.getLong("chapterId");
            chapterPay = (DataNovelChapterPay) arguments.getSerializable("DataNovelChapterPay");
        }

        // dismissOnTap acts as a one-shot flag here: the first refresh with pay data in the
        // arguments shows it directly and clears the flag, so later refreshes fetch fresh data by
        // chapterId; with no data and chapterId 0, nothing is loaded.
        if (chapterPay != null && dismissOnTap) {
            showPayInfo(chapterPay);
            dismissOnTap = false;
        } else if (chapterId > 0) {
            ((NovelPayPresenter) getPresenter()).queryPayInfo(chapterId);
        }
        // INVISIBLE keeps the controls' space in the layout; this branch only hides them and never
        // makes them visible again.
        if (!showAutoPayOption) {
            // 当前弹窗不显示自动购买选项
            ivAutoPayRule.setVisibility(View.INVISIBLE);
            tvAutoPay.setVisibility(View.INVISIBLE);
            ivAutoPay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPayConfirm() {
        // needsRefresh holds whether the balance covers sponsorPrice, as set in showPayInfo; when
        // it is false the tap opens the recharge page instead, and when chapterPay is still null a
        // tap does nothing.
        if (needsRefresh) {
            if (chapterPay != null) {
                // The auto-pay setting and the order are sent back to back and run independently,
                // so either may finish first; the order's fixed arguments are passed as they
                // stand, with 0 for isAutoBuy.
                int autoPayStatus = 0;
                // Auto-pay is sent as 1 only when the option is shown and checked, e.g.
                // showAutoPayOption false with autoPayChecked true still sends 0.
                if (showAutoPayOption && autoPayChecked) {
                    autoPayStatus = 1;
                }
                ((NovelPayPresenter) getPresenter())
                        .setAutoPayStatus(chapterPay.getChapterResp().getNovelId(), autoPayStatus,
                                sponsorPrice, ANDROID_TAG);
                ((NovelPayPresenter) getPresenter()).createOrder(
                        35,
                        4,
                        chapterPay.getChapterResp().getChapterId(),
                        0,
                        ANDROID_TAG);
                Logger.e(TAG, "createOrderForNovelChapterPay : autoPayStatus" + autoPayStatus);
            }
        } else {
            // Recharge deep link built with fixed arguments; the dialog itself stays open.
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChargeUrl(0L, 8));
            Logger.e(TAG, "jumpToUserRechargeActivity");
        }
    }

    @Override
    protected void onAutoPayRuleClick() {
        super.onAutoPayRuleClick();
        // Toggles the rule panel; the text is replaced only when the pay data has a non-empty
        // rule, otherwise the layout's existing text is shown.
        if (llAutoPayRule.getVisibility() != View.VISIBLE) {
            // 文案
            llAutoPayRule.setVisibility(View.VISIBLE);
            if (chapterPay != null && !TextUtils.isEmpty(chapterPay.getAutoPayNextChapterRule())) {
                tvAutoPayRule.setText(chapterPay.getAutoPayNextChapterRule());
            }
        } else {
            llAutoPayRule.setVisibility(View.GONE);
        }
    }

    /**
     * 展示弹窗中显示的信息
     */
    @Override
    public void showPayInfo(DataNovelChapterPay dataNovelChapterPay) {
        // A null argument or a null user leaves every view unchanged, so sponsorPrice and
        // needsRefresh keep their previous values.
        if (dataNovelChapterPay != null) {
            this.chapterPay = dataNovelChapterPay;
            DataLogin userResp = dataNovelChapterPay.getUserResp();
            // 判断显示的文案
            String notMemberPrivilegeText = dataNovelChapterPay.getNotMemberPrivilegeText();
            String memberPrivilegeText = dataNovelChapterPay.getMemberPrivilegeText();
            if (userResp != null) {
                updatePayInfo(userResp, notMemberPrivilegeText, memberPrivilegeText);
                // 小说章节 - 原价/折扣价
                ChaptersBean chapterResp = dataNovelChapterPay.getChapterResp();
                if (chapterResp != null) {
                    chapterResp = dataNovelChapterPay.getChapterResp();
                    // 折扣金额 - 判断是否有折扣
                    Integer discountPrice = chapterResp.getMemberPrice();
                    // A missing or non-positive price is shown and used as 0, e.g. a memberPrice
                    // of -5 becomes 0.
                    if (discountPrice == null || discountPrice <= 0) {
                        discountPrice = 0;
                    }
                    tvDiscountPrice.setText(String.format(
                            getContext().getString(R.string.novel_chapter_pay_gold_discount),
                            NumberFormatUtils.format(discountPrice.intValue())));

                    // 原价金额 - 判断是否有原价
                    Integer originalPrice = chapterResp.getPrice();
                    if (originalPrice == null || originalPrice <= 0) {
                        originalPrice = 0;
                    }
                    tvOriginalPrice.setText(String.format(
                            getContext().getString(R.string.novel_chapter_pay_gold_original),
                            NumberFormatUtils.format(originalPrice.intValue())));

                    // 判断用户是否为VIP
                    if (userResp.getUserType() == 0) {
                        // User type 0 pays the original price and any other type pays the member
                        // price: price 100 with memberPrice 80 charges 100 for type 0 and 80
                        // otherwise.
                        sponsorPrice = originalPrice;
                    } else {
                        sponsorPrice = discountPrice;
                    }
                    SpannableString chapterPriceSpan = new SpannableString(String.format(
                            getContext().getString(R.string.novel_chapter_pay_sponsor_price),
                            NumberFormatUtils.format(sponsorPrice)));
                    // Colours the first two characters of the formatted text; INCLUSIVE_EXCLUSIVE
                    // extends the span to text inserted at its start but not at its end. setSpan
                    // throws IndexOutOfBoundsException if the formatted string is shorter than two
                    // characters.
                    chapterPriceSpan.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#27292B")), 0, 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvChapterPrice.setText(chapterPriceSpan);
                }
                // 判断余额是否充足
                long balanceGold = 0;
                // Balance defaults to 0 when the user has no statistics.
                DataStaticUserInfo statisticInfo = userResp.getStatisticInfo();
                if (statisticInfo != null) {
                    balanceGold = statisticInfo.getGold();
                }
                // 余额
                tvBalance.setText(String.format(
                        getContext().getString(R.string.novel_chapter_pay_balance),
                        NumberFormatUtils.format(balanceGold)));
                // 购买按钮
                needsRefresh = (balanceGold >= sponsorPrice);
                // With a balance of 90 the button offers purchase when sponsorPrice is 80, and
                // shows the not-enough-balance text when it is 100; if chapterResp was null,
                // sponsorPrice keeps its prior value.
                if (balanceGold >= sponsorPrice) {
                    tvPayButton.setText(getContext().getString(R.string.novel_chapter_pay_sponsor));
                } else {
                    tvPayButton.setText(
                            getContext().getString(R.string.novel_chapter_pay_notenough_balance));
                }
            }
        }
    }

    @Override
    public void onOrderCreated(String firstPayText, boolean isFreePay) {
        // The waiting dialog is dismissed before the fragment itself, then the listener is told;
        // on failure the dialog stays open instead.
        dismissWaitingDialogIfShowing();
        dismiss();
        if (payListener != null) {
            payListener.onOrderCreated(firstPayText, isFreePay);
        }
    }

    @Override
    public void onOrderFailed() {
        // Only forwards the failure; the presenter has already dismissed the waiting dialog.
        if (payListener != null) {
            payListener.onOrderFailed();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
