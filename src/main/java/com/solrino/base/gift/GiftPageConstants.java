/*
 * Shared, mutable page size taken from GiftConfig.PAGE_SIZE at class load and reread only by
 * setLandscape(false).
 */
package com.solrino.base.gift;

/**
 * 礼物面板当前的每页礼物数：竖屏两行四列，横屏一行七个
 */
public class GiftPageConstants {

    public static final int LANDSCAPE_PAGE_SIZE = 7;

    public static int pageSize = GiftConfig.PAGE_SIZE;

    public static void setLandscape(boolean landscape) {
        pageSize = landscape ? LANDSCAPE_PAGE_SIZE : GiftConfig.PAGE_SIZE;
    }
}
