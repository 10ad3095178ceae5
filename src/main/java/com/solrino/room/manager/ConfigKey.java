/*
 * Holds the string keys that the room's settings are saved under; ConfigStore joins each key with
 * an optional suffix.
 */
package com.solrino.room.manager;

/** The keys of the room's saved settings. */
public final class ConfigKey {

    /** The group a host last picked when creating a room. */
    public static final String GROUP_SINGLE_LAST_TIME_SELECTED = "group_single_last_time_selected";
    /** When each gashapon pop-up was last shown, per user. */
    public static final String GASHPON_POP_SHOW_CONFIG = "gashpon_pop_show_config";

    private ConfigKey() {
    }
}
