package com.solrino.base.gift;

/**
 * 礼物面板的配置
 */
public class GiftConfig {

    /**
     * 礼物面板每页的礼物数
     */
    public static int PAGE_SIZE = 8;
}
