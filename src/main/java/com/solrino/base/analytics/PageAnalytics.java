/*
 * Declares one query, the page's id for events; BaseView declares the same method.
 */
package com.solrino.base.analytics;

/** A page that names itself in analytics events. */
public interface PageAnalytics {

    String getCurrentPageId();
}
