/*
 * Offers one static helper that turns a sub type into an enter-room message; the private
 * constructor keeps the class from being instantiated.
 */
package com.solrino.base.bean.data;

import android.content.Context;

/**
 * Builds the entry source that is reported with a room visit.
 */
public class LiveRoomSourceDataBuilder {

    private LiveRoomSourceDataBuilder() {
    }

    /**
     * The message for a LiveRoomSource sub type: its type is the head of its group of a thousand,
     * so 17011 is sent as type 17000 with sub type 17011.
     */
    public static DataEnterRoomInfoMessage getEnterRoomInfoMessageOfSubType(Context context, long subType) {
        DataEnterRoomInfoMessage message = new DataEnterRoomInfoMessage();
        // Long division drops the remainder, so a sub type from 0 to 999 gets type 0, and -17011
        // gives -17000.
        message.setType(subType / 1000 * 1000);
        message.setSubType(subType);
        return message;
    }
}
