/*
 * Lists the UI calls PurchasePresenter makes: showing the accumulated purchase list, the filter
 * tabs with the total count, and the purchase UI for one row.
 */
package com.solrino.person.purchase;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface PurchaseView extends BaseListView {

    /**
     * 展示购买列表
     */
    void showBuyList(List<TimelineItemResp> timelineItemResps);

    void showItemPurchase(int position);

    /**
     * 展示过滤列表
     */
    void showTabList(List<DataTabResp> tabResps, long count);
}
