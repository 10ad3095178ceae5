/*
 * Wraps the list of events for one upload and never holds a null list.
 */
package com.solrino.analytics.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Events sent together in one upload.
 */
public class AnalyticsEventList {

    private List<AnalyticsEvent> events = new ArrayList<>();

    public List<AnalyticsEvent> getEvents() {
        return events;
    }

    public void setEvents(List<AnalyticsEvent> events) {
        // A null list is replaced by a new empty one, so isEmpty and clear never meet null.
        this.events = events == null ? new ArrayList<AnalyticsEvent>() : events;
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    public void clear() {
        events.clear();
    }
}
