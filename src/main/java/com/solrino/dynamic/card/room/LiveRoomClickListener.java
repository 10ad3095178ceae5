/*
 * Handles a tap on a live room card by entering that room through the live module with the stored
 * source name and page id, switching to a fixed page id when the room's uid equals ownerUid.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * 直播间点击事件监听
 */

public class LiveRoomClickListener extends RoomClickListener {

    private String sourceName;
    private long pageId;
    private long ownerUid;

    public LiveRoomClickListener(String sourceName, long pageId) {
        this.sourceName = sourceName;
        this.pageId = pageId;
    }

    public LiveRoomClickListener(String sourceName, long pageId, long ownerUid) {
        this.sourceName = sourceName;
        this.pageId = pageId;
        this.ownerUid = ownerUid;
    }

    @Override
    public void onRoomClick(View view, DataLiveRoomInfo data) {
        if (data != null && view != null) {
            Context context = view.getContext();
            // With the two-argument constructor ownerUid stays 0, so only a room uid of 0 matches
            // here.
            if (data.getUid() == ownerUid) {
                // 主页面用户自己的直播间
                pageId = 14002L;
            }
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, sourceName, data.getId(), pageId);
        }
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

}
