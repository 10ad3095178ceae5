/*
 * Receives the join price and the outcome of the order that the presenter placed.
 */
package com.solrino.room.guard.pay;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LiveRoomPriceData;

/**
 * 入团支付弹窗
 */
public interface GuardianPayView extends BaseView {

    void updateData(LiveRoomPriceData data);

    void onPayResult(String payType, boolean isSuccess);

    void onPayCancel();
}
