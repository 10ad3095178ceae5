/*
 * Answers whether combo information should be shown by reading the custom-combo flag from the
 * shared gift cache anew on every call.
 */
package com.solrino.base.gift.config;

import com.solrino.base.gift.cache.GiftDataCache;

/**
 * 礼物的开关配置
 */
public class GiftConfigManager {

    private static final GiftConfigManager INSTANCE = new GiftConfigManager();

    public static GiftConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 礼物列表开启了自定义连击时，展示连击信息
     */
    public boolean isComboInfoEnabled() {
        return GiftDataCache.getInstance().isCustomComboEnabled();
    }
}
