package com.solrino.kilanovel.main;

/**
 * 首页标签下的一页，可被自动刷新
 */
public interface HomeTabPage extends AutoRefreshable {
}
