/*
 * Contract for reloading a page's content when its holder asks for it.
 */
package com.solrino.novel.ranklist;

public interface AutoRefreshable {
    void autoRefresh();
}
