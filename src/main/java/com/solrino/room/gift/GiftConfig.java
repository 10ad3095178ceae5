/*
 * Holds the gift grid sizes as mutable statics; setLargeLayout switches between one seven-item row
 * and two four-item rows.
 */
package com.solrino.room.gift;

/**
 * 礼物列表配置
 */
public class GiftConfig {

    //礼物一行几个
    public static int ROWS = 4;
    //每页的个数
    public static int PAGE_SIZE = 2 * ROWS;

    public static void setLargeLayout(boolean isLarge) {
        if (isLarge) {
            ROWS = 7;
            PAGE_SIZE = 7;
        } else {
            ROWS = 4;
            PAGE_SIZE = 2 * ROWS;
        }
    }

}
