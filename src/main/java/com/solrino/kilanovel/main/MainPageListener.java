package com.solrino.kilanovel.main;

/**
 * 首页里的一页：切回或再次点击底部标签时自动刷新
 */
public interface MainPageListener extends AutoRefreshable {
}
