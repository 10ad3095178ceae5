/*
 * Runs two loads. The gashapon list comes through BackpackManager, and the possible gifts for one
 * gashapon come through NetworkManager. Gift contents are cached in contents by gashapon id.
 * onItemSelected only requests ids not yet cached, and the page reads cached ones through
 * getGashaponContent. Only a successful reply with data fills the cache.
 */
package com.solrino.room.gift.gashapon;

import android.util.LongSparseArray;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGashponContentList;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.gift.backpack.BackpackListener;
import com.solrino.room.gift.backpack.BackpackManager;

import java.util.ArrayList;

/**
 * Loads the gashapons of the gift panel and, for the one picked, the gifts it may give; what a
 * gashapon gives is kept, so picking it again shows it at once.
 */
public class GashaponGiftPresenter extends BasePresenter<GashaponGiftView> {

    private static final String PAGE = "Android_GashponGiftFragment";

    /**
     * Keyed by gashapon id. Entries are only added, never removed, for the life of the presenter.
     */
    private final LongSparseArray<DataGashponContentList> contents = new LongSparseArray<>();

    public void loadGashapons() {
        BackpackManager.getInstance().loadGashaponGifts(PAGE, new BackpackListener() {
            @Override
            public void onGashaponGiftsLoaded(ArrayList<DataGashponGiftItem> gashaponGifts) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showGashaponList(gashaponGifts);
                }
            }
        });
    }

    public DataGashponContentList getGashaponContent(long gashaponId) {
        return contents.get(gashaponId);
    }

    /** Loads what the picked gashapon gives, unless it is known already. */
    public void onItemSelected(DataBackpackItem item) {
        // A cached id returns without calling the view, so for a repeat pick the page must take
        // the content from getGashaponContent itself.
        if (item == null || contents.get(item.getId()) != null) {
            return;
        }
        final long id = item.getId();
        NetworkManager.getInstance().queryGachaTabContent(PAGE, id, new ResponseCallback<ResponseGashponContent>() {
            @Override
            public void completed(ResponseGashponContent response) {
                // Failed or empty replies are not cached, so the next pick of the same gashapon
                // asks again.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                // Stored even when the view is gone, so a later view on this presenter needs no
                // new request.
                contents.put(id, response.getData());
                if (getUI() != null && !getUI().isDestoryed()) {
                    // The id of this request is passed along, since a reply for an earlier pick
                    // can arrive after a later pick.
                    getUI().showGiftList(response.getData().getList(), response.getData().getText(), id);
                }
            }

            // A network failure is dropped: nothing is shown and nothing is cached.
            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
}
