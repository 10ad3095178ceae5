/*
 * Callbacks between the paid-novel presenter, MyPayNovelFragment and PaidNovelAdapter: two methods
 * deliver list data and three report row-level actions.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.view.View;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

import java.util.List;

public interface MyPayNovelView extends BaseListView {

    /**
     * 展示已付费小说列表
     */
    void showNovels(List<DataNovelDetailWithUserInfo> novels);

    /**
     * 追加更多小说到已付费数据列表
     */
    void appendNovels(List<DataNovelDetailWithUserInfo> novels);

    /**
     * 点击自动支付按钮
     */
    void onAutoPayClick(View view, int position, DataNovelDetailWithUserInfo novel);

    /**
     * 点击条目打开阅读页
     */
    void onItemClick(View view, int position, DataNovelDetailWithUserInfo novel);

    /**
     * 自动付费取消
     */
    void onAutoPayCancelled(int position);
}
