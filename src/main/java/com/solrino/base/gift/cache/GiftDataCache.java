/*
 * Keeps one shared copy of the gift list loaded from the network and passes each load result to a
 * single listener. The load methods start requests through NetworkManager. A successful gift list
 * is stored in goodsList, and then whichever listener is set when the callback runs is notified,
 * so a listener set just after a load starts still receives the result. Re-gift user results are
 * only passed on, never stored, and release drops the instance, the list and the listener
 * together.
 */
package com.solrino.base.gift.cache;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataReGiftUsers;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseReGiftUsers;
import com.solrino.base.gift.GiftDataListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏礼物数据缓存类
 * <p>
 * 管理打赏面板的数据生命周期，包括：
 * <ul>
 *   <li>礼物列表数据（{@link DataGoodsList}）</li>
 *   <li>重复赠送用户列表（{@link DataReGiftUsers}）</li>
 *   <li>自定义连送倍数配置（{@link #isCustomComboEnabled()}、{@link #getMaxComboCount()}）</li>
 * </ul>
 * </p>
 * <p>
 * 使用方式：<br>
 * 1. {@link #loadGoodsList(String, long, long)} 加载礼物列表<br>
 * 2. {@link #loadReGiftUsers(String, long)} 加载可重复赠送的用户列表<br>
 * 3. 通过 {@link #getGoodsList()} 获取当前缓存的数据<br>
 * 4. 使用完毕后调用 {@link #release()} 释放资源
 * </p>
 */
public class GiftDataCache {

    /** 单例实例 */
    private static GiftDataCache instance;
    /** 当前缓存的礼物列表数据 */
    private DataGoodsList goodsList;
    /** 数据加载结果回调监听器 */
    private GiftDataListener listener;

    /**
     * 获取当前缓存的礼物列表数据
     *
     * @return 礼物列表数据，未加载前返回 null
     */
    public DataGoodsList getGoodsList() {
        return goodsList;
    }

    /**
     * 获取单例实例
     *
     * @return GiftDataCache 单例
     */
    public static GiftDataCache getInstance() {
        // Created lazily on the first call, and again on the first call after release has cleared
        // the field.
        if (instance == null) {
            instance = new GiftDataCache();
        }
        return instance;
    }

    /**
     * Returns true only when count appears in the combo list of the matching gift. The cached gift
     * with the same id wins over the passed goods, whose own list is used only when no cached gift
     * has that id. Example: a cached combo list of [1, 10, 99] gives true for count 10 and false
     * for count 5. Null goods, or no loaded list, give false.
     */
    public boolean hasComboCount(DataGoods goods, int count) {
        if (goods != null && goodsList != null) {
            DataGoods gift = findGoodsInList(goods, goodsList);
            List<Integer> data = null;
            // A matched cached gift whose combo list is null gives false here, even when the
            // passed goods has a list of its own.
            if (gift != null) {
                data = gift.getComboList();
            } else if (goods.getComboList() != null
                    && goods.getComboList().size() > 0) {
                data = goods.getComboList();
            }
            if (data == null) {
                return false;
            }

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) == count) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Searches the common tab first, then the personal tab, and compares ids. The first match
     * wins, so a gift listed in both tabs comes from common. Returns null when there is no tab
     * data or no match.
     */
    private DataGoods findGoodsInList(DataGoods goodTem, DataGoodsList dataList) {
        if (dataList != null) {
            DataGoodsList.TabGift list = dataList.getTabGift();
            if (list == null) {
                return null;
            } else {
                ArrayList<DataGoods> commonList = list.getCommon();
                int i;
                if (commonList != null && commonList.size() > 0) {
                    for (i = 0; i < commonList.size(); ++i) {
                        DataGoods tem = commonList.get(i);
                        if (tem != null && tem.getId() == goodTem.getId()) {
                            return tem;
                        }
                    }
                }

                ArrayList<DataGoods> personalList = list.getPersonal();
                if (personalList != null && personalList.size() > 0) {
                    for (i = 0; i < personalList.size(); ++i) {
                        DataGoods tem = personalList.get(i);
                        if (tem != null && tem.getId() == goodTem.getId()) {
                            return tem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * False until a gift list has been loaded.
     */
    public boolean isCustomComboEnabled() {
        return goodsList != null ? goodsList.isCustomComboSwitcher() : false;
    }

    public int getMaxComboCount() {
        // Falls back to 9999 when no list has been loaded yet or after release.
        return goodsList != null ? goodsList.getMaxComboCount() : 9999;
    }

    /**
     * Failed requests and unsuccessful responses notify nothing, and the user list is never
     * cached.
     */
    public void loadReGiftUsers(String tag, long bookId) {
        NetworkManager.getInstance().requestNovelReGiftUsers(tag, bookId,new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onReGiftUsersLoaded((ResponseReGiftUsers) object);
            }

            @Override
            public void failure(Throwable reason) {

            }

            public void onReGiftUsersLoaded(ResponseReGiftUsers response) {
                // Requires a successful response that has data, but the user list inside may still
                // be null or empty when it is passed on.
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    if (null!=listener){
                        listener.onLoginUsersLoaded(response.getData().getUsers());
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadReGiftUsers, but through the count and live room request.
     */
    public void loadReGiftUsersByCount(String tag, int count,long liveRoomId) {
        NetworkManager.getInstance().requestReGiftUsers(tag, count, liveRoomId,new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onReGiftUsersLoaded((ResponseReGiftUsers) object);
            }

            @Override
            public void failure(Throwable reason) {

            }

            public void onReGiftUsersLoaded(ResponseReGiftUsers response) {
                if (response != null && response.isSuccess() && response.getData()!=null) {
                    if (null!=listener){
                        listener.onLoginUsersLoaded(response.getData().getUsers());
                    }
                }
            }
        });
    }

    /**
     * On success the cached list is replaced before the listener runs, so getGoodsList and the
     * combo queries already see the new data inside the callback.
     */
    public void loadGoodsList(String tag, long bookId,long chapterId) {
        NetworkManager.getInstance().requestNovelGoodsList(2, bookId,chapterId, tag, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onGoodsLoaded((ResponseGoods) object);
            }

            @Override
            public void failure(Throwable reason) {
                // fall back to the cached list
                if (listener != null) {
                    // getGoodsList may still be null here if nothing loaded earlier, so the
                    // listener must accept null.
                    listener.onGoodsListLoaded(getGoodsList());
                }
            }

            public void onGoodsLoaded(ResponseGoods response) {
                // An unsuccessful response neither changes the cache nor notifies the listener,
                // unlike a transport failure, which resends the cached list.
                if (response != null && response.isSuccess()) {
                    goodsList = response.getData();
                    if (listener != null) {
                        listener.onGoodsListLoaded(response.getData());
                    }
                }
            }
        });
    }


    /**
     * Writes into the same shared cache as loadGoodsList, so whichever load answers last decides
     * the stored list.
     */
    public void loadGoodsListByType(String tag,int source, long bookId,long chapterId) {
        NetworkManager.getInstance().requestGoodsList(tag,source, bookId,chapterId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onGoodsLoaded((ResponseGoods) object);
            }

            @Override
            public void failure(Throwable reason) {
                // fall back to the cached list
                if (listener != null) {
                    listener.onGoodsListLoaded(getGoodsList());
                }
            }

            public void onGoodsLoaded(ResponseGoods response) {
                if (response != null && response.isSuccess()) {
                    goodsList = response.getData();
                    if (listener != null) {
                        listener.onGoodsListLoaded(response.getData());
                    }
                }
            }
        });
    }

    /**
     * 设置数据加载结果监听器
     *
     * @param listener 回调监听
     */
    public void setListener(GiftDataListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the static instance as well as this object's state. Callbacks still pending on the
     * old object find no listener.
     */
    public void release() {
        instance = null;
        goodsList = null;
        listener = null;
    }

}
