/*
 * Subclasses the base TimeFormatUtils so its helpers can be reached from this package; the private
 * constructor blocks instances.
 */
package com.solrino.room.utils;

/**
 * The base module's list times, under the room module's name.
 */
public final class TimeFormatUtils extends com.solrino.base.utils.TimeFormatUtils {

    private TimeFormatUtils() {
    }
}
