/*
 * Base for rest room cards. It holds the bound room data, kept as a plain Object, and the listener
 * that taps go to. isAnchor compares the bound room's uid with the signed-in account's uid.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * 休息室卡片的基类：绑定的直播间数据与点击回调，以及当前用户是否为主播
 */
public abstract class LiveRestCardBase extends FrameLayout {

    protected Object data;
    protected LiveRestContract.LiveRoomListener callback;

    public LiveRestCardBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(LiveRestContract.LiveRoomListener callback) {
        this.callback = callback;
    }

    /**
     * Only the room is kept; the second argument is ignored at this level.
     */
    public void bindData(DataLiveRoomInfo dataLiveRoomInfo, Object tag) {
        this.data = dataLiveRoomInfo;
    }

    /**
     * 当前用户是这个直播间的主播
     */
    protected boolean isAnchor() {
        // False while no room is bound, since null fails the instanceof check.
        return data instanceof DataLiveRoomInfo
                && ((DataLiveRoomInfo) data).getUid() == ServiceHub.getInstance().getAccountService().getUid();
    }
}
