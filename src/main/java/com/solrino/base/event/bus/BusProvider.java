/*
 * Makes one Bus at class load with ThreadEnforcer.ANY, so posting and registering need not happen
 * on the main thread; three getters return it.
 */
package com.solrino.base.event.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one otto bus.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getBus() {
        return BUS;
    }

    public static Bus getDefault() {
        return BUS;
    }
}
