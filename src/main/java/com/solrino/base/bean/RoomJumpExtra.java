/*
 * Mutable bag of public fields set directly by callers, with only Java's defaults: false, 0 and
 * null.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.DataEnterRoomInfoMessage;

/**
 * How a live room is entered: where the jump came from and what the room should show on entry.
 */
public class RoomJumpExtra {
    public boolean isNotification;
    public boolean isMinPlayerEnter;
    public boolean showGift;
    public long sourceType;
    public long sourceSubtype;
    public String uxaTopic;
    public String uxaEventKey;
    public DataEnterRoomInfoMessage enterRoomInfoMessage;
}
