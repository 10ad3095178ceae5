/*
 * Null events are dropped before they reach the bus; anything else goes to EventBus's default
 * instance, which calls the subscribers for that event type. postComment is the same call.
 */
package com.solrino.base.utils;

import de.greenrobot.event.EventBus;

/** Tells the rest of the app, on the default event bus, of something that happened. */
public class EventUtils {

    protected EventUtils() {
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public static void postComment(Object comment) {
        post(comment);
    }
}
