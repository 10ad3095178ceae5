/*
 * Pay dialog for a live room, built on BasePayDialogFragment with the auto-pay controls hidden.
 * newInstance stores the content id and optional price data in the arguments. refreshData shows
 * that data once, or else asks LivePayPresenter to fetch it, which calls back into showPriceData.
 * showPriceData fills in prices and balance, then records whether the balance covers the amount
 * owed. Confirming passes that flag to the listener set through setPayListener.
 */
package com.solrino.room.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePayDialogFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

/**
 * 付费直播间
 */
public class LivePayDialogFragment extends BasePayDialogFragment implements LivePayView{
    public static final String TAG = "LivePayDialogFragment";
    /**
     * Sent by LivePayPresenter with each price request to identify this dialog as the caller.
     */
    public static final String SOURCE = "Android_LivePayDialogFragment";
    protected OnBalanceCheckListener listener;
    private LiveRoomPriceData priceData;
    private long contentId;
    /**
     * Set by showPriceData to the original gold price for non-members or to the member price
     * otherwise, then compared with the balance.
     */
    private int payPrice = 0;// 实际应付价格

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from bindClickListeners, so a subclass overriding that method can
        // supply its own LivePayPresenter.
        return bindClickListeners();
    }

    public static LivePayDialogFragment newInstance(LiveRoomPriceData data,long contentId) {
        LivePayDialogFragment fragment = new LivePayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("contentId", contentId);
        bundle.putSerializable("LiveRoomPriceData", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    protected LivePayPresenter bindClickListeners() {
        return new LivePayPresenter();
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        ivPayTop.setVisibility(View.GONE);
        tvContent.setText(R.string.pay_to_watch_live_room);
        ivAutoPayRule.setVisibility(View.INVISIBLE);
        tvAutoPay.setVisibility(View.INVISIBLE);
        ivAutoPay.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void refreshData() {
        Bundle bundle = this.getArguments();
        contentId = bundle.getLong("contentId");
        priceData = (LiveRoomPriceData) bundle.getSerializable("LiveRoomPriceData");

        // Price data passed to newInstance is shown only while dismissOnTap is true. Clearing the
        // flag makes every later refresh request prices from the network. A null price argument
        // always goes to the network.
        if(priceData != null && dismissOnTap ){
            showPriceData(priceData);
            dismissOnTap = false;
        }else{
            ((LivePayPresenter) getPresenter()).requestPriceData(contentId,1);
        }
    }


    @Override
    protected void onPayConfirm() {
        if (listener != null) {
            // Reports needsRefresh, which showPriceData sets to whether the balance covers
            // payPrice. It keeps its inherited value until user info has been shown.
            listener.onBalanceChecked(needsRefresh);
        }
    }

    @Override
    public void showPriceData(LiveRoomPriceData data) {
        if(data != null){
            DataLogin dataLogin = data.getUserResp();
            String notVipPrivilege = data.getNotMemberPrivilegeText();
            String vipPrivilege = data.getMemberPrivilegeText();
            if(dataLogin != null){
                updatePayInfo(dataLogin,notVipPrivilege,vipPrivilege);

                DataLiveRoomInfo dataLiveRoomInfo = data.getRoomResp();
                long goldPrice = 0;
                long memberPrice = 0;
                // A missing room leaves both prices at zero, so the amount owed becomes 0.
                if(dataLiveRoomInfo != null){
                    goldPrice = dataLiveRoomInfo.getGoldPrice();
                    memberPrice = dataLiveRoomInfo.getMemberPrice();
                }
                tvDiscountPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount),
                        NumberFormatUtils.format(memberPrice)));
                tvOriginalPrice.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_original), NumberFormatUtils.format(goldPrice)));
                // User type 0 pays the original gold price and any other type pays the member
                // price. For example, memberPrice 30 with goldPrice 50 gives payPrice 30 for a
                // member.
                if (dataLogin.getUserType() == 0) {// 非会员
                    payPrice =  (int)goldPrice;
                } else {
                    payPrice = (int)memberPrice;
                }
                String price = String.format(ResourceUtils.getString(R.string.novel_chapter_pay_gold_discount), NumberFormatUtils.format(payPrice));
                tvChapterPrice.setText(price);
                long gold = 0;
                DataStaticUserInfo staticUserInfo = dataLogin.getStatisticInfo();
                if (staticUserInfo != null) {
                    gold = staticUserInfo.getGold();
                }
                // 显示用户余额
                tvBalance.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance), com.solrino.base.utils.NumberFormatUtils.format(gold)));
                // With a balance of 40 and payPrice 30 this is true and the button offers to pay.
                // With a balance of 20 it is false and shows the insufficient-balance text.
                needsRefresh = (gold>=payPrice);
                if (gold >= payPrice) {
                    tvPayButton.setText(ResourceUtils.getString(R.string.pay));
                } else {
                    tvPayButton.setText(ResourceUtils.getString(R.string.novel_chapter_pay_notenough_balance));
                }
            }

        }
    }

    public void setPayListener(OnBalanceCheckListener listener) {
        this.listener = listener;
    }

    public interface OnBalanceCheckListener {
        void onBalanceChecked(boolean hasBalance);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
