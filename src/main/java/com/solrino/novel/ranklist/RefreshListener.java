/*
 * Notified by a leaderboard page each time its load finishes.
 */
package com.solrino.novel.ranklist;

public interface RefreshListener {
    void onRefresh();
}
