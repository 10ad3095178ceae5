package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * 卡片回调
 */
public interface TimelineCardCallback {

    /**
     * 获取卡片key
     */
    String getCardKey();

    /**
     * 回调收到的ItemResp
     */
    void onCardAction(View view, TimelineItemResp itemResp);
}
