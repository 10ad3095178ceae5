/*
 * Declares the single callback that item views use to report clicks, with int codes naming the
 * clicked item kind or view type.
 */
package com.solrino.person.purchase;

public interface ItemClickListener {
    static final int TYPE_LIVE_ROOM = 1;// 直播间
    static final int ACTION_VIDEO_CLICK = 4;// 视频
    static final int TYPE_CATEGORY = 7; // 品牌
    static final int TYPE_NOVEL = 8; // 小说

    static final int VIEW_TYPE_PORTRAIT_VIDEO = 106; // 竖视频
    static final int VIEW_TYPE_LIVE_ROOM = 105; // 直播间

    /**
     * Receives one of the codes above together with the clicked payload; VideoSquareCommonView
     * passes ACTION_VIDEO_CLICK with the whole TimelineItemResp.
     */
    void onItemEvent(int itemActionType, Object object);
}
