/*
 * Drives the guardian group's join payment dialog. requestPriceData fetches the price for a
 * content and business type and passes it to the view's updateData. requestPay and requestPayGoods
 * both go through createOrder, which places a balance-paid order of type 45, with or without a
 * goods id. Each network answer reaches the view only while isActivityExist holds, and every
 * unsuccessful or failed order ends in onPayCancel.
 */
package com.solrino.room.guard.pay;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 入团支付：查价格，用余额下单加入守护团（可带所选的档位商品）
 */
public class GuardianPayPresenter extends BasePresenter<GuardianPayView> {

    /**
     * Page tag sent with every request of this presenter.
     */
    private static final String PAGE = "Android_GuardianPayDialogFragment";
    /** 守护团订单类型，与价格的业务类型相同 */
    private static final int ORDER_TYPE_GUARDIAN = 45;
    /** 余额支付 */
    private static final int PAY_CHANNEL_BALANCE = 1;

    public void requestPriceData(long contentId, int bizType) {
        NetworkManager.getInstance().getLiveRoomPrice(contentId, bizType, PAGE, new ResponseCallback<LiveRoomPriceResponse>() {
            @Override
            public void completed(LiveRoomPriceResponse response) {
                // A failed or unsuccessful price answer leaves the dialog as it was; the failure
                // callback below is empty, so no error is shown and nothing is retried.
                if (isActivityExist() && response != null && response.isSuccess()) {
                    getUI().updateData(response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    public void requestPay(long contentId, long receiveId) {
        createOrder(contentId, receiveId, null);
    }

    public void requestPayGoods(long contentId, long receiveId, DataGoods goods) {
        // A null goods places the same order as requestPay, with no goods id.
        createOrder(contentId, receiveId, goods == null ? null : goods.getId());
    }

    private void createOrder(long contentId, long receiveId, Long goodsId) {
        NetworkManager.getInstance().createFansGroupOrder(ORDER_TYPE_GUARDIAN, PAY_CHANNEL_BALANCE, contentId, receiveId,
                goodsId, PAGE, new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void completed(ResponseOrder response) {
                        // Checked before anything else, so neither onPayResult nor onPayCancel
                        // reaches a view whose page is gone.
                        if (!isActivityExist()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            DataOrder order = response.getData();
                            // Passes the order's first-pay text and its isFreePay flag. When the
                            // response carries no order, these are null and false, and the view
                            // still gets them as a result, not as a cancel.
                            getUI().onPayResult(order == null ? null : order.getFirstPayText(),
                                    order != null && order.isFreePay());
                        } else {
                            // A response that came back but was not successful counts as a cancel,
                            // the same as a network failure.
                            getUI().onPayCancel();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onPayCancel();
                        }
                    }
                });
    }
}
