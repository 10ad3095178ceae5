/*
 * Holds room-wide constants plus a few mutable statics. The role ints and hasShownBackpack are not
 * final, so any code can reassign them at runtime and every reader sees the change.
 */
package com.solrino.room.core;

public class RoomConstants {

    public static final int STATE_TYPE_FREE = 1;
    public static final int STATE_TYPE_PAID_LIVE_ROOM = 2;

    public static final String FIRST_CHARGE_TIME_COUNT_KEY = "first_charge_time_count";
    public static final String HAS_SHOW_BACKPACK_KEY = "has_show_backpack";
    public static final long FIRST_CHARGE_INTERVAL_SECONDS = 15L;
    public static int roleAudience = 1;
    public static int roleHost = 2;
    public static int roleGuest = 3;

    public static boolean hasShownBackpack = false;
}
