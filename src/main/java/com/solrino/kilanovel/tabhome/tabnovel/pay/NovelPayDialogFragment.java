/*
 * Shows a dialog for buying one novel chapter with gold. initData reads the arguments and either
 * shows the pay details that were passed in (only on first load) or has the presenter fetch them
 * by chapterId. showPayDetail fills in the member and original prices, picks the price for this
 * user type, shows the balance, and sets isBalanceEnough and the pay button text. onPayClick uses
 * the stored price and isBalanceEnough to either create the orders or open recharge. onPayResult
 * closes the dialog and passes the outcome to payCallback.
 */
package com.solrino.kilanovel.tabhome.tabnovel.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterPay;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 小说章节购买dialogfragment
 */

public class NovelPayDialogFragment extends BasePayDialogFragment<PayDialogPresenter> implements PayDialogView {
    public final static String TAG = "NovelPayDialogFragment";
    public final static String PAGE_NAME = "Android_NovelPayDialogFragment";
    /**
     * Last pay details shown. It is kept so the auto-pay rule text and the order calls can use it
     * after showPayDetail returns.
     */
    private DataNovelChapterPay chapterPay;

    /**
     * Used to fetch pay details only when it is greater than 0; otherwise the default of 0 means
     * no fetch.
     */
    private long chapterId = 0;
    /**
     * Price chosen for this user in showPayDetail and sent with the order in onPayClick. It stays
     * 0 until chapter data with prices has been shown.
     */
    private int price = 0;

    @Override
    protected PayDialogPresenter createPresenter() {
        return newPresenter();
    }

