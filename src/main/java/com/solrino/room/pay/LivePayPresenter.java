/*
 * Loads live-room prices for LivePayDialogFragment. requestPriceData queries NetworkManager with
 * the content id, the source and the dialog's SOURCE, then forwards the response data to the
 * view's showPriceData.
 */
package com.solrino.room.pay;

import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 直播弹窗数据
 */
public class LivePayPresenter extends BasePresenter<LivePayView>{

    public void requestPriceData(long contentId,int source){
        NetworkManager.getInstance().queryLiveRoomPrice(contentId, source,LivePayDialogFragment.SOURCE, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                onResponse((LiveRoomPriceResponse)result);
            }

            public void onResponse(LiveRoomPriceResponse response) {
                // Drops the result if the view is gone or destroyed before the request finishes,
                // so no UI is touched after teardown.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if(response != null){
                    getUI().showPriceData(response.getData());
                }

            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }
}
