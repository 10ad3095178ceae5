/*
 * View contract for the purchased-column tab: the presenter stops the loading indicators, delivers
 * the list and toggles load-more.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;

import java.util.ArrayList;

public interface MyPurchaseColumnView extends BaseView {
    /**
     * 停止刷新
     */
    void stopRefreshing();

    /**
     * 展示已购买的专栏列表
     */
    void showColumns(ArrayList<DataColumnInfo> dataList);

    void setLoadMoreEnabled(boolean enabled);
}
