/*
 * Pairs an event's topic, fixed at construction, with its content, which stays null until
 * setContent is called.
 */
package com.solrino.analytics.data;

/**
 * One analytics event as sent to the server: its topic and its content.
 */
public class AnalyticsEvent {

    private String topic;
    private AnalyticsContent content;

    public AnalyticsEvent(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public AnalyticsContent getContent() {
        return content;
    }

    public void setContent(AnalyticsContent content) {
        this.content = content;
    }
}
