/*
 * Holds an event's required fields, all fixed at construction.
 */
package com.solrino.analytics.data;

/**
 * Who did what: the user, the event key, the device and the event's label, with the time it
 * happened.
 */
public class EventInfo {

    private long uid;
    private String event_key;
    private String device_id;
    private String event_label;
    private long time;

    public EventInfo(long uid, String eventKey, String deviceId, String eventLabel) {
        this.uid = uid;
        this.event_key = eventKey;
        this.device_id = deviceId;
        this.event_label = eventLabel;
        // The time is taken when the object is built, in milliseconds since the epoch, so build it
        // when the event happens, not later.
        this.time = System.currentTimeMillis();
    }
}
