/*
 * Single shared instance with no state, so getInstance and release can be called any number of
 * times in any order.
 */
package com.solrino.room.core.helper;

/**
 * 直播间弹窗共用的帮助类；弹窗销毁时释放
 */
public class RoomHelper {

    private static final RoomHelper INSTANCE = new RoomHelper();

    public static RoomHelper getInstance() {
        return INSTANCE;
    }

    /** Nothing in the room registers with it yet, so there is nothing to free. */
    public void release() {
    }
}
