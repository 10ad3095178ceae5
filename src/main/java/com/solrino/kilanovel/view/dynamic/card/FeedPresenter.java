package com.solrino.kilanovel.view.dynamic.card;

/**
 * 动态卡片默认的点击处理
 */
public class FeedPresenter extends AudioPlayerManager {
}
