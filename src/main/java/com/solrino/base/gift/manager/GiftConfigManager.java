/*
 * Starts loading a work's gift list and the users a gift may go to through the shared gift cache,
 * and keeps the loaded users as a DataReGiftUsers. addListener must be in place before a load,
 * because only its wrapper stores the users. release drops the users, releases the cache and
 * clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.solrino.base.gift.manager;

import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataReGiftUsers;
import com.solrino.base.gift.GiftDataListener;
import com.solrino.base.gift.cache.GiftDataCache;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 礼物列表和可转赠用户的加载，数据放在 {@link GiftDataCache}
 */
public class GiftConfigManager {

    private static GiftConfigManager instance;

    private DataReGiftUsers reGiftUsers;

    public static GiftConfigManager getInstance() {
        if (instance == null) {
            instance = new GiftConfigManager();
        }
        return instance;
    }

    public void addListener(final GiftDataListener listener) {
        // The wrapper stores the users even when listener is null, and forwards both callbacks to
        // listener when one is given.
        GiftDataCache.getInstance().setListener(new GiftDataListener() {
            @Override
            public void onGoodsListLoaded(DataGoodsList goods) {
                if (listener != null) {
                    listener.onGoodsListLoaded(goods);
                }
            }

            @Override
            public void onLoginUsersLoaded(List<DataLogin> users) {
                reGiftUsers = new DataReGiftUsers();
                reGiftUsers.setUsers(users);
                if (listener != null) {
                    listener.onLoginUsersLoaded(users);
                }
            }
        });
    }

    public DataGoodsList getGoodsList() {
        return GiftDataCache.getInstance().getGoodsList();
    }

    public DataReGiftUsers getReGiftUsers() {
        // Null until users have arrived through the addListener wrapper, and null again after
        // release.
        return reGiftUsers;
    }

    public int getMaxGiftNum() {
        return GiftDataCache.getInstance().getMaxComboCount();
    }

    public boolean isComboEnabled() {
        return GiftDataCache.getInstance().isCustomComboEnabled();
    }

    /**
     * 加载作品的礼物列表和可转赠用户
     */
    public void loadGiftList(String page, long novelId) {
        GiftDataCache.getInstance().loadGoodsList(page, novelId, 0);
        GiftDataCache.getInstance().loadReGiftUsers(page, novelId);
    }

    /**
     * 加载作品的礼物列表，转赠用户取自主播的直播间
     */
    public void loadGiftList(String page, long anchorId, long novelId) {
        GiftDataCache.getInstance().loadGoodsList(page, novelId, 0);
        // The gift list load is the same as in the two-argument overload; only the way the users
        // are loaded differs.
        GiftDataCache.getInstance().loadReGiftUsersByCount(page, 0, anchorId);
    }

    public void reloadGiftList(String page, long novelId) {
        loadGiftList(page, novelId);
    }

    public void reloadGiftList(String page, long anchorId, long novelId) {
        loadGiftList(page, anchorId, novelId);
    }

    public void release() {
        reGiftUsers = null;
        GiftDataCache.getInstance().release();
        instance = null;
    }
}
