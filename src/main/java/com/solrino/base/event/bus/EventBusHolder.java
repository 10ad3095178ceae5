/*
 * Only forwards to BusProvider, so a subscriber registered through one holder gets events posted
 * through the other.
 */
package com.solrino.base.event.bus;

import com.squareup.otto.Bus;

/**
 * The app's otto bus under the name some screens use; the same bus as {@link BusProvider}.
 */
public final class EventBusHolder {

    private EventBusHolder() {
    }

    public static Bus getInstance() {
        return BusProvider.getInstance();
    }

    public static Bus getBus() {
        return BusProvider.getInstance();
    }

    public static Bus getDefault() {
        return BusProvider.getInstance();
    }
}
