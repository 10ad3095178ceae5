/*
 * A public class in the analytics package with no fields or methods.
 */
package com.solrino.im.analytics;

public class ChatEventReporter {
}
