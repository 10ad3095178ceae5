package com.solrino.room.core.listener;

import com.solrino.room.core.callback.LiveOperationCallback;

/**
 * What a picture-and-video panel tells the live room it sits in: the room's own operation callback.
 */
public interface LiveRoomListener extends LiveOperationCallback {
}
