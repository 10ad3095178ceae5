/*
 * Requests the live room price for a biz id and type and passes the response's data to the pay
 * view. The result is dropped when the view is null or destroyed or the response is null, and
 * failures are ignored.
 */
package com.solrino.radio.detail;

import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class LiveRoomPricePresenter extends BasePresenter<RadioDramaPayView> {

    /**
     * 获取直播间计费
     */
    public void requestPrice(long bizId, int bizType) {
        NetworkManager.getInstance().getLiveRoomPrice(bizId, bizType, getUI().getPageName(),
                new ResponseCallback<LiveRoomPriceResponse>() {
                    @Override
                    public void completed(LiveRoomPriceResponse data) {
                        handlePrice(data);
                    }

                    public void handlePrice(LiveRoomPriceResponse data) {
                        if (getUI() == null || getUI().isDestoryed() || null == data) {
                            return;
                        }
                        getUI().showPayInfo(data.getData());
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }


}
