// Stand-in for the Hyphenate customer-service SDK: makes visitor and queue descriptions.
package com.hyphenate.helpdesk.model;

public final class ContentFactory {

    private ContentFactory() {
    }

    public static VisitorInfo createVisitorInfo(VisitorInfo base) {
        return base != null ? base : new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }
}
