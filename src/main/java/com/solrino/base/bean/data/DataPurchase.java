/*
 * Holds purchase data: a total buy count, a list of tabs and a list of bought timeline items.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataPurchase implements BaseData {
    /**
     * 购买数
     */
    private long buyCount;

    /**
     * Tabs and bought items are separate lists; nothing here links an item to a tab, and buyCount
     * is not derived from buyList's size.
     */
    private List<DataTabResp> tabList;

    private List<TimelineItemResp> buyList;

    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    public List<DataTabResp> getTabList() {
        return tabList;
    }

    public void setTabList(List<DataTabResp> tabList) {
        this.tabList = tabList;
    }

    public List<TimelineItemResp> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<TimelineItemResp> buyList) {
        this.buyList = buyList;
    }
}
