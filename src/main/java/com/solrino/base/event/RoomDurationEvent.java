/*
 * Carries only the outcome of the ten-minute check; the actual length of the stay is not kept.
 */
package com.solrino.base.event;

/**
 * Posted when leaving a room, telling whether the user stayed more than ten minutes.
 */
public class RoomDurationEvent {
    private boolean moreThanTenMinutes;

    public RoomDurationEvent(boolean moreThanTenMinutes) {
        this.moreThanTenMinutes = moreThanTenMinutes;
    }

    public boolean isMoreThanTenMinutes() {
        return moreThanTenMinutes;
    }
}
