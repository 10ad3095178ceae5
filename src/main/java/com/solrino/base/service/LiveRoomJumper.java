/*
 * A single-method callback for entering a live room; ServiceManager supplies the implementation
 * that screens receive.
 */
package com.solrino.base.service;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * Enters a live room from a page.
 */
public interface LiveRoomJumper {

    void enterLiveRoom(Context context, DataLiveRoomInfo roomInfo, String fromPage, long sourceId);
}
