/*
 * Gathers the callbacks for backpack lists, gashapon history and draws, gift sending, compounding,
 * item use, claimed info and gashapon gifts. Every method is an empty default, so any result a
 * caller does not override is dropped silently. Failures carry the Throwable or a message; the
 * draw limit is reported apart from other draw failures.
 */
package com.solrino.room.gift.backpack;

import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataSendBackpackGift;

import java.util.ArrayList;

/**
 * Results of the backpack requests that BackpackManager makes; each caller overrides only the
 * results it waits for.
 */
public abstract class BackpackListener {

    public void onHasNewGift(boolean hasNewGift) {
    }

    public void onBackpackListLoaded(boolean keepCurrentPage, ArrayList<DataBackpackTitleItem> titleItems) {
    }

    public void onBackpackListFailed(Throwable throwable) {
    }

    public void onGashaponHistoryLoaded(DataBackpackGachaHistoryList history) {
    }

    public void onGashaponHistoryFailed(Throwable throwable) {
    }

    public void onGashaponOpened(DataBackpackGachagoList gachagoList) {
    }

    /** The server refused the draw (code 2000037): the user must be a member to draw more. */
    public void onGashaponLimitReached() {
    }

    public void onGashaponFailed(String message) {
    }

    /**
     * Success and failure both carry the item and count that were sent; success also carries the
     * server's reply and responseTime.
     */
    public void onGiftSent(DataSendBackpackGift gift, DataBackpackItem item, int count, long responseTime) {
    }

    public void onGiftSendFailed(Throwable throwable, DataBackpackItem item, int count) {
    }

    public void onGiftCompounded(DataCompoundBackpackGift compoundGift) {
    }

    public void onCompoundFailed(Throwable throwable) {
    }

    public void onItemUsed() {
    }

    public void onItemUseFailed() {
    }

    public void onClaimedInfoLoaded(DataClaimedInfo claimedInfo) {
    }

    public void onGashaponGiftsLoaded(ArrayList<DataGashponGiftItem> gashaponGifts) {
    }
}
