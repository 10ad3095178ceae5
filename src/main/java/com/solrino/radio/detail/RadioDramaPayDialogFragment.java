/*
 * Shows the pay dialog for a single radio drama episode, built on BasePayDialogFragment with a
 * LiveRoomPricePresenter. newInstance stores the content id, the business type and optional price
 * data in the arguments. refreshData either shows that price data directly or asks the presenter
 * to fetch it, and the fetched data comes back through showPayInfo. showPayInfo fills in price,
 * balance and button text and records in needsRefresh whether the balance covers the price;
 * onPayConfirm hands that value to the PayResultListener.
 */
package com.solrino.radio.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;

import java.util.List;

/**
 * 电台剧集单集付费弹出框
 *
 */
public class RadioDramaPayDialogFragment extends BasePayDialogFragment implements RadioDramaPayView {

    public static final String TAG = "RadioDramaPayDialogFragment";

    /**
     * These four fields are read back from the arguments on every refreshData call.
     */
    private LiveRoomPriceData priceData;
    private long contentId;
    private int bizType;
    /**
     * The price charged to this user, set by showPayInfo and used for the balance check.
     */
    private double price;

    protected PayResultListener payResultListener;
    private RadioDramaSetListener dismissListener;

    @Override
    protected BasePresenter createPresenter() {
        // refreshData casts getPresenter back to LiveRoomPricePresenter, which is the type
        // createPayPresenter supplies.
        return createPayPresenter();
    }

    public static RadioDramaPayDialogFragment newInstance(LiveRoomPriceData priceData,
                                                          long contentId, int bizType) {
        RadioDramaPayDialogFragment payDialogFragment = new RadioDramaPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", contentId);
        bundle.putInt("bizType", bizType);
        // The price data may be null, in which case refreshData requests the price instead.
        bundle.putSerializable("LiveRoomPriceData", priceData);
        payDialogFragment.setArguments(bundle);
        return payDialogFragment;
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        // Hides the top image and the auto-pay controls; INVISIBLE keeps the space of the auto-pay
        // row in the layout.
        ivPayTop.setVisibility(View.GONE);
        ivAutoPayRule.setVisibility(View.INVISIBLE);
        tvAutoPay.setVisibility(View.INVISIBLE);
        ivAutoPay.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void refreshData() {
        Bundle bundle = getArguments();
        contentId = bundle.getLong("contentId");
        bizType = bundle.getInt("bizType");
        priceData = (LiveRoomPriceData) bundle.getSerializable("LiveRoomPriceData");
        // The passed-in price data is used only while dismissOnTap is true; clearing it means
        // every later refresh fetches the price through the presenter.
        if (priceData != null && dismissOnTap) {
            showPayInfo(priceData);
            dismissOnTap = false;
        } else {
            ((LiveRoomPricePresenter) getPresenter()).requestPrice(contentId, bizType);
        }
    }

    @Override
    protected void onPayConfirm() {
        if (payResultListener != null) {
            // needsRefresh holds the value showPayInfo last computed, which is true when the
            // balance covered the price.
            payResultListener.onPayResult(needsRefresh);
        }
    }

    protected LiveRoomPricePresenter createPayPresenter() {
        LiveRoomPricePresenter roomPricePresenter = new LiveRoomPricePresenter();
        return roomPricePresenter;
    }

    @Override
    public void showPayInfo(LiveRoomPriceData priceData) {
        if (priceData != null) {
            DataLogin curUser = priceData.getUserResp();
            String memberContent = priceData.getNotMemberPrivilegeText();
            String vipContent = priceData.getMemberPrivilegeText();
            // Without the user record, nothing in the dialog is updated.
            if (curUser != null) {
                updatePayInfo(curUser, memberContent, vipContent);

                //计算折扣
                List<DataGoods> goodsList = priceData.getGoodsList();
                double donationAmount = 0.0d;
                double discountAmount = 0.0d;
                // Only the first goods entry counts; with no goods both amounts stay 0, the
                // discount rows are hidden and the price is 0.
                if (goodsList != null && goodsList.size() > 0) {
                    DataGoods goods = goodsList.get(0);
                    if (goods != null) {
                        donationAmount = goods.getPrice();
                        discountAmount = goods.getDiscount();
                    }
                }
                // These rows are only ever hidden here, never shown: a visible row stays when the
                // two prices differ and is hidden when they match, for example 100 and 100.
                if (llDiscountPrice.getVisibility() == View.VISIBLE) {
                    llDiscountPrice.setVisibility(discountAmount != donationAmount ? View.VISIBLE : View.GONE);
                }
                if (tvOriginalPrice.getVisibility() == View.VISIBLE) {
                    tvOriginalPrice.setVisibility(discountAmount != donationAmount ? View.VISIBLE : View.GONE);
                }
                tvDiscountPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.formatDecimal(discountAmount)));
                tvOriginalPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original), NumberFormatUtils.formatDecimal(donationAmount)));
                // User type 0 pays the original price and any other type pays the discounted one;
                // with a price of 100 and a discount of 80, type 0 pays 100 and the others pay 80.
                price = curUser.getUserType() == 0 ? donationAmount : discountAmount;
                String priceText = String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount),
                        NumberFormatUtils.formatDecimal(price));
                tvChapterPrice.setText(priceText);

                long goldValue = 0;
                DataStaticUserInfo staticUserInfo = curUser.getStatisticInfo();
                if (staticUserInfo != null) {
                    goldValue = staticUserInfo.getGold();
                }
                tvBalance.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), NumberFormatUtils.formatInteger(goldValue)));

                // With 50 gold and a price of 80 this is false and the button asks for more
                // balance; with 80 gold it is true and the button shows the pay text.
                needsRefresh = (goldValue >= price);

                if (goldValue >= price) {
                    tvPayButton.setText(ResourceUtils.getString(R.string.radio_pay));
                } else {
                    tvPayButton.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }

                tvContent.setText(priceData.getRemindText());

            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismissed();
        // Cleared on every dismissal, even when no listener is set.
        RadioFragmentManager.getInstance().removePendingTag("tag_radio_pay");
    }

    @Override
    protected BaseView getUI() {
        return this;
    }


    public void setPayListener(PayResultListener payListener) {
        this.payResultListener = payListener;
    }

    public void setDismissListener(RadioDramaSetListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface PayResultListener {
        void onPayResult(boolean isSuccess);
    }

}
