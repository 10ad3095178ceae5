/*
 * A single callback that the page calls on each tab so that the tab reloads its data.
 */
package com.solrino.group.groupdetail;

/**
 * A tab of the group details page that reloads when the page is pulled to refresh.
 */
public interface GroupDetailLoadListener {

    void onRetry();
}
