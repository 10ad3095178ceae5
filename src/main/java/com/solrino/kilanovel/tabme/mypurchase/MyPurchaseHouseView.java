/*
 * View contract for the purchased live room tab, mirroring the column one: stop indicators,
 * deliver rooms, toggle load-more.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;

public interface MyPurchaseHouseView extends BaseView {
    /**
     * 停止刷新
     */
    void stopRefreshing();

    /**
     * 展示已购买的直播间列表
     */
    void showHouses(ArrayList<DataLiveRoomInfo> dataList);

    void setLoadMoreEnabled(boolean enabled);
}
