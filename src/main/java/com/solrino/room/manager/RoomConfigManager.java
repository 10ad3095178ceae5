/*
 * Holds one shared gift-report switch, which is on until setGiftReportOpen changes it.
 */
package com.solrino.room.manager;

/** Switches of the room that the server may turn: for now whether gifts sent are reported. */
public class RoomConfigManager {

    private static final RoomConfigManager INSTANCE = new RoomConfigManager();

    private Boolean giftReportOpen = Boolean.TRUE;

    public static RoomConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a Boolean, which is null after setGiftReportOpen(null), so unboxing it needs a null
     * check.
     */
    public Boolean isGiftReportOpen() {
        return giftReportOpen;
    }

    public void setGiftReportOpen(Boolean open) {
        this.giftReportOpen = open;
    }
}
