/*
 * One shared instance with no fields of its own; track hands each record unchanged to the
 * EventTracker instance, so nothing is held or queued here.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/**
 * Keeps the records of advert clicks; they go to {@link EventTracker}.
 */
public final class AdvTracker {

    private static final AdvTracker INSTANCE = new AdvTracker();

    private AdvTracker() {
    }

    public static AdvTracker getInstance() {
        return INSTANCE;
    }

    public void track(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }
}
