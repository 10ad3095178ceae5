package com.solrino.kilanovel.view.dynamic.card;

/**
 * 页面给动态卡片的点击处理，覆写需要的回调
 */
public class CardClickListener extends AudioPlayerManager {
}
