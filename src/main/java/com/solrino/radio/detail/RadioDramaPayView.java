package com.solrino.radio.detail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LiveRoomPriceData;

/**
 * 电台剧集单集付费的视图
 *
 */
interface RadioDramaPayView extends BaseView {

    /**
     * 展示支付信息
     */
    void showPayInfo(LiveRoomPriceData data);

}
