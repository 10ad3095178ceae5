/*
 * A single callback through which the page learns that its feed changed, given the action code.
 */
package com.solrino.group.groupdetail.dynamic.feed;

/**
 * Told when an action changed a group's feed; type is the action's code.
 */
public interface FeedChangeListener {

    void onFeedChanged(int type);
}
