/*
 * Reads the gashapon item and room id from the page arguments, then sends draw requests for that
 * item to BackpackManager. Each reply goes to exactly one view path: a result (maybe followed by
 * venue goods), a balance failure, or a toast. Every path first checks that the view still exists
 * and is not destroyed. initData must run before requestGashapon can do anything.
 */
package com.solrino.room.gift.gashapon;

import android.os.Bundle;

import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.gift.backpack.BackpackListener;
import com.solrino.room.gift.backpack.BackpackManager;

/**
 * Draws from one gashapon, once or ten times, and hands the result to the page; a draw the
 * balance cannot pay asks for a membership instead.
 */
public class GashaponDetailsPresenter extends BasePresenter<GashaponDetailsListener> {

    private static final String PAGE = "Android_GashaponDetailsFragment";
    public static final int DRAW_TEN = 10;

    /**
     * Null until initData receives arguments, and requestGashapon returns at once while it stays
     * null.
     */
    private DataBackpackItem backpackItem;
    private long roomId;

    public void initData(Bundle args) {
        if (args == null) {
            return;
        }
        backpackItem = (DataBackpackItem) args.getSerializable(GashaponDetailsFragment.ARG_ITEM);
        // A Bundle with no room id gives 0 here.
        roomId = args.getLong(GashaponDetailsFragment.ARG_ROOM_ID);
    }

    public DataBackpackItem getBackpackItem() {
        return backpackItem;
    }

    public long getRoomId() {
        return roomId;
    }

    public void requestGashapon(final int drawCount) {
        if (backpackItem == null) {
            return;
        }
        BackpackManager.getInstance().openGashapon(backpackItem, drawCount, PAGE, new BackpackListener() {
            @Override
            public void onGashaponOpened(DataBackpackGachagoList list) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Counts of 10 or more get the ten-draw result and any smaller count gets the
                // one-draw result; for example, 3 goes to onOneDrawResult.
                if (drawCount >= DRAW_TEN) {
                    getUI().onTenDrawResult(list);
                } else {
                    getUI().onOneDrawResult(list);
                }
                // Venue goods are handled after the draw result, using the same list object, so
                // the page has already shown the result when it gets the extra gift.
                if (list != null && list.getVenueGoodsResp() != null) {
                    getUI().onDrawVenueGoods(list);
                }
            }

            @Override
            public void onGashaponLimitReached() {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().onNotEnoughBalance();
                }
            }

            @Override
            public void onGashaponFailed(String message) {
                // A failure with a null or empty message shows nothing.
                if (getUI() != null && !getUI().isDestoryed() && message != null && !message.isEmpty()) {
                    getUI().showToast(message);
                }
            }
        });
    }
}