    protected PayDialogPresenter newPresenter() {
        return new PayDialogPresenter();
    }

    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to true when the key is missing, so the two-argument newInstance always
            // offers auto-pay.
            isShowAutoPay = bundle.getBoolean("isShowAutoPay", true);
            chapterId = bundle.getLong("chapterId");
            chapterPay = (DataNovelChapterPay) bundle.getSerializable("DataNovelChapterPay");
        }

        // Passed-in details are shown only on the first initData call. Later calls fetch fresh
        // details if a chapterId exists. With no details and chapterId 0, nothing is loaded.
        if (chapterPay != null && isFirstLoad) {
            showPayDetail(chapterPay);
            isFirstLoad = false;
        } else if (chapterId > 0) {
            getPresenter().loadPayInfo(chapterId);
        }
        if (!isShowAutoPay) {
            // INVISIBLE rather than GONE keeps the space of the auto-pay controls, so the rest of
            // the layout does not move.
            autoPayCheckBox.setVisibility(View.INVISIBLE);
            autoPayText.setVisibility(View.INVISIBLE);
            autoPayRuleButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public static NovelPayDialogFragment newInstance(DataNovelChapterPay dataNovelChapterPay, long chapterId) {
        NovelPayDialogFragment dialogFragment = new NovelPayDialogFragment();
        Bundle args = new Bundle();
        args.putLong("chapterId", chapterId);
        args.putSerializable("DataNovelChapterPay", dataNovelChapterPay);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public static NovelPayDialogFragment newInstance(DataNovelChapterPay dataNovelChapterPay, long chapterId, boolean isShowAutoPay) {
        NovelPayDialogFragment dialogFragment = new NovelPayDialogFragment();
        Bundle args = new Bundle();
        args.putLong("chapterId", chapterId);
        args.putLong("show", chapterId);
        args.putBoolean("isShowAutoPay", isShowAutoPay);
        args.putSerializable("DataNovelChapterPay", dataNovelChapterPay);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void onAutoPayRuleClick() {
        super.onAutoPayRuleClick();
        // Each click toggles the rule panel. When the rule text is empty, the panel opens with
        // whatever text it had before.
        if (autoPayRuleLayout.getVisibility() != View.VISIBLE) {
            autoPayRuleLayout.setVisibility(View.VISIBLE);
            if (chapterPay != null && !TextUtils.isEmpty(chapterPay.getAutoPayNextChapterRule())) {
                autoPayRuleText.setText(chapterPay.getAutoPayNextChapterRule());
            }
        } else {
            autoPayRuleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayDetail(DataNovelChapterPay dataNovelChapterPay) {
        Integer chapterPrice;
        if (dataNovelChapterPay != null) {
            this.chapterPay = dataNovelChapterPay;
            DataLogin dataLogin = dataNovelChapterPay.getUserResp();
            String weBuyDesc = dataNovelChapterPay.getNotMemberPrivilegeText();
            String weMemberBuyDesc = dataNovelChapterPay.getMemberPrivilegeText();
            if (dataLogin != null) {
                showMemberPrivilege(dataLogin, weBuyDesc, weMemberBuyDesc);
                if (dataNovelChapterPay.getChapterResp() != null) {
                    ChaptersBean chaptersBean = dataNovelChapterPay.getChapterResp();
                    Integer memberPrice = chaptersBean.getMemberPrice();
                    // Null or non-positive prices show as 0. For example, a member price of -5 is
                    // shown and charged as 0.
                    if (memberPrice == null || memberPrice <= 0) {
                        memberPrice = 0;
                    }
                    discountPriceText.setText(String.format(AppContext.getInstance().getContext()
                            .getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.formatNumber(memberPrice)));
                    chapterPrice = chaptersBean.getPrice();
                    if (chapterPrice == null || chapterPrice <= 0) {
                        chapterPrice = 0;
                    }
                    originalPriceText.setText(String.format(AppContext.getInstance().getContext()
                            .getString(R.string.novel_chapter_pay_gold_original), NumberFormatUtils.formatNumber(chapterPrice)));

                    // User type 0 pays the original price and any other type pays the member
                    // price. For example, with a price of 30, a member price of 20 and type 1,
                    // price becomes 20.
                    if (dataLogin.getUserType() == 0) {
                        price = chapterPrice;
                    } else {
                        price = memberPrice;
                    }
                    SpannableString spannableString = new SpannableString(
                            String.format(
                                    AppContext.getInstance().getContext().getString(R.string.novel_chapter_pay_sponsor_price),
                                    NumberFormatUtils.formatNumber(price)));
                    // Only the first two characters of the formatted text get the fixed color; the
                    // rest keep the view's own color.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#27292B")),
                            0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sponsorPriceText.setText(spannableString);
                }
                DataStaticUserInfo dataStaticUserInfo = dataLogin.getStatisticInfo();
                long balance = 0;
                if (dataStaticUserInfo != null) {
                    balance = dataStaticUserInfo.getGold();
                }
                balanceText.setText(String.format(AppContext.getInstance().getContext().getString(R.string.novel_chapter_pay_balance),
                        NumberFormatUtils.formatNumber(balance)));
                // For example, a balance of 15 against a price of 20 gives false, so the button
                // shows the not-enough-balance text and a click opens recharge. Without chapter
                // data, price keeps its earlier value.
                isBalanceEnough = balance >= price;

                if (balance >= price) {
                    payButton.setText(AppContext.getInstance().getContext().getString(R.string.novel_chapter_pay_sponsor));
                } else {
                    payButton.setText(AppContext.getInstance().getContext().getString(R.string.novel_chapter_pay_notenough_balance));
                }
            }
        }

    }

    @Override
    protected void onPayClick() {
        if (isBalanceEnough) {
            if (chapterPay != null) {
                // Auto-pay is requested (1) only when the option is shown and also checked;
                // otherwise it is 0.
                int autoPayStatus = isShowAutoPay && isAutoPayChecked ? 1 : 0;
                // Two orders are created one after the other from the same chapter data. Both
                // results come back through onPayResult.
                getPresenter().createNovelOrder(chapterPay.getChapterResp().getNovelId(), autoPayStatus, price, PAGE_NAME);
                getPresenter().createChapterOrder(35, 4, chapterPay.getChapterResp().getChapterId(), 0, PAGE_NAME);
                Logger.e(TAG, "createOrderForNovelChapterPay : autoPayStatus" + autoPayStatus);
            }
        } else {
            // With too little balance, the click opens recharge instead of creating any order.
            UserRechargeActivity.start(getContext(), 0, 8);
            Logger.e(TAG, "jumpToUserRechargeActivity");
        }
    }

    @Override
    public void onPayResult(String message, boolean result) {
        // The waiting dialog is closed before this dialog is dismissed, and then the result goes
        // to the callback if one is set.
        dismissWaitingDialogIfShowing();
        dismiss();
        if (payCallback != null) {
            payCallback.onPayResult(message, result);
        }
    }

    @Override
    public void onDismissRequested() {
        // Only passes the dismiss request on to payCallback; this dialog does not dismiss itself
        // here.
        if (payCallback != null) {
            payCallback.onDismissRequested();
        }
    }
}
