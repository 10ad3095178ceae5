package com.solrino.kilanovel.main;

/**
 * 可以自动刷新的接口
 */

public interface AutoRefreshable {

    /**
     * 自动刷新
     */
    void autoRefresh();
}
